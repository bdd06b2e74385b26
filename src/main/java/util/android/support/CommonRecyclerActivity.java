/*
 * Abstract activity base for a single RecyclerView screen. In onCreate it finds the list by id,
 * installs the layout manager and adapter that the subclass supplies, wires an optional back image
 * to finish(), and fills an optional title view. While binding, the adapter tags each row's root
 * view with its position and attaches shared listeners. Those listeners read the tag back and
 * forward to onRecyclerViewItemClick or onRecyclerViewItemLongClick. getRecyclerAdapter and
 * getRecyclerView return null until onCreate has run.
 */
package util.android.support;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CommonRecyclerActivity extends CommonActivity {
    private static final String TAG = "CommonRecyclerActivity";

    private RecyclerView mRecycler;
    private RecyclerAdapter mAdapter;

    /**
     * Base type for list entries. The adapter locks on each entry while binding it.
     */
    public static class Item {}

    /**
     * One timestamp is shared by every row, so the debounce applies across the whole list.
     */
    private long lastClickTime;

    private final View.OnClickListener mOnItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            long time = Calendar.getInstance().getTimeInMillis();
            // A click within 100 ms of the last accepted click is dropped. For example, with
            // clicks at 1000, 1050 and 1150 ms, the one at 1050 is ignored. The analytics call
            // below runs for dropped clicks as well.
            if ((time - lastClickTime) > 100) {
                lastClickTime = time;
                Object tag = view.getTag();
                // The tag is the position set in onBindViewHolder; other tags are ignored.
                if (tag instanceof Integer) {
                    int index = (Integer) tag;
                    onRecyclerViewItemClick(view, index);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private final View.OnLongClickListener mOnItemLongClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                int index = (Integer) tag;
                return onRecyclerViewItemLongClick(view, index);
            }
            return false;
        }
    };

    private final View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.back_image) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    };

    /**
     * 关闭RecyclerView的change动画
     */
    protected void disableRecyclerChangeAnimations(RecyclerView rv) {
        try {
            // If the animator is not a SimpleItemAnimator, the cast throws. The exception is
            // caught and printed, and the animations stay unchanged.
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {

        // This returns the application context, not the activity itself.
        return this.getApplicationContext();
    }

    protected abstract int getItemViewLayoutRes();


    protected RecyclerAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    protected RecyclerView getRecyclerView() {
        return mRecycler;
    }

    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    protected abstract LinearLayoutManager getLayoutManager();

    protected boolean isRecyclerItemClickable() {
        return true;
    }

    protected abstract RecyclerAdapter newRecyclerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout has no view with this id, the result is null and the next line throws.
        mRecycler = findViewById(getRecyclerViewIdRes());
        mRecycler.setLayoutManager(getLayoutManager());
        // newRecyclerAdapter and getLayoutManager are called inside super.onCreate. That is before
        // any code a subclass places after its own super.onCreate call.
        mAdapter = newRecyclerAdapter();
        mRecycler.setAdapter(mAdapter);
        ImageView mBackImg = findViewById(R.id.back_image);
        if (null != mBackImg) {
            mBackImg.setOnClickListener(mOnClick);
        }
        TextView mTitleTxv = findViewById(R.id.title_text);
        if (null != mTitleTxv) {
            mTitleTxv.setText(getTitle());
        }
    }

    protected abstract void onRecyclerViewItemClick(View view, int position);

    protected boolean onRecyclerViewItemLongClick(View view, int position) {
        return false;
    }

    /**
     * A non-static inner class, so it can reach the activity's listeners and
     * isRecyclerItemClickable.
     */
    public abstract class RecyclerAdapter extends RecyclerView.Adapter {
        List<? extends Item> mList = new ArrayList<>();

        public RecyclerAdapter(List<? extends Item> list) {
            mList = list;
        }

        public abstract void bindViewHolder(int position, Item item, ViewHolder holder);

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public List<? extends Item> getList() {
            return mAdapter.mList;
        }

        public abstract ViewHolder getViewHolder(View view);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = mList.get(position);
            synchronized (item) {
                ViewHolder vh = (ViewHolder) holder;
                // Listeners are only attached when rows are clickable, but the position tag is
                // always refreshed so that recycled views report their current row.
                vh.mRootView.setTag(position);
                if (isRecyclerItemClickable()) {
                    vh.mRootView.setOnClickListener(mOnItemClick);
                    vh.mRootView.setOnLongClickListener(mOnItemLongClick);
                }

                bindViewHolder(position, item, vh);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, layout parameters declared on the row's root view are not
            // applied.
            return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemViewLayoutRes(), null));

        }

        public void setList(List<? extends Item> list) {

            // The list is replaced without notifying the RecyclerView, so rows refresh only after
            // a notify call.
            this.mList = list;

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;

        public ViewHolder(View view) {
            super(view);
            mRootView = view;
        }

        public final <T extends View> T findViewById(int id) {
            return mRootView.findViewById(id);
        }

    }

}
