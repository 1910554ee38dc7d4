/*
 * Base adapter whose row count is the item list plus at most one footer row, with a load-more
 * state machine behind that footer. RecyclerView asks for the count and view types, creates
 * holders and binds them. Binding the footer turns the state from complete to loading and posts
 * the listener call, and the caller's loadMoreComplete, loadMoreEnd or loadMoreFail moves it on.
 * Row holders keep a reference back to the adapter, so clicks on their child views reach the
 * single click listener. RecyclerView makes these calls on the main thread.
 */
package com.jaldaza.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.c.loadmore.DefaultLoadMoreView;
import com.jaldaza.c.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 * Keeps the item list, inflates one row layout per view type and binds each row through bindItem.
 * Clicks on the child views a row registers go to one ItemClickListener. With load-more on, a
 * footer follows the last item, and binding it asks the OnLoadMoreListener for the next page.
 */
public abstract class BaseRecyclerAdapter<T, K extends ViewVisibilityHelper> extends RecyclerView.Adapter<K> {

    /**
     * View type of the load-more footer. Item view types must not use this value.
     */
    public static final int LOAD_MORE_VIEW = 0x00000222;

    /**
     * Taken from the RecyclerView when the adapter is attached, so it is set before any bind.
     */
    protected Context context;

    /**
     * Kept by reference: getData returns this list, and changes made to it show after a notify.
     */
    protected List<T> data;

    /**
     * The no-arg constructor stores 0 here, so subclasses that use it override getLayoutId.
     */
    private int layoutResId;

    private ItemClickListener itemClickListener;

    /**
     * One state object for the adapter's whole life, read by getLoadMoreViewCount, by the footer
     * bind and by the footer's tap handler.
     */
    private LoadMoreView loadMoreView = new DefaultLoadMoreView();
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = false;
    /**
     * Used only to post the load-more call. It is set together with the listener, and the footer
     * cannot show without that listener.
     */
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter() {
        this(0);
    }

    public BaseRecyclerAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        this.data = new ArrayList<>();
    }

    /**
     * Binds one item to its row. Not called for the load-more footer.
     */
    protected abstract void bindItem(K helper, T item, int position);

    /**
     * View type of the item at position; one type unless a subclass has more.
     */
    protected int getDataItemType(int position) {
        return 0;
    }

    /**
     * Row layout for a view type. 0 means no layout, and such a row stays empty.
     */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    /**
     * Replaces the items with this list (kept by reference; null gives an empty list) and opens
     * load-more again.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateComplete);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void addItem(T item) {
        data.add(item);
        // The new item takes the old size as its position, which is where the footer was, so the
        // footer moves down one: with 5 items the footer is at 5, and after the add it is at 6.
        notifyItemInserted(data.size() - 1);
    }

    /**
     * notifyDataSetChanged is final in RecyclerView.Adapter, hence this name.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Sets who loads the next page and turns load-more on. The footer shows once there are items.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
        this.loadMoreEnabled = true;
        // Unlike setLoadMoreEnabled this does not notify, so the added footer row appears at the
        // next notify.
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateComplete);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * The page asked for has arrived and there may be more: the next bind of the footer asks again.
     */
    public void loadMoreComplete() {
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateComplete);
        notifyDataSetChanged();
    }

    /**
     * There are no more pages: the footer shows its end view and asks for nothing until setData.
     */
    public void loadMoreEnd() {
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateEnd);
        notifyDataSetChanged();
    }

    /**
     * The page failed: the footer shows its failure view, and a tap on it asks again.
     */
    public void loadMoreFail() {
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateFailed);
        notifyDataSetChanged();
    }

    /**
     * The view with viewId in the row at position, or null when that row is not laid out.
     */
    public View getItemView(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        // This looks up the layout position, and rows that are off screen have no holder, so those
        // give null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder instanceof ViewVisibilityHelper) {
            return ((ViewVisibilityHelper) holder).getView(viewId);
        }
        return null;
    }

    /**
     * 1 while the footer shows: load-more on with a listener, at least one item, and not ended
     * with the end view hidden.
     */
    private int getLoadMoreViewCount() {
        // Example: with no items there is no footer, so an empty list never asks for a page.
        if (loadMoreListener == null || !loadMoreEnabled || data.size() == 0) {
            return 0;
        }
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.stateEnd && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Example: 20 items with the footer showing give a count of 21, and position 20 is the
        // footer.
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position data.size() can reach this branch, because getItemCount adds at most one
        // row.
        if (position >= data.size()) {
            return LOAD_MORE_VIEW;
        }
        return getDataItemType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == LOAD_MORE_VIEW) {
            final ViewVisibilityHelper footer = new ViewVisibilityHelper(
                    LayoutInflater.from(context).inflate(loadMoreView.getLoadMoreLayoutId(), parent, false));
            footer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed load is retried from a tap.
                    if (loadMoreView.getLoadMoreStatus() == LoadMoreView.stateFailed) {
                        loadMoreView.setLoadMoreStatus(LoadMoreView.stateComplete);
                        // Trace: the status is failed, the user taps, the status becomes complete
                        // and the footer is rebound. requestLoadMore then sets loading and posts
                        // onLoadMore, so the tap becomes a new request.
                        notifyItemChanged(footer.getAdapterPosition());
                    }
                }
            });
            return (K) footer;
        }
        int layoutId = getLayoutId(viewType);
        // A plain View stands in for a type without a layout, so every type still gets a holder.
        View view = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, parent, false)
                : new View(context);
        ViewVisibilityHelper helper = new ViewVisibilityHelper(view);
        helper.setAdapter(this);
        return (K) helper;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The check uses the holder's view type, so the footer is never passed to bindItem.
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            // This runs before applyStatus, so a new request shows as loading on this same bind.
            requestLoadMore();
            loadMoreView.applyStatus(holder);
        } else {
            bindItem(holder, data.get(position), position);
        }
    }

    /**
     * Runs when the footer is bound, that is when the list is scrolled to its end. One request is
     * made per page: the status stays loading until loadMoreComplete, loadMoreEnd or loadMoreFail.
     */
    private void requestLoadMore() {
        // Loading, end and failed all stop here, so rebinding the footer while a page is on its
        // way sends nothing more.
        if (loadMoreView.getLoadMoreStatus() != LoadMoreView.stateComplete) {
            return;
        }
        loadMoreView.setLoadMoreStatus(LoadMoreView.stateLoading);
        // Posted, because the listener changes the adapter and that is not allowed during a bind.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMore();
            }
        });
    }

    /**
     * Clicks on the child views a row registered with addOnClickListener.
     */
    public interface ItemClickListener {
        /**
         * The holder's click handler does not read the return value.
         */
        boolean onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        /**
         * Runs on the main thread through post. It must end in loadMoreComplete, loadMoreEnd or
         * loadMoreFail, or the status stays loading and no further page is asked for.
         */
        void onLoadMore();
    }
}
