/*
 * Item click handler for the ritual settings list with three outcomes. Tapping the add entry opens
 * the VIP screen, or a name dialog that stores a new custom ritual when
 * VipStatusStore.isVipBypassed() is true. Tapping a selected ritual deselects it unless it is the
 * only one selected. Tapping an unselected ritual selects it while fewer than five are selected.
 * Selection state lives in two places that must stay in step: the activity's selected list and
 * each entity's selectPos.
 */
package com.evdavan.aio.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.SleepRitualSettingAdapter;
import com.evdavan.aio.bean.CustomRitualEntity;
import com.evdavan.aio.bean.SleepRitualEntity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.view.dialog.RitualEditDialog;
import com.orhanobut.logger.Logger;

import kotlin.Unit;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SnowflakeIdWorker;
import util.android.widget.ToastUtils;

public final class SleepRitualSettingItemClickListener implements OnItemClickListener {
    public final SleepRitualSettingActivity activity;

    public final SleepRitualSettingAdapter adapter;

    public SleepRitualSettingItemClickListener(
            SleepRitualSettingActivity activity,
            SleepRitualSettingAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Does what SleepRitualSettingActivity's own item click does. this.adapter is the
        // SleepRitualSettingAdapter captured at construction, the one that is added to and
        // redrawn; the adapter parameter, the one that raised the click, is not used.
        SleepRitualEntity entity = activity.getAllRituals().get(position);
        if (entity.getAdd()) {
            if (!VipStatusStore.isVipBypassed())
                VipNavigator.INSTANCE.startVipByConfig(activity, "ritual", false);
            else
                new RitualEditDialog(activity, (String txt) -> {
                    // This is read when the dialog saves, not at click time. The new ritual is
                    // inserted at size minus one, ahead of the last entry; with 7 rituals it lands
                    // at index 6 and the old last entry moves to 7.
                    int addPos = activity.getAllRituals().size() - 1;
                    long id = new SnowflakeIdWorker(0, 0).nextId();
                    // Stored and persisted with saveCustomRituals before the adapter changes; the
                    // shared id string links the custom record to the list entity.
                    activity.getCustomRituals().add(new CustomRitualEntity(txt, String.valueOf(id)));
                    activity.saveCustomRituals();
                    SleepRitualEntity ritualEntity = new SleepRitualEntity();
                    ritualEntity.setName(txt);
                    ritualEntity.setId(String.valueOf(id));
                    this.adapter.addData(addPos, ritualEntity);
                    return Unit.INSTANCE;
                }).show();
            return;
        }
        // -1 marks an unselected ritual; any other value means selected.
        if (entity.getSelectPos() != -1) {
            // Refuses to remove the only selected ritual, so at least one stays selected.
            if (activity.getSelectedRituals().size() <= 1) {
                ToastUtils.showText(activity, activity.getString(R.string.sleep_ritual_select_error1));
                return;
            }
            activity.getSelectedRituals().remove(entity);
            entity.setSelectPos(-1);
        } else {
            // Caps selection at five. With 4 selected, a tap adds a fifth; with 5 selected, the
            // tap logs the current selection as JSON, shows an error toast and changes nothing.
            if (activity.getSelectedRituals().size() < 5) {
                activity.getSelectedRituals().add(entity);
                FirebaseUtil.sendEvent(activity, entity.getEvent());
            } else {
                Logger.e(GsonUtils.gson.toJson(activity.getSelectedRituals()));
                ToastUtils.showText(activity, activity.getString(R.string.sleep_ritual_select_error));
                return;
            }
            entity.setSelectPos(1);
        }
        // Redraws only the tapped row after selectPos changes; the early returns skip this because
        // nothing changed.
        this.adapter.notifyItemChanged(position);
    }
}
