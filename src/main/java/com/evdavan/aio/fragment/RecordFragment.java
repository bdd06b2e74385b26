package com.evdavan.aio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.R;
import com.evdavan.aio.bean.RecordChangDataCal;
import com.evdavan.aio.bean.RecordTimeEvent;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.Date;

/**
 * The Records tab: the day view (RecordDayDetailsFragment) and the trends (TrendFragment) as two
 * pages. The title shows the day on screen (RecordTimeEvent from the day view); tapping it opens or
 * closes the day view's calendar (RecordChangDataCal).
 */
public class RecordFragment extends CommonFragment {

    private TextView titleView;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.record_fragment;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(new RecordViewClickListener());
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setUserInputEnabled(false);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? new RecordDayDetailsFragment() : new TrendFragment();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        TabLayout tabs = findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabs, pager, new RecordTabConfigurator(this)).attach();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordTimeEvent event) {
        if (titleView != null) {
            titleView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(event.time)));
        }
    }

    static void onConfigureTab(RecordFragment fragment, TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? R.string.record_tab_day : R.string.record_tab_trend);
    }

    static void onTitleClick(View view) {
        EventBus.getDefault().post(new RecordChangDataCal());
    }
}
