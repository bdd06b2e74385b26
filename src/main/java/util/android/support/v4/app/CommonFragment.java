/*
 * Base fragment that inflates a layout chosen by the subclass as its root view and reports when
 * the fragment is first shown to the user. onCreateView inflates the layout from
 * getContentViewLayoutRes into contentView and then calls createView, so subclasses can look up
 * children from createView onward. Each visibility hint is posted as a message to an internal
 * Handler, which turns it into an onUserVisible call on a later pass of the looper. A counter
 * makes onUserFirstVisible fire once per instance, and pending visibility messages are dropped
 * when the view is destroyed.
 */
package util.android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Base class for fragment.
 *
 */
public abstract class CommonFragment extends Fragment {

    /**
     * Root view inflated by setContentViewLayoutRes; it is null until onCreateView runs.
     */
    private ViewGroup contentView;

    /**
     * Counts visible reports. Only the step to 1 triggers onUserFirstVisible, and nothing resets
     * it, so a recreated view does not fire it again.
     */
    private int mUserVisibleCount = 0;

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 means visible and
     * 1 means hidden, matching what setUserVisibleHint sends.
     */
    private final Handler mInternalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                onUserVisible(true);
            } else if (what == 1) {
                onUserVisible(false);
            }
        }
    };

    /**
     * Searches the inflated root, so it may be called only after onCreateView; before that
     * contentView is null.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    protected ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Returns the application context instead of the host activity, and null while the fragment is
     * not attached.
     */
    @Override
    public Context getContext() {
        if (super.getContext() != null) {
            return super.getContext().getApplicationContext();
        }
        return null;
    }

    /**
     * Uses the host activity's inflater, so the fragment must be attached.
     */
    protected LayoutInflater getInflater() {
        return getActivity().getLayoutInflater();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * @return should return resource id of the layout.
     */
    @LayoutRes
    protected abstract int getContentViewLayoutRes();

    /**
     * Set content view layout
     *
     * @param layoutResID Specify a {@link LayoutRes}
     */
    protected void setContentViewLayoutRes(@LayoutRes int layoutResID) {
        // Inflated with a null parent. The layout's root must be a ViewGroup or the cast fails.
        contentView = (ViewGroup) getInflater().inflate(layoutResID, null);
    }

    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation must come before createView so subclasses can find children in the result. The
        // container is passed on but is not used to inflate.
        setContentViewLayoutRes(getContentViewLayoutRes());

        createView(inflater, container, savedInstanceState);
        return getContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued visibility messages so onUserVisible does not run after the view is gone.
        mInternalHandler.removeCallbacksAndMessages(null);
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posting instead of calling directly delays onUserVisible until the looper next runs,
        // after the framework's hint handling has returned.
        Message msg = isVisibleToUser ? mInternalHandler.obtainMessage(0) : mInternalHandler.obtainMessage(1);
        msg.sendToTarget();
    }

    public void onUserVisible(boolean isVisibleToUser) {
        // The count is pre-incremented. The first visible message moves it from 0 to 1 and fires
        // onUserFirstVisible. A second one moves it to 2 and does nothing. Hidden messages leave
        // it unchanged.
        if (isVisibleToUser && 1 == ++mUserVisibleCount) {
            onUserFirstVisible();
        }
    }

    public void onUserFirstVisible() {

    }
}
