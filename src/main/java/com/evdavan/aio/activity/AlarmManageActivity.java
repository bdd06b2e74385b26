package com.evdavan.aio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.AlarmManageAdapter;
import com.evdavan.aio.bean.AlarmEntity;
import com.evdavan.control.alarm.AlarmController;
import com.evdavan.control.alarm.AlarmForegroundService;

import java.util.List;

import util.SPUtils;
import util.android.support.CommonActivity;

/**
 * The alarm list: add, edit (AlarmSettingActivity), switch on and off (in the adapter), delete
 * (long press). Whatever changed is saved and armed again when the screen comes back.
 */
public class AlarmManageActivity extends CommonActivity {
    private static final String TAG = "AlarmManageActivity";
    static final String KEY_ALARM_HELP_SHOWN = "alarm_help_shown";
    static final int REQUEST_EDIT = 1;
    static final String ALARM_SETTING_ACTIVITY = AlarmSettingActivity.class.getName();

    private AlarmManageAdapter adapter;
    private List<AlarmEntity> alarms;
    private Dialog rowDialog;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_alarm_manage;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.more_alarm_setting);
        super.onCreate(savedInstanceState);
        alarms = AlarmController.getAlarms(this);
        String[] weekNames = new String[7];
        int[] dayNames = {R.string.alarm_repeat_day_1_short, R.string.alarm_repeat_day_2_short,
                R.string.alarm_repeat_day_3_short, R.string.alarm_repeat_day_4_short,
                R.string.alarm_repeat_day_5_short, R.string.alarm_repeat_day_6_short,
                R.string.alarm_repeat_day_7_short};
        for (int i = 0; i < 7; i++) {
            weekNames[i] = getString(dayNames[i]);
        }
        adapter = new AlarmManageAdapter(alarms, weekNames);
        adapter.setOnItemClickListener(new AlarmManageItemClickListener(this));
        adapter.setOnItemLongClickListener(new AlarmManageItemLongClickListener(this));
        adapter.setOpenListener(new AlarmManageOpenListener(this));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        findViewById(R.id.add).setOnClickListener(new AlarmManageClickListener(this));
        findViewById(R.id.alarm_help).setOnClickListener(new AlarmManageSecondClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            // The editor changes the entities of the live list: keep and arm them.
            AlarmForegroundService.refresh(getContext());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBack() {
        setResult(RESULT_OK);
        finish();
    }

    private void openEditor(boolean isNew, int position) {
        Intent intent = new Intent();
        intent.setClassName(this, ALARM_SETTING_ACTIVITY);
        intent.putExtra("type", isNew);
        intent.putExtra("pos", position);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    private void dismissRowDialog() {
        if (rowDialog != null) {
            rowDialog.dismiss();
            rowDialog = null;
        }
    }

    /** The add button: a new alarm in the editor. */
    public static void handleAddClick(AlarmManageActivity activity, View view) {
        activity.openEditor(true, -1);
    }

    /** A row: that alarm in the editor. */
    public static void handleItemClick(AlarmManageActivity activity, BaseQuickAdapter adapter, View view, int position) {
        activity.openEditor(false, position);
    }

    /** A long press offers edit and delete for that row. */
    public static boolean handleItemLongClick(AlarmManageActivity activity, BaseQuickAdapter adapter, View view, int position) {
        activity.dismissRowDialog();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alarm_manage_row_dialog);
        dialog.findViewById(R.id.edit).setOnClickListener(new AlarmManageRowClickListener(activity, position));
        dialog.findViewById(R.id.delete).setOnClickListener(new AlarmManageIndexedClickListener(activity, position));
        activity.rowDialog = dialog;
        dialog.show();
        return true;
    }

    /** Edit from the long-press dialog. */
    public static void handleRowClick(AlarmManageActivity activity, int index, View view) {
        activity.dismissRowDialog();
        activity.openEditor(false, index);
    }

    /** Delete from the long-press dialog: the alarm goes, the rest are kept and armed again. */
    public static void handleIndexedClick(AlarmManageActivity activity, int index, View view) {
        activity.dismissRowDialog();
        if (index >= 0 && index < activity.alarms.size()) {
            activity.alarms.remove(index);
            AlarmForegroundService.refresh(activity.getContext());
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** After an alarm is switched on: the help on keeping alarms working, shown once. */
    public static void handleHelpCheck(AlarmManageActivity activity) {
        if (!SPUtils.getBoolean(KEY_ALARM_HELP_SHOWN, false)) {
            SPUtils.putBoolean(KEY_ALARM_HELP_SHOWN, true);
            activity.startActivity(new Intent(activity, AlarmHelpActivity.class));
        }
    }

    /** The help icon. */
    public static void handleHelpClick(AlarmManageActivity activity, View view) {
        activity.startActivity(new Intent(activity, AlarmHelpActivity.class));
    }
}
