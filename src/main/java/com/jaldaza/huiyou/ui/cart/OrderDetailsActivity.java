/*
 * Builds the order confirmation screen for either a quick purchase of one SKU or a cart checkout,
 * chosen by whether goodsSku is set. Server data arrives through showOrderDetails as typed beans
 * for the address, the goods and the card totals. The goods bean, orderGoods, is the shared state
 * that holds the amounts, the balance and card flags and their deductions. Toggling the balance or
 * returning from card selection runs refreshPaymentAmounts to recompute the deductions, then
 * updatePayAmount to subtract them from the amount due; changing the pay method clears both
 * instead. placeOrder sends the result to the presenter, and showOrderSuccess routes to payment or
 * to the result screen.
 */
package com.jaldaza.huiyou.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.OrderDetailsBaseBean;
import com.jaldaza.huiyou.bean.OrderGoodsBean;
import com.jaldaza.huiyou.bean.OrderOpeBean;
import com.jaldaza.huiyou.bean.OrderSuccessBean;
import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.cart.adapter.OrderGoodsAdapter;
import com.jaldaza.huiyou.ui.cart.presenter.OrderConfirmPresenter;
import com.jaldaza.huiyou.ui.dialog.PayMethodDialog;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.event.FinishOrderEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单参数处理规则：
 * 1.支付方式变换时，需要重置积分使用和余额使用
 * 2.金额的计算规则：应付金额--减掉积分---减掉余额=实付金额
 */
@Route(path = "/app/place/order")
public class OrderDetailsActivity extends BaseActivity<OrderConfirmPresenter>
        implements View.OnClickListener,
        UiCallbacks.OrderSuccessView,
        DataListAdapter.OnItemLongClickListener {

    /**
     * Compared against resultCode in onActivityResult, not requestCode; 1 equals
     * Activity.RESULT_FIRST_USER, so a cancelled pick (RESULT_CANCELED, 0) matches neither
     * constant and is ignored.
     */
    public static final int RESULT_LOCATION=1;
    public static final int RESULT_RECHARGE_CARD=2;

    public static final String LOCATION_RESULT_KEY="response_location_result";
    /**
     * Intent extra under which the card picker returns the selected cards as a JSON list of
     * RechargeCardBean.
     */
    public static final String RECHARGE_CARD_RESULT_KEY="recharge_card_result";

    private NestedScrollView scrollView;
    private RelativeLayout operationLayout;
    private LinearLayout addLocationLayout;
    private RelativeLayout locationLayout;
    /**
     * Handed to the goods adapter at construction and read by buildOrderOpeJson when the order is
     * submitted.
     */
    private List<CartGoodsBean> cartGoods=new ArrayList<>();
    private OrderGoodsAdapter goodsAdapter;
    private TextView locationName;
    private TextView locationMobile;
    private TextView defaultFlag;
    private TextView locationDetails;
    private TextView payMethodText;
    private EditText messageInput;
    private TextView totalAmountText;
    private LinearLayout cashLayout;
    private ImageView cashSelectIcon;
    private TextView cashAvailableText;
    private LinearLayout cardLayout;
    private TextView cardAvailableText;
    private TextView cardText;
    private TextView cashText;
    private TextView realPriceText;
    private TextView downPayPriceText;
    private TextView finalPriceText;
    private RelativeLayout downPayLayout;
    private RelativeLayout finalPayLayout;

    /**
     * Null until a saved address is loaded; placeOrder refuses to submit while it is null.
     */
    private LocationBean location;
    /**
     * Server goods and amount bean whose flags and deductions are changed in place and whose
     * payAmount is passed to the payment screen; several methods use it without a null check and
     * so need goods data to have arrived first.
     */
    private OrderGoodsBean orderGoods;
    /**
     * Card totals from the server, read by applyRechargeCardData and by the no-card branch of
     * refreshPaymentAmounts.
     */
    private RechargeCardListBean rechargeCardList;

    /**
     * Filled by ARouter.inject in initView; 0 marks a normal order, and any other value a sample
     * order, which hides the balance row and locks the pay method.
     */
    @Autowired
    public int isSampleOrder;
    @Autowired
    public int goodsCount;
    /**
     * Non-empty for quick purchase; empty or null means cart checkout, which decides the adapter
     * mode, the request sent in initData and how counts are built.
     */
    @Autowired
    public String goodsSku;

    private int payType=1;//1==》全款  2线下
    private boolean cashEnabled=true;//余额是否可用
    private boolean cardEnabled=true;//积分是否可用

    /**
     * Cards chosen on the selection screen; null or empty means no card is applied.
     */
    private List<RechargeCardBean> rechargeCards;
    /**
     * Comma-separated numbers of the selected cards, rebuilt by getCardBalanceTotal and sent with
     * the order.
     */
    private String cardNumbers="";

    @Override
    protected OrderConfirmPresenter createPresenter() {
        return new OrderConfirmPresenter(this,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public View getLoadingTargetView() {
        return scrollView;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.order_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Must run before goodsSku and isSampleOrder are read below, otherwise they still hold
        // their defaults.
        ARouter.getInstance().inject(this);
        scrollView=findViewById(R.id.sv_order_details);
        operationLayout=findViewById(R.id.rl_order_details_ope);
        addLocationLayout=findViewById(R.id.ll_order_details_add_location);
        locationLayout=findViewById(R.id.rl_order_details_loation);
        locationName=findViewById(R.id.tv_item_location_name);
        locationMobile=findViewById(R.id.tv_item_location_mobile);
        defaultFlag=findViewById(R.id.tv_item_location_default_flag);
        locationDetails=findViewById(R.id.tv_item_location_details);

        payMethodText=findViewById(R.id.tv_order_details_pay_method);
        RecyclerView recyclerView=findViewById(R.id.rv_order_details_list);
        messageInput=findViewById(R.id.et_order_details_message);
        totalAmountText=findViewById(R.id.tv_order_details_total_amount);
        cashLayout=findViewById(R.id.ll_order_details_cash);
        cashSelectIcon=findViewById(R.id.iv_order_details_cash_select);
        cashAvailableText=findViewById(R.id.tv_order_details_cash_available);
        cardLayout=findViewById(R.id.ll_order_details_card);
        cardAvailableText=findViewById(R.id.tv_order_details_card_available);
        cardText=findViewById(R.id.tv_order_details_card);
        cashText=findViewById(R.id.tv_order_details_cash);

        cashLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        realPriceText=findViewById(R.id.tv_order_details_real_price);
        downPayPriceText=findViewById(R.id.tv_order_details_down_pay_price);
        finalPriceText=findViewById(R.id.tv_order_details_final_price);
        downPayLayout=findViewById(R.id.rl_order_details_down_pay);
        finalPayLayout=findViewById(R.id.rl_order_details_final_pay);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(!TextUtils.isEmpty(goodsSku)){//快速购买
            goodsAdapter=new OrderGoodsAdapter(this,cartGoods,isSampleOrder,true);
        }else{//购物车中结算
            goodsAdapter=new OrderGoodsAdapter(this,cartGoods,isSampleOrder,false);
        }
        recyclerView.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemLongClickListener(this);
        locationLayout.setOnClickListener(this);
        addLocationLayout.setOnClickListener(this);
        findViewById(R.id.rl_order_details_pay_method).setOnClickListener(this);
        findViewById(R.id.tv_order_details_place_order).setOnClickListener(this);
        // Shows the last used address from preferences at once, before any server data arrives.
        loadLocation();
    }

    @Override
    protected void initData() {
        if(mBasePresenter!=null){
            if(!TextUtils.isEmpty(goodsSku)){//立即购买生成订单
                // goodsCount is only used on this quick-purchase path.
                mBasePresenter.loadOrderPreview(goodsSku,isSampleOrder,goodsCount);
            }else{//购物车中结算
                mBasePresenter.loadOrderConfirm();
            }
        }
    }

    @Override
    public void showOrderDetails(List<OrderDetailsBaseBean> details) {
        // Beans are handled in list order; the type 3 branch uses orderGoods, so the type 2 goods
        // bean must have been handled earlier in this call or a previous one.
        for(OrderDetailsBaseBean bean:details){
            // Shown as soon as the list has any entry, even a null one.
            operationLayout.setVisibility(View.VISIBLE);
            if(bean!=null){
                switch (bean.getBeanType()){
                    case 1:
                        if(bean instanceof LocationBean){//地址
                            // A server address is adopted only when none is loaded; it is saved as
                            // JSON and read back through loadLocation so both sources fill the
                            // views the same way.
                            if(location==null){
                                UserPrefs.saveLastUseLocation(this,new Gson().toJson(bean));
                                loadLocation();
                            }
                        }
                        break;
                    case 2://商品列表
                        if(bean instanceof OrderGoodsBean){
                            // Binding sets orderGoods, which the two calls after it read;
                            // resetCashUsage then clears any balance choice for the new goods.
                            bindOrderGoods((OrderGoodsBean)bean);
                            updatePayMethodView();
                            resetCashUsage();
                        }
                        break;
                    case 3://购物券数据
                        if(bean instanceof RechargeCardListBean){
                            rechargeCardList=(RechargeCardListBean)bean;
                            applyRechargeCardData();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void showOrderSuccess(OrderSuccessBean successBean) {
        if(orderGoods!=null&&successBean!=null){
            // toPay of 1 sends the amount last stored by updatePayAmount to the pay screen and
            // leaves this screen open; any other value goes straight to the result screen and
            // closes this one.
            if(successBean.getToPay()==1){//需要在线支付
                AppRouter.navigateToPayResult(this,
                        "/app/order/pay",true,successBean.getOrderNo(),
                        orderGoods.getPayAmount());
            }else{
                AppRouter.navigate("/app/order/orderresult");
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_order_details_loation://有收货地址
            case R.id.ll_order_details_add_location://需要选择一个收货地址
                // Both address rows open the address manager; its RESULT_LOCATION reply is handled
                // in onActivityResult by rereading the saved address.
                AppRouter.navigateForResult(this,"/app/location/manager",0);
                break;
            case R.id.tv_order_details_place_order://下订单
                placeOrder();
                break;
            case R.id.rl_order_details_pay_method://选择支付方式
                showPayMethodDialog();
                break;
            case R.id.ll_order_details_cash://选择余额
                toggleCash();
                break;
            case R.id.ll_order_details_card://选择积分
                // The card picker receives what is still owed after the balance deduction, e.g.
                // total 100 with 30 from the balance passes 70, together with the current
                // selection as JSON; BigDecimal built from strings keeps the subtraction in
                // decimal.
                double total=payType==1?orderGoods.getActualAmount():orderGoods.getDepositAmount();
                double cashAmount=orderGoods.getCashDeduct();
                AppRouter.navigateToCardSelect(this,
                        "/app/recharge/card",
                        1,
                        true,
                        new BigDecimal(String.valueOf(total)).subtract(new BigDecimal(String.valueOf(cashAmount))).doubleValue(),
                        new Gson().toJson(rechargeCards),0);
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A row whose tag is null is ignored; otherwise its SKU opens the goods details.
        CartGoodsBean cartGoodsBean=(CartGoodsBean)view.getTag();
        if(cartGoodsBean!=null){
            AppRouter.navigateToProductSku("/app/goods/details",cartGoodsBean.getSku());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply's data is not read; the location is reread from UserPrefs.
        if(resultCode==RESULT_LOCATION){//从地址列表返回地址数据
            loadLocation();
        }
        if(resultCode==RESULT_RECHARGE_CARD){//选择购物卡后返回
            // data is used without a check, so this result code must come with an intent carrying
            // the card JSON.
            String json=data.getStringExtra(RECHARGE_CARD_RESULT_KEY);
            rechargeCards=new Gson().fromJson(json, new TypeToken<List<RechargeCardBean>>(){}.getType());
            updateCardUsage();
        }
    }

    /**
     * 切换使用余额状态
     */
    private void toggleCash(){
        if(orderGoods!=null){
            // A disabled balance row does nothing; switching off drops the deduction at once,
            // while switching on leaves the amount to refreshPaymentAmounts.
            if(cashEnabled){//余额可用
                if(orderGoods.isCashUsed()){//不使用余额
                    orderGoods.setCashUsed(false);
                    orderGoods.setCashDeduct(0);
                }else{//使用余额
                    orderGoods.setCashUsed(true);
                }
                // Deductions must be recomputed before updatePayAmount subtracts them.
                refreshPaymentAmounts();
                updatePayAmount();
                cashSelectIcon.setSelected(orderGoods.isCashUsed());
            }
        }
    }

    /**
     * 切换使用积分状态
     */
    private void updateCardUsage(){
        if(orderGoods!=null){
            if(cardEnabled){//积分可用
                // An empty selection counts as no card and zeroes its deduction.
                if(rechargeCards!=null&&rechargeCards.size()>0){//使用积分
                    orderGoods.setCardUsed(true);
                }else{//不使用积分
                    orderGoods.setCardUsed(false);
                    orderGoods.setCardDeduct(0);
                }
                refreshPaymentAmounts();
                updatePayAmount();
            }
        }
    }

    /**
     * 计算积分和余额的抵扣金额
     */
    private void refreshPaymentAmounts(){
        // Worked case with total 100, balance 30 and cards 80: turning the balance on gives a cash
        // deduction of 30 and 70 to pay; then selecting the cards sets the card deduction to
        // 100-30=70, cash stays 30, and updatePayAmount shows 0.
        double cash=orderGoods.getBalanceAmount();//余额总数量
        // Also rebuilds cardNumbers as a side effect.
        double card=getCardBalanceTotal();//积分总数量

        double total=payType==1?orderGoods.getActualAmount():orderGoods.getDepositAmount();//应付总金额
        double cardDeduct=orderGoods.getCardDeduct();//积分抵扣
        double cashDeduct=orderGoods.getCashDeduct();//余额抵扣

        // Building from String.valueOf keeps the digits the double prints, so 0.1 stays 0.1 rather
        // than its binary approximation.
        BigDecimal totalBigDecimal=new BigDecimal(String.valueOf(total));
        BigDecimal cardDeductBigDecimal=new BigDecimal(String.valueOf(cardDeduct));
        BigDecimal  cashDeductBigDecimal=new BigDecimal(String.valueOf(cashDeduct));
        //计算积分
        if(orderGoods.isCardUsed()){//使用积分--设置积分抵扣
            cardAvailableText.setSelected(true);
            //需要抵扣的总金额
            //金额减去余额
            double deduct=totalBigDecimal.subtract(cashDeductBigDecimal).doubleValue();
            if(card>=deduct){//积分抵扣完全用得完
                cardAvailableText.setText(String.format(getString(R.string.order_details_de_format),deduct));
                orderGoods.setCardDeduct(deduct);
                // Cards cover the whole remainder, so an unused balance row is disabled because
                // nothing is left for it.
                if(!orderGoods.isCashUsed()){//余额未使用
                    cashEnabled=false;
                    updateCashEnabled();
                }
            }else{//积分抵扣完全用不完
                cardAvailableText.setText(String.format(getString(R.string.order_details_de_format),card));
                orderGoods.setCardDeduct(card);
            }
        }else{//不使用积分--重置积分抵扣
            orderGoods.setCardDeduct(0);
            cardAvailableText.setSelected(false);
            if(rechargeCardList!=null){
                cardAvailableText.setText(String.format(getString(R.string.order_details_cord_available),rechargeCardList.getTotal()));
            }
            // Releasing the cards makes the balance usable again if an earlier call had disabled
            // it.
            if(!cashEnabled){//之前余额不可用
                cashEnabled=true;
                updateCashEnabled();
            }
        }

        //计算余额
        if(orderGoods.isCashUsed()){//使用余额--设置余额抵扣
            cashAvailableText.setSelected(true);
            //需要抵扣的总金额
            //金额减去积分
            double deduct=totalBigDecimal.subtract(cardDeductBigDecimal).doubleValue();
            if(cash>=deduct){//余额抵扣完全用得完
                cashAvailableText.setText(String.format(getString(R.string.order_details_de_format),deduct));
                orderGoods.setCashDeduct(deduct);
                if(!orderGoods.isCardUsed()){//积分未使用
                    cardEnabled=!cashEnabled;
                    updateCardEnabled();
                }
            }else{//余额抵扣完全用不完
                cashAvailableText.setText(String.format(getString(R.string.order_details_de_format),cash));
                orderGoods.setCashDeduct(cash);
            }
        }else{//不使用余额--重置余额抵扣
            orderGoods.setCashDeduct(0);
            cashAvailableText.setSelected(false);
            cashAvailableText.setText(String.format(getString(R.string.order_details_cash_available),cash));
            // With the balance off, cards are re-enabled if an earlier call had disabled them.
            if(!cardEnabled){//之前积分不可用
                cardEnabled=true;
                updateCardEnabled();
            }
        }
    }

    /**
     * 重置余额使用状态
     */
    private void resetCashUsage(){
        cashEnabled=true;
        orderGoods.setCashUsed(false);
        orderGoods.setCashDeduct(0);//余额抵扣金额
        cashSelectIcon.setSelected(false);
        double cash=orderGoods.getBalanceAmount();//余额总数量
        cashAvailableText.setText(String.format(getString(R.string.order_details_cash_available),cash));
        // A balance below 1 disables the row, e.g. 0.5 gives false.
        cashEnabled=cash>=1;
        updateCashEnabled();

        if(isSampleOrder==0&&cashEnabled){//打样不能使用余额  余额必须不少于1
            cashLayout.setVisibility(View.VISIBLE);
        }else{
            cashLayout.setVisibility(View.GONE);
        }
        // Cash on delivery with no deposit leaves nothing to pay now, so the row is hidden
        // whatever the checks above chose.
        if(payType==2&&orderGoods.getToPay()==0){//不需要再支付了
            cashLayout.setVisibility(View.GONE);
        }
    }
    private void applyRechargeCardData(){
        // Needs orderGoods and rechargeCardList to be set already.
        orderGoods.setCardDeduct(0);//重置积分抵扣金额
        // The cards chosen under the old pay type are dropped with their deduction.
        rechargeCards=null;
        cardNumbers="";
        orderGoods.setCardUsed(false);
        int rechargeCardTotal=rechargeCardList.getTotal();
        // A total of zero disables the card row and shows the no-card text; otherwise the total is
        // formatted into the available text.
        if(rechargeCardTotal==0){
            cardEnabled=false;
            cardAvailableText.setText(getString(R.string.order_details_cord_no_available));
        }else{
            cardEnabled=true;
            cardAvailableText.setText(String.format(getString(R.string.order_details_cord_available),rechargeCardTotal));
        }
        updateCardEnabled();
        cardLayout.setVisibility(View.VISIBLE);
        if(payType==2&&orderGoods.getToPay()==0){//不需要再支付了
            cardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A disabled view delivers no clicks, so this also stops the row from reaching toggleCash.
     */
    private void updateCashEnabled(){
        cashLayout.setEnabled(cashEnabled);
        cashText.setEnabled(cashEnabled);
        cashSelectIcon.setEnabled(cashEnabled);
        cashAvailableText.setEnabled(cashEnabled);

    }
    private void updateCardEnabled(){
        cardLayout.setEnabled(cardEnabled);
        cardText.setEnabled(cardEnabled);
        cardAvailableText.setEnabled(cardEnabled);
    }

    /**
     * 下单
     */
    private void placeOrder(){
        // The address is the only check here; amounts and card numbers are sent as last computed.
        if(location==null){
            ToastUtil.showTextShort(getString(R.string.order_details_add_location_recommend),this);
            return;
        }
        if(mBasePresenter!=null){
            // The balance deduction and card numbers come from the last refreshPaymentAmounts run;
            // the card amount itself is not sent, only the numbers.
            mBasePresenter.submitOrder(location.getId(),
                    buildOrderOpeJson(), messageInput.getText().toString(),
                    isSampleOrder,payType,orderGoods.getCashDeduct(),cardNumbers);
        }
    }

    /**
     * 显示支付方式选择dialog
     */
    private void showPayMethodDialog(){
        // Sample orders keep the default pay type.
        if(isSampleOrder==0){
            PayMethodDialog payMethodDialog=new PayMethodDialog();
            payMethodDialog.showWithPayMethod(getSupportFragmentManager(),payType, new PayMethodDialog.OnPayMethodSelectListener() {
                @Override
                public void onSelected(int method) {
                    // The base amount switches between full and deposit, so both deductions are
                    // cleared before the views and amount are redrawn.
                    payType=method;
                    resetCashUsage();
                    applyRechargeCardData();
                    updatePayMethodView();//更新支付样式
                    updatePayAmount();//更新支付金额
                }
            });
        }else{
            //打样单不能选择支付方式
            ToastUtil.showTextShort(getString(R.string.order_details_pay_method_no_select),this);
        }
    }

    /**
     * 处理支付方式
     */
    private void updatePayMethodView(){
        if(orderGoods!=null){
            if(1==payType){//全款
                payMethodText.setText(getString(R.string.order_details_online_pay));
                downPayLayout.setVisibility(View.GONE);
                finalPayLayout.setVisibility(View.VISIBLE);
                finalPriceText.setText(String.format(getString(R.string.good_price),orderGoods.getActualAmount()));
            }else if(2==payType){//货到付款
                payMethodText.setText(getString(R.string.order_details_pay_delivery));
                // toPay of 0 under cash on delivery means no deposit, so the final row shows 0;
                // otherwise the deposit row replaces it.
                if(orderGoods.getToPay()==0){//不需要付定金
                    downPayLayout.setVisibility(View.GONE);
                    finalPayLayout.setVisibility(View.VISIBLE);
                    finalPriceText.setText(String.format(getString(R.string.good_price),0f));
                }else{
                    downPayLayout.setVisibility(View.VISIBLE);
                    finalPayLayout.setVisibility(View.GONE);
                    finalPriceText.setText(String.format(getString(R.string.good_price),orderGoods.getActualAmount()));
                }
            }
        }
    }

    /**
     * 更新支付总金额
     */
    private void updatePayAmount(){
        if(orderGoods!=null){
            // The base stays 0 for cash on delivery without a deposit or for any other pay type.
            // Example: full payment of 99.9 with 20.5 from the balance and 30 from cards stores
            // and shows 49.4.
            double actualAmount=0;
            if(1==payType){//全款
                actualAmount=orderGoods.getActualAmount();
            }else if(2==payType){//货到付款
                if(orderGoods.getToPay()!=0){//需要付定金
                    actualAmount=orderGoods.getDepositAmount();
                }
            }
            //需要抵扣的总金额
            BigDecimal currentPayAmount=new BigDecimal(String.valueOf(actualAmount));
            BigDecimal deductAmount=new BigDecimal(String.valueOf(orderGoods.getCashDeduct()))
                    .add(new BigDecimal(String.valueOf(orderGoods.getCardDeduct())));
            currentPayAmount=currentPayAmount.subtract(deductAmount);
            // Stored so showOrderSuccess can pass it to the payment screen.
            orderGoods.setPayAmount(currentPayAmount.doubleValue());
            totalAmountText.setText(String.format(getString(R.string.good_price),currentPayAmount.doubleValue()));
        }
    }

    private void loadLocation(){
        String json=UserPrefs.getLastUseLocation(this);
        // When no address is saved, the parse gives null and the add-address row is shown instead.
        LocationBean locationBean=new Gson().fromJson(json,LocationBean.class);
        if(locationBean!=null){
            location=locationBean;
            addLocationLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
            locationName.setText(locationBean.getReceiveName());
            locationMobile.setText(locationBean.getMobile());
            locationDetails.setText(String.format(getString(R.string.order_details_location_format),
                    locationBean.getProvinceName(),locationBean.getCityName(),
                    locationBean.getAreaName(),locationBean.getAddressDetail()));
            // isDefault of 1 shows the default flag; any other value hides it.
            if(1==locationBean.getIsDefault()){
                defaultFlag.setVisibility(View.VISIBLE);
            }else{
                defaultFlag.setVisibility(View.GONE);
            }
        }else{
            location=null;
            addLocationLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.GONE);
        }
    }

    private void bindOrderGoods(OrderGoodsBean bean){
        if(bean!=null){
            orderGoods=bean;
            // The real price row uses codActualAmount, while the final row starts at the full
            // actual amount until updatePayMethodView adjusts it.
            realPriceText.setText(String.format(getString(R.string.good_price),bean.getCodActualAmount()));
            downPayPriceText.setText(String.format(getString(R.string.good_price),bean.getDepositAmount()));
            finalPriceText.setText(String.format(getString(R.string.good_price),bean.getActualAmount()));
            // Uses whatever deductions the bean already carries.
            updatePayAmount();

            if(goodsAdapter!=null){
                goodsAdapter.setItems(bean.getItemList());
            }
        }
    }

    /**
     * 已选购物卡的总余额，同时拼接卡号
     */
    private double getCardBalanceTotal(){
        double total=0;
        // Reset on each call so numbers do not pile up across recomputations; null cards are
        // skipped, and two cards A and B give A,B.
        cardNumbers="";
        if(rechargeCards!=null){
            for(RechargeCardBean bean:rechargeCards){
                if(bean!=null){
                    total+=bean.getBalance();
                    if(!TextUtils.isEmpty(cardNumbers)){
                        cardNumbers=cardNumbers+",";
                    }
                    cardNumbers=cardNumbers+bean.getCardNo();
                }
            }
        }
        return total;
    }

    private String buildOrderOpeJson(){
        boolean skuAssigned=false;
        List<OrderOpeBean> beans=new ArrayList<>();
        for(CartGoodsBean goodsBean:cartGoods){
            if(goodsBean!=null){
                String sku=goodsBean.getSku();
                String count;
                // Quick purchase or per-bottle mode sends the count as is; otherwise the count is
                // in boxes and is multiplied by boxSpec, e.g. 3 boxes of 12 sends 36.
                if(goodsBean.getSellingMode()==1||!TextUtils.isEmpty(goodsSku)){//按瓶售卖
                    count=goodsBean.getCount()+"";
                    beans.add(new OrderOpeBean(sku,count));
                }else{//按箱售卖
                    int box=goodsBean.getCount();
                    int boxSpec=goodsBean.getBoxSpec();
                    count=(box*boxSpec)+"";
                    beans.add(new OrderOpeBean(sku,count));
                }
                // Only the first non-null item's SKU is saved under order_sku, which
                // OrderResultActivity reads to load recommendations.
                if(!skuAssigned){
                    SharedPrefs.putPref(OrderDetailsActivity.this,"order_sku",sku);
                    skuAssigned=true;
                }
            }
        }
        return new Gson().toJson(beans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy so a FinishOrderEvent can close this screen;
        // unregistering there drops the bus's reference to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleSendedEvents(FinishOrderEvent event){
        // Any non-null FinishOrderEvent closes this screen.
        if(event!=null){
            finish();
        }
    }
}
