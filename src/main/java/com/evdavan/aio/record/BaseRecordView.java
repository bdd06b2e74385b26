package com.evdavan.aio.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.evdavan.aio.bean.SectionModel;

/**
 * One block of a record's detail page, built from its own layout for one sleep section: the host
 * adds getView() to its page, then calls onLoadData, and onRefreshData when the section changes.
 */
public abstract class BaseRecordView {

    protected final FragmentActivity mActivity;
    protected final Context mContext;
    protected SectionModel mSectionModel;
    private final View mRootView;

    public BaseRecordView(FragmentActivity activity, SectionModel sectionModel) {
        mActivity = activity;
        mContext = activity;
        mSectionModel = sectionModel;
        mRootView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
        initView();
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void onLoadData();

    protected void onRefreshData() {
        onLoadData();
    }

    public View getView() {
        return mRootView;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void onResume() {
    }
}
