package com.obnolix.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    public abstract VH createViewHolder(View itemView);

    /**
     * 数据集长度
     */
    public abstract int getItemCount();

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 移动数据
     *
     * @param list     数据集
     */
    public void moveItem(List<?> list, int fromPosi, int toPosi) {
        // Swaps the entries only. No change is notified, so the caller must notify.
        Collections.swap(list, fromPosi, toPosi);
    }

    /**
     * 插入数据
     *
     * @param list     数据集
     */
    public <T> void insertItem(List<T> list, T element, int position) {
        // Inserts first, then notifies, so the adapter count already includes the new item.
        list.add(position, element);
        notifyItemInserted(position);
    }

    /**
     * 移除数据
     */
    public void removeItemAt(List<?> list, final int position) {
        // Only notifies, and the list is left unchanged. The caller must remove the element before
        // calling, so position may equal the new size (the removed last element).
        if (position <= list.size()) {
            notifyItemRemoved(position);
        }
    }

    /**
     * 清除数据
     */
    public void clearList(List<?> list) {
        // Size is read before clearing so the range covers all old items. For example, 5 items
        // notifies positions 0 to 4.
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

}
