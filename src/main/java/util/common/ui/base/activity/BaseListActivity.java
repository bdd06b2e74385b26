package util.common.ui.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An older screen holding one list: onCreate finds the RecyclerView (getRecyclerViewId), gives it
 * the subclass's layout manager and adapter; each row is inflated from getItemLayoutId and a tap
 * on a row goes to onItemClick with its position.
 */
public abstract class BaseListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ItemAdapter adapter;

    protected abstract int getRecyclerViewId();

    protected abstract int getItemLayoutId();

    protected abstract LinearLayoutManager createLayoutManager();

    protected abstract ItemAdapter createAdapter();

    protected abstract void onItemClick(View view, int position);

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected ItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(getRecyclerViewId());
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    public static class Item {
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<? extends Item> items;

        protected ItemAdapter(List<? extends Item> items) {
            this.items = items;
        }

        public List<? extends Item> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
            return onCreateItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemClick(v, at);
                }
            });
            onBindItem(position, items.get(position), (ItemHolder) holder);
        }

        protected abstract void onBindItem(int type, Item data, ItemHolder holder);

        protected abstract ItemHolder onCreateItemHolder(View view);
    }
}
