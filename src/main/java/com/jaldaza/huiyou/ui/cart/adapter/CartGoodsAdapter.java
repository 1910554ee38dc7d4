/*
 * Binds cart rows from CartGoodsBean objects: image, title, price, count and a line total that
 * depends on selling mode. Each view holder tags its clickable views with the bean and handles
 * their clicks in one place. Plus and minus change the count locally and update the button states,
 * and then every click is forwarded with its adapter position to the item long-click listener,
 * which acts on it. editMode, set from outside, decides whether the select icon shows the check
 * state or the delete mark.
 */
package com.jaldaza.huiyou.ui.cart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.router.ImageLoader;

import java.util.List;

public class CartGoodsAdapter extends DataListAdapter {

    private Context context;
    /**
     * The caller's list object itself is kept, and getItemCount reads it directly.
     */
    private List<CartGoodsBean> goods;

    /**
     * 0 draws the icon from isCheck; 1 draws it from the delete mark.
     */
    private int editMode = 0;

    public CartGoodsAdapter(Context context, List goods) {
        super(context, goods);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new CartGoodsViewHolder(parent, R.layout.item_shop_cart);
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    class CartGoodsViewHolder extends BaseViewHolder<CartGoodsBean> implements View.OnClickListener {

        private LinearLayout itemLayout;
        private ImageView selectIcon;
        private ImageView headImage;
        private TextView nameText;
        private TextView descText;
        private TextView priceText;
        private TextView addButton;
        private TextView deleteButton;
        private TextView countText;
        private TextView formatCountText;
        private TextView totalText;

        public CartGoodsViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            itemLayout = itemView.findViewById(R.id.ll_cart_good_layout);
            selectIcon = itemView.findViewById(R.id.iv_cart_select);
            headImage = itemView.findViewById(R.id.iv_cart_good_head);
            nameText = itemView.findViewById(R.id.tv_cart_good_name);
            descText = itemView.findViewById(R.id.tv_cart_good_desc);
            priceText = itemView.findViewById(R.id.tv_cart_good_price);
            addButton = itemView.findViewById(R.id.tv_cart_add);
            deleteButton = itemView.findViewById(R.id.tv_cart_delete);
            countText = itemView.findViewById(R.id.tv_cart_product_num);
            formatCountText = itemView.findViewById(R.id.tv_cart_format_count);
            totalText = itemView.findViewById(R.id.tv_cart_total_amount);

            itemLayout.setOnClickListener(this);
            selectIcon.setOnClickListener(this);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            countText.setOnClickListener(this);
        }

        @Override
        public void bindData(CartGoodsBean cartGoodsBean) {
            if (cartGoodsBean != null) {
                // Tagging each clickable view with its bean lets the shared onClick and the
                // listener find the row without a position lookup.
                itemLayout.setTag(cartGoodsBean);
                selectIcon.setTag(cartGoodsBean);

                addButton.setTag(cartGoodsBean);
                deleteButton.setTag(cartGoodsBean);
                countText.setTag(cartGoodsBean);

                // The image is requested with a "_230x230" suffix on its address through
                // ImageLoader.
                ImageLoader.loadImageWithSuffix(context, cartGoodsBean.getMainImage(), "_230x230", headImage);
                nameText.setText(cartGoodsBean.getTitle());
                descText.setText(cartGoodsBean.getDescription());

                priceText.setText(String.format(context.getString(R.string.good_price), cartGoodsBean.getFinalPrice()));
                countText.setText(String.format(context.getString(R.string.int_format), cartGoodsBean.getCount()));

                double total;

                // Mode 1 sells single units: total = count × price. Otherwise count is in boxes:
                // total = count × boxSpec × price. For example, 3 boxes with boxSpec 12 at price
                // 2.5 gives 90.0, shown as 3 boxes, 36 units.
                if (cartGoodsBean.getSellingMode() == 1) {
                    total = cartGoodsBean.getCount() * cartGoodsBean.getFinalPrice();
                    formatCountText.setText(String.format(context.getString(R.string.goods_details_count_single_format), cartGoodsBean.getCount(), cartGoodsBean.getUnit()));
                } else {
                    total = cartGoodsBean.getCount() * cartGoodsBean.getBoxSpec() * cartGoodsBean.getFinalPrice();
                    formatCountText.setText(String.format(context.getString(R.string.goods_details_count_batch_format),
                            cartGoodsBean.getCount(), cartGoodsBean.getSellingUnit(), cartGoodsBean.getCount() * cartGoodsBean.getBoxSpec(), cartGoodsBean.getUnit()));
                }
                totalText.setText(String.format(context.getString(R.string.good_price), total));

                if (editMode == 0) {
                    // Only 0 and 1 set the icon; any other value leaves the state left over from
                    // the recycled view.
                    switch (cartGoodsBean.getIsCheck()) {
                        case 0:
                            selectIcon.setSelected(false);
                            break;
                        case 1:
                            selectIcon.setSelected(true);
                            break;
                    }

                    // Binding in mode 0 clears any delete mark, so marks from an earlier edit
                    // session are dropped once rows are redrawn.
                    cartGoodsBean.setDeleteSelected(false);
                } else if (editMode == 1) {
                    if (cartGoodsBean.isDeleteSelected()) {
                        selectIcon.setSelected(true);
                    } else {
                        selectIcon.setSelected(false);
                    }
                }

                updateDeleteState(cartGoodsBean);
                updateAddState(cartGoodsBean);
            }
        }

        private void updateDeleteState(CartGoodsBean cartGoodsBean) {
            // Minus is enabled only above the batch limit: with batchLimit 5, a count of 5
            // disables it and a count of 6 enables it.
            if (cartGoodsBean.getCount() > cartGoodsBean.getBatchLimit()) {
                deleteButton.setEnabled(true);
            } else {
                deleteButton.setEnabled(false);
            }
        }

        private void updateAddState(CartGoodsBean cartGoodsBean) {
            // Plus is enabled only below maxNum, so the count shown cannot be raised past the
            // maximum by tapping.
            if (cartGoodsBean.getCount() < cartGoodsBean.getMaxNum()) {
                addButton.setEnabled(true);
            } else {
                addButton.setEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            CartGoodsBean cartGoodsBean = (CartGoodsBean) v.getTag();
            switch (v.getId()) {
                case R.id.tv_cart_add:
                    if (cartGoodsBean != null) {
                        // The count changes in the bean before the click is forwarded, so the
                        // listener reads the new value; countText itself is not rewritten here.
                        cartGoodsBean.setCount(cartGoodsBean.getCount() + 1);
                        updateDeleteState(cartGoodsBean);
                        updateAddState(cartGoodsBean);
                    } else {
                        // A plus or minus click without a bean returns early, so it is never
                        // forwarded.
                        return;
                    }
                    break;
                case R.id.tv_cart_delete:
                    if (cartGoodsBean != null) {
                        cartGoodsBean.setCount(cartGoodsBean.getCount() - 1);
                        updateAddState(cartGoodsBean);
                        updateDeleteState(cartGoodsBean);
                    } else {
                        return;
                    }
                    break;
            }

            // Every other tapped view, including the row body, the select icon and the count text,
            // is forwarded as is.
            longClickListener.onItemLongClick(v, getAdapterPosition());
        }
    }
}
