/*
 * Base fragment whose view is one layout resource that the fragment inflates itself. onCreateView
 * asks the subclass for the layout id and inflates it into contentView. It then calls the
 * subclass's createView hook and returns that root, so findViewById inside createView already
 * searches the new tree. Pause, resume, visibility-hint, hidden-state and view-created callbacks
 * are each passed on to FragmentTrackHelper after the framework call.
 */
package com.evdavan.aio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class CommonFragment extends Fragment {

    /**
     * Root of the inflated layout. It stays null until onCreateView runs, so getContentView and
     * findViewById must not be used before then.
     */
    private ViewGroup contentView;

    protected abstract int getContentViewLayoutRes();

    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come before createView, because subclasses bind their views there through
        // findViewById on this root.
        setContentViewLayoutRes(getContentViewLayoutRes());
        createView(inflater, container, savedInstanceState);
        return getContentView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void onUserVisible(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isUserVisibleHint);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    protected void setContentViewLayoutRes(int contentViewLayoutRes) {
        // Uses the activity's inflater with a null parent, so the fragment must be attached to an
        // activity, and the root's layout params are not resolved against the container.
        contentView = (ViewGroup) getInflater().inflate(contentViewLayoutRes, null);
    }

    protected ViewGroup getContentView() {
        return contentView;
    }

    protected LayoutInflater getInflater() {
        return getActivity().getLayoutInflater();
    }

    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * Returns the application context instead of the activity, or null when the fragment is not
     * attached.
     */
    @Override
    public Context getContext() {
        return super.getContext() != null ? super.getContext().getApplicationContext() : null;
    }

    public Fragment getFragment() {
        return this;
    }
}
