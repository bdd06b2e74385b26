/*
 * Fragment counterpart of the recycler activity. CommonFragment inflates the layout, then
 * createView finds the RecyclerView by getRecyclerViewIdRes and installs the subclass layout
 * manager and the adapter from newRecyclerAdapter. Its RecyclerAdapter holds RecyclerItem entries,
 * tags each bound view with its position and sets one shared click listener that passes the
 * position to onRecyclerViewItemClick. Errors during binding are caught and printed, and that row
 * is left as it was.
 */
package util.android.support.v7.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

import util.android.support.v4.app.CommonFragment;

public abstract class CommonRecyclerFragment extends CommonFragment {

    private static final String LOG_TAG = "CommonRecyclerFragment";

    private RecyclerAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Every click on a view with an Integer tag reaches onRecyclerViewItemClick, with no debounce.
     * Views without such a tag are ignored.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof Integer) {
                Integer position = (Integer) view.getTag();
                onRecyclerViewItemClick(view, position);
            }
        }
    };

    @LayoutRes
    protected abstract int getItemViewLayoutRes();

    @NonNull
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @NonNull
    protected RecyclerAdapter getRecyclerAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    @LayoutRes
    protected abstract int getContentViewLayoutRes();

    @IdRes
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    /**
     * Both resource helpers use CommonFragment's getContext, the application context, which is
     * null while the fragment is detached.
     */
    protected String getResourceString(@StringRes int res) {
        return getContext().getResources().getString(res);
    }

    @ColorInt
    protected int getResourceColor(@ColorRes int res) {
        return getContext().getResources().getColor(res);
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called from onCreateView after the root has been inflated, so findViewById searches that
        // layout. The layout must contain the recycler id.
        recyclerView = findViewById(getRecyclerViewIdRes());
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = newRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    protected abstract RecyclerAdapter newRecyclerAdapter();

    protected abstract void onRecyclerViewItemClick(View view, int position);

    public static class RecyclerItem {
        public int id;
        public String title;
        public boolean selected;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public final <T extends View> T findViewById(int id) {
            return rootView.findViewById(id);
        }
    }

    public abstract class RecyclerAdapter extends RecyclerView.Adapter {

        /**
         * With this lower-bounded wildcard, RecyclerItem objects can be added, but reads come back
         * as Object and are cast in onBindViewHolder.
         */
        List<? super RecyclerItem> items = new ArrayList<>();

        /**
         * Stores the caller's list directly rather than a copy.
         */
        protected RecyclerAdapter(List<? super RecyclerItem> _items) {
            items = _items;
        }

        protected abstract void bindViewHolder(int position, RecyclerItem item, ViewHolder viewHolder);

        @NonNull
        protected abstract ViewHolder getViewHolder(View view);

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the item root's own layout params are ignored.
            View view = inflater.inflate(getItemViewLayoutRes(), null);
            return getViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public List<? super RecyclerItem> getList() {
            return adapter.items;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            try {
                // An element that is not a RecyclerItem makes this cast throw. The catch below
                // prints the error and skips binding that row.
                RecyclerItem item = (RecyclerItem) items.get(position);
                synchronized (item) {
                    ViewHolder viewHolder = (ViewHolder) holder;

                    // itemClickListener reads this position tag back.
                    viewHolder.rootView.setTag(position);
                    viewHolder.rootView.setOnClickListener(itemClickListener);

                    String msg = "onBindViewHolder, position=" + position;
                    bindViewHolder(position, item, viewHolder);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
