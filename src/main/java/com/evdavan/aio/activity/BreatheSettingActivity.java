/*
 * Lets the user choose a breathing pattern from a horizontally paged card carousel and a session
 * length, then opens BreatheActivity with the chosen mode and minutes. onCreate restores saved
 * values from SPUtils and builds seven mode cards. It attaches a PagerSnapHelper and adds one
 * indicator dot per card. A scroll listener keeps the highlighted dot in step with the snapped
 * card and squashes cards vertically by their distance from the start edge. Tapping a card's start
 * button records the mode, sends positions 4 and up to the VIP flow unless bypassed, and otherwise
 * opens a minute picker whose result starts the session.
 */
package com.evdavan.aio.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.BreatheModeAdapter;
import com.evdavan.aio.bean.BreatheModeEntity;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.view.dialog.MinutePickerDialog;

import app.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import util.ActivityMangerUtils;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.SPUtils;
import util.StatusBarUtils;
import util.android.support.CommonActivity;

public class BreatheSettingActivity extends CommonActivity {

    @Override
    protected String getTag() {
        return "BreatheSettingActivity";
    }

    /**
     * Session minutes sent to BreatheActivity; startBreathe overwrites it with the picker value
     * before every launch.
     */
    private int duration = 3;
    /**
     * Overwritten in onModeClick from the tapped card's position before the picker or VIP screen
     * appears.
     */
    private int breatheMode = 2;
    RecyclerView recyclerView;
    LinearLayoutCompat indicatorLayout;
    /**
     * Index of the last snapped card, so the dots are re-tinted only when the settled page
     * actually changes.
     */
    int currentPosition = 0;
    // Index of the preselected entry in the duration picker
    private int defaultDuration = 10;
    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_breathe_setting;
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.breathe_title);
        super.onCreate(savedInstanceState);
        ActivityMangerUtils.getInstance().clean(this.getClass());
        ActivityMangerUtils.getInstance().add(this);
        StatusBarUtils.INSTANCE.setStatusPadding(findViewById(R.id.root));
        duration = SPUtils.getInt("Breathe_Duration", 3);
        breatheMode = SPUtils.getInt("Breathe_mode", 2);
        // Holds the last picked minutes minus one (see startBreathe), e.g. picking 6 minutes saves
        // 5; falls back to 5 before any pick has been made.
        defaultDuration = SPUtils.getInt("def_Breathe_Duration", 5);
        FirebaseUtil.sendEvent(getContext(), "breath_settings_pgshow");
        recyclerView = findViewById(R.id.recycler_mode);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false));
        List<BreatheModeEntity> modes = new ArrayList<>();
        // The fourth argument equals the list index for every entry. onModeClick relies on this
        // because it turns the tapped position straight into breatheMode.
        modes.add(new BreatheModeEntity(R.string.deep_breathing, R.mipmap.deep_breathing_icon, R.string.deep_breathing_des, 0, "4-7-8"));
        modes.add(new BreatheModeEntity(R.string.box_breathing, R.mipmap.box_breathing_icon, R.string.box_breathing_des, 1, "4-4-4-4"));
        modes.add(new BreatheModeEntity(R.string.calming_breathing, R.mipmap.calming_breathing_icon, R.string.calming_breathing_des, 2, "4-4"));
        modes.add(new BreatheModeEntity(R.string.snore_breathing, R.mipmap.snore_breathing_icon, R.string.snore_breathing_des, 3, "5-6"));
        modes.add(new BreatheModeEntity(R.string.fall_asleep_quickly, R.mipmap.fall_asleep_quickly_icon, R.string.fall_asleep_quickly_dis, 4, "4-8"));
        modes.add(new BreatheModeEntity(R.string.meditation_breathing, R.mipmap.meditation_breathing_icon, R.string.meditation_breathing_dis, 5, "5-5-10"));
        modes.add(new BreatheModeEntity(R.string.quick_relax, R.mipmap.quick_relax_icon, R.string.quick_relax_dis, 6, "6-2-6"));

        BreatheModeAdapter adapter = new BreatheModeAdapter(modes);
        // Makes flings settle on exactly one card; the same helper is queried later to find which
        // card settled.
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        indicatorLayout = findViewById(R.id.indicator);
        // One 8dp dot per mode with 3dp on each side, so dots sit 14dp apart and their order
        // matches the card order.
        for (BreatheModeEntity scene : modes) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.point);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(DensityUtils.dpToPx(this, 8.0F), DensityUtils.dpToPx(this, 8.0F));
            params.leftMargin = DensityUtils.dpToPx(this, 3.0F);
            params.rightMargin = DensityUtils.dpToPx(this, 3.0F);
            indicatorLayout.addView(imageView, params);
        }
        // The RecyclerView starts on card 0, so dot 0 is lit to match currentPosition's initial
        // value.
        highlightIndicator(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only acts once scrolling has stopped, i.e. after the snap helper has finished
                // settling on a card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    // If no card is snapped, the dots are left unchanged.
                    if (recyclerView.getLayoutManager() == null || snapView == null) {
                        return;
                    }
                    int position = recyclerView.getLayoutManager().getPosition(snapView);
                    if (currentPosition != position) {
                        currentPosition = position;
                        highlightIndicator(position);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shrink pages vertically the further they are from the start edge
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    // Distance of the card's left edge from the padding start, measured in card
                    // widths. For example, a 300px card offset by 150px gives 0.5, which is scaled
                    // to 0.9 of its height. Any offset of one width or more is capped, giving 0.8.
                    float leftOffset = Math.abs(child.getLeft() - recyclerView.getPaddingStart()) * 1.0f / child.getWidth();
                    if (leftOffset > 1) {
                        leftOffset = 1;
                    }
                    child.setScaleY(1 - leftOffset * 0.19999999F);
                }
            }
        });
        // Only clicks on each card's start view are routed to onModeClick; taps elsewhere on a
        // card do nothing here.
        adapter.addChildClickViewIds(R.id.start);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onModeClick(quickAdapter, view, position));
        findViewById(R.id.back_image).setOnClickListener(v -> finishWithTrack(v));

        // Rebinds every card when the observed VIP value turns true; a false value triggers
        // nothing.
        VipStatusStore.vipLiveData.observe(this, isVip -> {
            if (isVip) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Closes the screen, then reports the back-button click to the analytics click tracker.
     */
    private void finishWithTrack(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tints the dot at position with the highlight colour and every other dot with the base
     * colour; the positions line up because dots were added in card order.
     */
    private void highlightIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (position == i) {
                imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#002CEC")));
            } else {
                imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#232A3C")));
            }
        }
    }


    /**
     * Starts at creation time, so taps within the first 500 ms after the screen opens are also
     * ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Sets breatheMode from the position and logs an analytics event naming the mode. It then
     * either gates VIP modes or opens the minute picker. A position outside 0 to 6 leaves
     * breatheMode as it was.
     */
    private void onModeClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignore rapid repeated taps
        if (System.currentTimeMillis() - lastClickTime < 500){
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (position) {
            case 0:
                breatheMode = 0;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "deep_breathing");
                break;
            case 1:
                breatheMode = 1;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "box_breathing");
                break;
            case 2:
                breatheMode = 2;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "calming_breathing");
                break;
            case 3:
                breatheMode = 3;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "reduce_breathing");
                break;
            case 4:
                breatheMode = 4;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "fall_asleep_quickly");
                break;
            case 5:
                breatheMode = 5;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "meditation_breathing");
                break;
            case 6:
                breatheMode = 6;
                FirebaseEvent.INSTANCE.sendClickPageInfo(this, "breath_click", "breathing_start", "quick_relax");
                break;
        }
        // Positions 4 to 6 need VIP. The mode update and analytics event above already happened,
        // so they are recorded even when the VIP screen opens instead of the picker.
        if (position >= 4 && !VipStatusStore.isVipBypassed()) {
            VipNavigator.INSTANCE.startVipByConfig(this, "breathe", false);
            return;
        }

        // The picker opens preselected on defaultDuration, and the chosen minutes are passed to
        // startBreathe.
        new MinutePickerDialog(this, defaultDuration).setOnSelectedListener(newDuration -> startBreathe(newDuration)).show();
    }

    /**
     * Returns Unit because it serves as the Kotlin listener callback passed to MinutePickerDialog.
     */
    private Unit startBreathe(Integer newDuration) {
        duration = newDuration;
        // For example, picking 10 minutes stores 9, both in memory and in SPUtils. The next picker
        // here and on the next visit to this screen (via onCreate) then opens on that value.
        defaultDuration = newDuration - 1;
        SPUtils.putInt("def_Breathe_Duration", newDuration - 1);

        Intent intent = new Intent(getActivity(), BreatheActivity.class);
        // The minutes and the mode index are passed to BreatheActivity as extras under the keys
        // "duration" and "mode".
        intent.putExtra("duration", duration);
        intent.putExtra("mode", breatheMode);
        startActivity(intent);
        return null;
    }

}
