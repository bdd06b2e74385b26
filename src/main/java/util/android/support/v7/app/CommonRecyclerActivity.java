/*
 * Extends CommonActivity with a RecyclerView driven by a layout manager, adapter and item layout
 * supplied by the subclass. After the base onCreate has set the content, it finds the recycler by
 * getRecyclerViewIdRes, attaches getLayoutManager and the adapter from newRecyclerAdapter, and
 * wires the back image and title again. The inner RecyclerAdapter tags each bound item view with
 * its position and installs shared click and long-click listeners, which read the tag back and
 * call onRecyclerViewItemClick or onRecyclerViewItemLongClick. An item click that comes 100 ms or
 * less after the last accepted one is dropped.
 */
package util.android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CommonRecyclerActivity extends CommonActivity {

    private static final String TAG = "CommonRecyclerActivity";

    private RecyclerAdapter mAdapter;

    private RecyclerView mRecycler;

    /**
     * Time of the last accepted item click in milliseconds. It starts at 0, so the first click
     * passes.
     */
    private long lastClickTime;

    private final View.OnClickListener mOnItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // For example, with lastClickTime 5000, a click at 5080 gives a delta of 80 and is
            // dropped without updating the time. A click at 5150 gives 150, is accepted and
            // becomes the new reference. A delta of exactly 100 is also dropped.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long deltaClickTime = currentTime - lastClickTime;
            String msg = "mOnItemClick, deltaClickTime = " + deltaClickTime;

            /*
             * Ignore a click that follows the previous one within 100 ms
             */
            if (deltaClickTime > 100) {
                CommonRecyclerActivity.this.lastClickTime = currentTime;

                // The tag is the position set in onBindViewHolder. Views without an Integer tag
                // are ignored.
                if (view.getTag() instanceof Integer) {
                    Integer position = (Integer) view.getTag();
                    onRecyclerViewItemClick(view, position);
                }
            }
        }
    };

    private final View.OnLongClickListener mOnItemLongClick = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // Returns the subclass result, so returning true consumes the long press and
            // suppresses the click that would follow.
            if (view.getTag() instanceof Integer) {
                Integer position = (Integer) view.getTag();
                return onRecyclerViewItemLongClick(view, position);
            }
            return false;
        }
    };

    /**
     * Installed on the back image in onCreate, where it replaces the listener the base class set;
     * both finish the activity.
     */
    private final View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_image) {
                finish();
            }
        }
    };

    /**
     * Turning off change animations keeps items from being animated on notifyItemChanged. An
     * animator that is not a SimpleItemAnimator fails the cast, which is caught and printed.
     */
    protected void disableRecyclerChangeAnimations(RecyclerView recycler) {
        try {
            RecyclerView.ItemAnimator animator = recycler.getItemAnimator();
            if (animator != null) {
                SimpleItemAnimator animator2 = (SimpleItemAnimator) animator;
                animator2.setSupportsChangeAnimations(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected Context getContext() {
        return getApplicationContext();
    }

    @LayoutRes
    protected abstract int getItemViewLayoutRes();

    @NonNull
    protected abstract LinearLayoutManager getLayoutManager();

    @NonNull
    protected RecyclerAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    protected RecyclerView getRecyclerView() {
        return mRecycler;
    }

    @IdRes
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    /**
     * Returning false leaves bound item views without the shared click and long-click listeners.
     */
    protected boolean isRecyclerItemClickable() {
        return true;
    }

    @NonNull
    protected abstract RecyclerAdapter newRecyclerAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate has set the content view, so the lookup searches the
        // inflated layout. The layout must contain that id or the next line fails.
        mRecycler = findViewById(getRecyclerViewIdRes());
        mRecycler.setLayoutManager(getLayoutManager());

        mAdapter = newRecyclerAdapter();
        mRecycler.setAdapter(mAdapter);

        ImageView backImage = findViewById(R.id.back_image);
        if (backImage != null) {
            backImage.setOnClickListener(mOnClick);
        }

        TextView titleText = findViewById(R.id.title_text);
        if(titleText != null){
            titleText.setText(getTitle());
        }
    }

    protected abstract void onRecyclerViewItemClick(View view, int position);

    protected boolean onRecyclerViewItemLongClick(View view, int position) {
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
        }

        public final <T extends View> T findViewById(int id) {
            return mRootView.findViewById(id);
        }
    }

    public static class ListItem {

    }

    /**
     * An inner class, not static, so it can reach the activity's listeners and hooks. It has to be
     * created from an activity instance.
     */
    public abstract class RecyclerAdapter extends RecyclerView.Adapter {

        List<? extends ListItem> mList = new ArrayList<>();

        /**
         * Keeps the caller's list itself, not a copy. Later changes to it show after the matching
         * notify call.
         */
        protected RecyclerAdapter(List<? extends ListItem> list) {
            this.mList = list;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public List<? extends ListItem> getList() {
            return mAdapter.mList;
        }

        @NonNull
        protected abstract ViewHolder getViewHolder(View view);

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Position tagging and listener setup happen before bindViewHolder, so subclass code
            // can replace this item's listeners.
            ListItem listItem = mList.get(position);

            synchronized (listItem) {
                ViewHolder viewHolder = (ViewHolder) holder;

                viewHolder.mRootView.setTag(position);

                if (isRecyclerItemClickable()) {
                    viewHolder.mRootView.setOnClickListener(mOnItemClick);
                    viewHolder.mRootView.setOnLongClickListener(mOnItemLongClick);

                    String msg = "onBindViewHolder, position=" + position;
                }

                bindViewHolder(position, listItem, viewHolder);
            }
        }

        protected abstract void bindViewHolder(int position,final ListItem listItem,final ViewHolder viewHolder);

        public void setList(List<? extends ListItem> list) {
            this.mList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the layout_width and layout_height of the item root
            // are ignored.
            View view = inflater.inflate(getItemViewLayoutRes(), null);
            return getViewHolder(view);
        }
    }

}
