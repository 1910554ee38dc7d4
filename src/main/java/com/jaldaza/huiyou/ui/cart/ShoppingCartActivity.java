/*
 * Shows the shopping cart and lets the user tick goods for ordering, change quantities and delete
 * goods in a separate edit mode. Every cart change goes through the CartPresenter, which reports
 * back through showCart; showCart resets the deletion selection, picks the empty or list layout
 * and recomputes the buttons. The cart reloads in initData, on every onResume and on
 * pull-to-refresh. One select-all icon serves two selection schemes: in normal mode it follows
 * each item's isCheck value, set through the presenter. In edit mode it follows the local
 * deleteSelected flags and the selectedSkus list, which must be kept in step.
 */
package com.jaldaza.huiyou.ui.cart;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.CartView;
import com.jaldaza.huiyou.ui.cart.adapter.CartGoodsAdapter;
import com.jaldaza.huiyou.ui.cart.presenter.CartPresenter;
import com.jaldaza.huiyou.ui.dialog.UpdateCountDialog;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/shop/cart")
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener, CartView,
        DataListAdapter.OnItemLongClickListener {
    /**
     * Screen states used by switchState; each one picks which of the empty layout, the login
     * button and the cart layout are visible.
     */
    private static int STATE_EMPTY = 1;
    private static int STATE_NOT_LOGIN = 2;
    private static int STATE_LIST = 3;

    private LinearLayout emptyLayout;
    private TextView recommendText;
    private TextView loginButton;
    private LinearLayout cartLayout;
    private TextView editButton;
    private ImageView selectAllIcon;
    private TextView totalAmountText;
    private TextView placeOrderButton;
    private TextView deleteButton;
    private RecyclerView goodsList;
    private SmartRefreshLayout refreshLayout;

    private CartGoodsAdapter cartAdapter;
    private List<CartGoodsBean> cartGoods = new ArrayList<>();
    /**
     * SKUs marked for deletion in edit mode, mirrored by each row's deleteSelected flag;
     * deleteSelected sends this list to the presenter as it is.
     */
    private List<String> selectedSkus = new ArrayList<>();
    private int mode = 0; // 0 普通  1 编辑
    /**
     * Whether every row is selected under the current mode, as last computed by refreshButtons;
     * select-all requests the opposite of this value.
     */
    private boolean allChecked = false;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public View getLoadingTargetView() {
        return cartLayout;
    }

    @Override
    protected void initView() {
        emptyLayout = findViewById(R.id.ll_cart_empty);
        recommendText = findViewById(R.id.tv_cart_recommend);
        loginButton = findViewById(R.id.tv_cart_login);
        cartLayout = findViewById(R.id.ll_shop_cart);
        editButton = findViewById(R.id.tv_cart_edit);
        selectAllIcon = findViewById(R.id.iv_cart_all_select);
        totalAmountText = findViewById(R.id.tv_cart_total_amount);
        placeOrderButton = findViewById(R.id.tv_cart_place_order);
        deleteButton = findViewById(R.id.tv_cart_delete);
        goodsList = findViewById(R.id.rv_cart_goods);
        refreshLayout = findViewById(R.id.refresh_cart_list);

        goodsList.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartGoodsAdapter(this, cartGoods);
        goodsList.setAdapter(cartAdapter);
        goodsList.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL,
                10, getResources().getColor(R.color.common_bg)));
        cartAdapter.setOnItemLongClickListener(this);
        // Only pull-to-refresh is enabled, with no paging; every refresh reloads the whole cart.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadCart();
            }
        });

        findViewById(R.id.iv_cart_server).setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    protected CartPresenter newPresenter() {
        return new CartPresenter(this, this);
    }

    @Override
    protected void initData() {
        loadCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity resumes, so the cart reflects changes made on other
        // screens.
        loadCart();
    }

    private void loadCart() {
        // Does nothing when the base class created no presenter.
        if (mBasePresenter != null) {
            ((CartPresenter) mBasePresenter).loadCart();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_edit://编辑
                toggleEditMode();
                break;
            case R.id.iv_cart_all_select://全选
                toggleSelectAll();
                break;
            case R.id.tv_cart_place_order://下单
                // Placing the order is handed to AppRouter.navigateAfterCheck; the selected goods
                // are not passed from here.
                AppRouter.navigateAfterCheck(this);
                break;
            case R.id.tv_cart_delete://删
                deleteSelected();
                break;
            case R.id.tv_cart_login:
                AppRouter.navigate("/app/user/sms");
                break;
            case R.id.iv_cart_server://联系客服
                PhoneUtils.callPhone(this, "010-55550100");
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Row child views carry their CartGoodsBean as a tag and are told apart by view ID, so one
        // listener serves the select icon, the quantity controls and the row body.
        CartGoodsBean goodsBean = (CartGoodsBean) view.getTag();
        switch (view.getId()) {
            case R.id.iv_cart_select:
                // In normal mode the icon toggles the order check through the presenter; in edit
                // mode it only marks the row locally for deletion.
                if (mode == 0) {
                    toggleCheck(goodsBean);
                } else if (mode == 1) {
                    toggleDeleteSelect(goodsBean, position);
                }
                break;
            case R.id.tv_cart_delete:
                // Both the tv_cart_delete and tv_cart_add controls send the bean's current count
                // as it is; nothing here changes the count.
                updateCount(goodsBean);
                break;
            case R.id.tv_cart_add:
                updateCount(goodsBean);
                break;
            case R.id.tv_cart_product_num:
                if (goodsBean != null) {
                    showQuantityDialog(goodsBean);
                }
                break;
            case R.id.ll_cart_good_layout: //商品
                if (goodsBean != null) {
                    AppRouter.navigateToProductSku("/app/goods/details", goodsBean.getSku());
                }
                break;
        }
    }

    @Override
    public void showCart(CartListBean cartListBean) {
        // The refresh spinner stops on every reply, even when the bean or the adapter is null and
        // nothing else changes.
        refreshLayout.finishRefresh();
        if (cartAdapter != null && cartListBean != null) {
            List<CartGoodsBean> items = cartListBean.getItemList();
            // The new rows come unmarked, so nothing stays chosen for deletion.
            selectedSkus.clear();
            if (items != null && items.size() > 0) {
                editButton.setVisibility(View.VISIBLE);
                cartAdapter.setItems(items);
                switchState(STATE_LIST);
            } else {
                editButton.setVisibility(View.GONE);
                switchState(STATE_EMPTY);
            }
            // The total comes straight from cartListBean and is also set when the cart is empty.
            totalAmountText.setText(String.format(getString(R.string.cart_total_amount), cartListBean.getCartTotalAmount()));
            refreshButtons();
        }
    }

    @Override
    public void showEmpty() {
        // Only ends the refresh; the current layout and items stay as they were.
        refreshLayout.finishRefresh();
    }

    private void showQuantityDialog(final CartGoodsBean cartGoodsBean) {
        UpdateCountDialog countDialog = new UpdateCountDialog();
        countDialog.showWithCount(getSupportFragmentManager(), cartGoodsBean.getCount(), cartGoodsBean.getBatchLimit(), cartGoodsBean.getMaxNum(), new UpdateCountDialog.OnCountConfirmListener() {
            @Override
            public void onCountConfirmed(int count) {
                // Clamps the entered count to the range batchLimit to maxNum and shows a toast;
                // for example, with a batch of 5 and a max of 20, an entry of 3 becomes 5 and an
                // entry of 25 becomes 20. The max check runs second, so if batchLimit exceeds
                // maxNum the count ends at maxNum.
                if (count < cartGoodsBean.getBatchLimit()) {
                    count = cartGoodsBean.getBatchLimit();
                    ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_min_recommend),
                            count, cartGoodsBean.getUnit()), ShoppingCartActivity.this);
                }
                if (count > cartGoodsBean.getMaxNum()) {
                    count = cartGoodsBean.getMaxNum();
                    ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_max_recommend),
                            count, cartGoodsBean.getUnit()), ShoppingCartActivity.this);
                }
                // The bean is updated first because updateCount reads the count from the bean.
                cartGoodsBean.setCount(count);
                updateCount(cartGoodsBean);
            }
        });
    }

    private void deleteSelected() {
        // Sends selectedSkus, which may be empty; refreshButtons disables the delete button when
        // no row is marked.
        if (mBasePresenter != null) {
            ((CartPresenter) mBasePresenter).deleteCartItems(selectedSkus);
        }
    }

    private void switchState(int state) {
        if (state == STATE_EMPTY) {
            emptyLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            // STATE_LIST does not touch recommendText, so it keeps whichever message was set last.
            recommendText.setText(R.string.shop_cart_empty_recommend);
        } else if (state == STATE_NOT_LOGIN) {
            emptyLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            recommendText.setText(R.string.shop_cart_no_login_recommend);
        } else if (state == STATE_LIST) {
            emptyLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
    }

    private void updateCount(CartGoodsBean goodsBean) {
        if (mBasePresenter != null && goodsBean != null) {
            ((CartPresenter) mBasePresenter).updateCount(goodsBean.getSku(), goodsBean.getCount());
        }
    }

    private void toggleCheck(CartGoodsBean goodsBean) {
        if (mBasePresenter != null && goodsBean != null) {
            int isCheck = goodsBean.getIsCheck();
            // Flips isCheck between 0 and 1 through the presenter; any other value leaves the item
            // unchanged.
            if (isCheck == 0) {
                ((CartPresenter) mBasePresenter).updateCheckState(goodsBean.getSku(), 1);
            } else if (isCheck == 1) {
                ((CartPresenter) mBasePresenter).updateCheckState(goodsBean.getSku(), 0);
            }
        }
    }

    private void toggleDeleteSelect(CartGoodsBean goodsBean, int position) {
        if (goodsBean != null) {
            // The flag and selectedSkus change together, so the row's tick and the list sent for
            // deletion agree; remove drops only the first equal SKU.
            goodsBean.setDeleteSelected(!goodsBean.isDeleteSelected());
            cartAdapter.notifyItemChanged(position);
            if (goodsBean.isDeleteSelected()) {
                selectedSkus.add(goodsBean.getSku());
            } else {
                selectedSkus.remove(goodsBean.getSku());
            }
            refreshButtons();
        }
    }

    private void toggleSelectAll() {
        if (mode == 0) {
            // In normal mode the request goes to the presenter with the opposite of allChecked,
            // and nothing local changes here.
            if (mBasePresenter != null) {
                ((CartPresenter) mBasePresenter).selectAll(!allChecked);
            }
        } else if (mode == 1) {
            if (cartGoods != null) {
                // Uses the allChecked value from before the loop: when all rows were marked, every
                // row is unmarked and its SKU removed; otherwise every row is marked and its SKU
                // added once, skipping SKUs already listed.
                for (CartGoodsBean goodsBean : cartGoods) {
                    if (goodsBean != null) {
                        goodsBean.setDeleteSelected(!allChecked);
                        if (allChecked) {
                            selectedSkus.remove(goodsBean.getSku());
                        } else if (!selectedSkus.contains(goodsBean.getSku())) {
                            selectedSkus.add(goodsBean.getSku());
                        }
                    }
                }
                cartAdapter.notifyDataSetChanged();
                refreshButtons();
            }
        }
    }

    private void toggleEditMode() {
        if (mode == 0) {
            // Entering edit mode clears selectedSkus and the rows' delete flags.
            selectedSkus.clear();
            for (CartGoodsBean goodsBean : cartGoods) {
                goodsBean.setDeleteSelected(false);
            }
            mode = 1;
            totalAmountText.setVisibility(View.GONE);
            placeOrderButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setText(getString(R.string.complete));
        } else {
            // Leaving edit mode keeps the delete flags and selectedSkus; selectedSkus is cleared
            // on the next entry into edit mode or the next showCart.
            mode = 0;
            totalAmountText.setVisibility(View.VISIBLE);
            placeOrderButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            editButton.setText(getString(R.string.shop_cart_edit));
        }
        // The adapter gets the new mode and a full redraw, then refreshButtons recomputes the
        // select-all and button states for that mode.
        cartAdapter.setEditMode(mode);
        cartAdapter.notifyDataSetChanged();
        refreshButtons();
    }

    private void refreshButtons() {
        if (cartGoods != null) {
            // Starts true and turns false at the first row that fails the current mode's test:
            // isCheck equal to 0 in normal mode, or an unset delete flag in edit mode.
            boolean isAllSelected = true;
            for (CartGoodsBean goodsBean : cartGoods) {
                if (mode == 0) {
                    if (goodsBean.getIsCheck() == 0) {
                        isAllSelected = false;
                        break;
                    }
                } else if (mode == 1) {
                    if (!goodsBean.isDeleteSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
            }
            // An empty cart passes the loop untouched, so the value is forced to false; otherwise
            // the icon would show everything selected with nothing in the list.
            if (cartGoods.size() == 0) {
                isAllSelected = false;
            }
            allChecked = isAllSelected;
            selectAllIcon.setSelected(isAllSelected);

            // Any row with isCheck equal to 1 in normal mode, or with a delete flag in edit mode,
            // enables both action buttons; only the button for the current mode is visible.
            boolean hasSelected = false;
            for (CartGoodsBean goodsBean : cartGoods) {
                if (mode == 0) {
                    if (goodsBean.getIsCheck() == 1) {
                        hasSelected = true;
                        break;
                    }
                } else if (mode == 1) {
                    if (goodsBean.isDeleteSelected()) {
                        hasSelected = true;
                        break;
                    }
                }
            }
            placeOrderButton.setEnabled(hasSelected);
            deleteButton.setEnabled(hasSelected);
        }
    }
}
