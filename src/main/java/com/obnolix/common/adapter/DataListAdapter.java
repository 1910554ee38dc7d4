/*
 * Holds a list of items for a RecyclerView and binds each position to a BaseViewHolder.
 * onBindViewHolder casts the holder and calls bindViewHolder, which hands the holder this adapter
 * and then calls bindData with the item at that position. Each method that changes the list or the
 * selection tells RecyclerView afterwards, most of them with notifyDataSetChanged. Subclasses
 * supply onCreateViewHolder, and the holders they return must extend BaseViewHolder.
 */
package com.obnolix.common.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象数据集合列表适配器
 */
public abstract class DataListAdapter<T> extends BaseRecyclerAdapter {
    private List<T> items = new ArrayList<T>();

    public Context context;
    public LayoutInflater inflater;
    /**
     * Kept apart from selectedPosition, and neither setter updates the other; each setter redraws
     * every row.
     */
    private T selected;
    private int selectedPosition;

    public List<T> getItems() {
        return items;
    }

    public T getSelected() {
        return selected;
    }

    public void setSelected(T selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItems(List<T> items) {
        // A null argument leaves the current list as it was. Otherwise the list is cleared and
        // refilled through addItems, so it ends as a copy of the argument.
        if (items != null) {
            // Copied first: the caller may pass the very list this adapter holds.
            items = new ArrayList<>(items);
            if (this.items != null) {
                this.items.clear();
            }
            addItems(items);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            if (this.items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 刪除指定位置
     */
    public void removeItem(int position) {
        // List.remove shifts later items down, and notifyItemRemoved redraws only that row. The
        // position must be in 0..size-1, or List.remove throws.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 清空list
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除某个对象并更新
     */
    public void removeItem(T t) {
        // The index is read before removal so the notification names the row the item held. With
        // equal duplicates, only the first one is removed.
        int index = items.indexOf(t);
        this.items.remove(t);
        notifyItemRemoved(index);
    }

    public DataListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * 构造函数，同时传入上下文和数据列表
     */
    public DataListAdapter(Context context, List<T> items) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The given list is stored as it is, so changes the caller makes to it show through
        // getItems and getItemCount.
        this.items = items;
    }

    /**
     * 创建一个列表项的ViewHolder对象
     */
    public BaseViewHolder newViewHolder(View v) {
        // The default holder binds nothing; override this to fill rows.
        return new BaseViewHolder(v) {
            @Override
            public void bindData(Object item) {
            }
        };
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // Set before bindData, so getAdapter and isLast already work while binding.
        holder.setAdapter(this);
        holder.bindData(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be a BaseViewHolder, or this cast throws.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 列表项的ViewHolder
     */
    public abstract static class BaseViewHolder<M> extends RecyclerView.ViewHolder {

        DataListAdapter adapter;

        public void setAdapter(DataListAdapter adapter) {
            this.adapter = adapter;
        }

        public DataListAdapter getAdapter() {
            return this.adapter;
        }

        public boolean isLast() {
            // True when the holder sits at the last index: with 5 items, at position 4. False when
            // no adapter has been set.
            return adapter != null && adapter.getItems().size() - 1 == getPosition();
        }

        public BaseViewHolder(ViewGroup parent,
                              @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(M item);

        public Context getContext() {
            return itemView.getContext();
        }

        protected void bindItem(Context context, M item) {

            bindData(item);
        }
    }

    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
