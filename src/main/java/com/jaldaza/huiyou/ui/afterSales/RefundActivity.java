/*
 * Shows the refund application form for one order. The order arrives as JSON through
 * router-injected extras and is parsed to list its goods and to work out a maximum refund amount,
 * which is shown both as fixed text and in a pre-filled editable field. Choosing a goods state in
 * a dialog decides which of those two views is visible, and once a reason is also chosen the
 * submit button is enabled. Submitting uploads any chosen photos through the presenter, whose
 * callback joins the returned URLs and sends the application; on success, listeners are refreshed
 * and the order and application detail screens open. Photos come from a shared picker and are held
 * in one list that the photo grid adapter also displays.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.afterSales.adapter.PhotoAdapter;
import com.jaldaza.huiyou.ui.afterSales.adapter.RefundGoodsAdapter;
import com.jaldaza.huiyou.ui.afterSales.presenter.AfterSalesApplyPresenter;
import com.jaldaza.huiyou.ui.dialog.PhotoSelectDialog;
import com.jaldaza.huiyou.ui.dialog.RefundReasonDialog;
import com.jaldaza.huiyou.ui.dialog.RegoodsStateDialog;
import com.jaldaza.huiyou.util.BigDecimalUtil;
import com.jaldaza.huiyou.util.CartJsonUtil;
import com.jaldaza.huiyou.util.ImageCompressUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.RefreshEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：申请退款界面
 */
@Route(path = "/app/my/refund")
public class RefundActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UiCallbacks.PayCountView, PhotoAdapter.OnPhotoClickListener {

    /**
     * Position the photo adapter reports for its add tile: onItemClick opens the photo source
     * dialog for it and previews the image at any other position.
     */
    public static final int ADD_PHOTO_POSITION = -1;
    /**
     * Request codes that onActivityResult checks together with the picker's result code, so each
     * result is applied only to the screen it came back from.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_PREVIEW_IMAGE = 101;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    /**
     * The same list instance is handed to the photo adapter, and it is cleared and refilled in
     * place when picker results arrive; uploadImages reads the paths from it.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Both flags must be true before the submit button is enabled; each is set once its dialog
     * returns a choice and is never cleared.
     */
    private boolean goodsStateSelected = false;
    private boolean reasonSelected = false;
    /**
     * Chooses the amount that is sent: the edited field when true, refundMaxAmount otherwise.
     */
    private boolean goodsReceived = false;
    private RecyclerView goodsRecycler;           //退款商品列表
    private TextView goodsStateText;          //退货状态
    private TextView reasonText;              //退款原因
    private TextView amountText;              //商品总金额
    private EditText amountEdit;              //实际退款金额
    private TextView recommendText;           //推荐退款金额
    private EditText messageEdit;             //申请留言
    private Button submitButton;            //提交按钮
    /**
     * Set by calculateRefundAmount; it caps the typed amount and is sent unchanged when goods were
     * not received. It stays 0 when the order JSON did not parse.
     */
    private double refundMaxAmount = 0;       //最大可退款金额

    @Autowired
    public String orderNo;                    //订单编号
    @Autowired
    public String orderDetailsJson;           //订单详情
    @Autowired
    public int returnType;                    //售后类型
    private OrderDetailsBean orderDetails;          //订单信息
    private List<CartGoodsBean> goods;              //商品信息


    @Override
    protected Presenter createPresenter() {

        return createRefundPresenter();
    }

    protected AfterSalesApplyPresenter createRefundPresenter() {

        return new AfterSalesApplyPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_refund;
    }

    @Override
    protected void initTitleBar() {

        //设置标题栏
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.refund_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {

        // Fills orderNo, orderDetailsJson and returnType from the intent extras; initData parses
        // orderDetailsJson, so this must have run before it.
        ARouter.getInstance().inject(this);

        initImagePicker();
        //控件初始化
        goodsRecycler = (RecyclerView) findViewById(R.id.rv_refund_goods);                   //退款商品列表
        goodsStateText = (TextView) findViewById(R.id.tv_refund_goods_state);                //退货状态
        reasonText = (TextView) findViewById(R.id.tv_refund_reason);                         //退款原因
        amountText = (TextView) findViewById(R.id.tv_refund_amount);                         //商品总金额
        amountEdit = (EditText) findViewById(R.id.et_refund_amount);                         //实际退款金额
        recommendText = (TextView) findViewById(R.id.tv_refund_amount_recommend);            //推荐退款金额
        messageEdit = (EditText) findViewById(R.id.et_refund_message);                       //申请留言
        submitButton = (Button) findViewById(R.id.bt_refund_complete);                       //提交按钮
        photoRecycler = (RecyclerView) findViewById(R.id.rv_refund_photo);
        findViewById(R.id.rl_refund_goods_state).setOnClickListener(this);            //商品状态
        findViewById(R.id.rl_refund_reason).setOnClickListener(this);                 //退款原因
        submitButton.setOnClickListener(this);

        // The adapter is given selectedImages itself, and the grid has 4 columns, matching the
        // picker's limit of 4 images.
        photoAdapter = new PhotoAdapter(this, selectedImages, 4);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setListener(this);
    }

    @Override
    protected void initData() {

        // Gson gives null for a null JSON string, which leaves orderDetails and goods null; then
        // no goods list is shown, no amount is calculated, and submitRefund returns without
        // sending.
        orderDetails = new Gson().fromJson(orderDetailsJson, OrderDetailsBean.class);
        // 商品信息
        if (orderDetails != null) {
            goods = orderDetails.getProducts();

            goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
            RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(this, goods);
            goodsRecycler.setAdapter(goodsAdapter);
        }

        //设置推荐金额
        calculateRefundAmount();
    }

    /**
     * State 0 shows the editable amount and state 1 shows the fixed amount text; any other value
     * changes nothing, not even the chosen flag.
     */
    private RegoodsStateDialog.OnRegoodsStateListener goodsStateListener = new RegoodsStateDialog.OnRegoodsStateListener() {
        @Override
        public void onStateSelected(int state) {

            switch (state) {
                case 0:     //已收到货
                    goodsStateText.setText(R.string.refund_goods_received);
                    setGoodsReceived(true);
                    break;
                case 1:     //未收到货
                    goodsStateText.setText(R.string.refund_goods_not_received);
                    setGoodsReceived(false);
                    break;
                default:
                    break;
            }
        }
    };

    private RefundReasonDialog.OnRefundReasonListener reasonListener = new RefundReasonDialog.OnRefundReasonListener() {
        @Override
        public void onReasonSelected(String reason) {

            // Only the reason's text is kept; submitRefund reads it back from reasonText.
            reasonSelected = true;
            reasonText.setText(reason);
            updateSubmitButton();
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_refund_goods_state:    //商品状态
                new RegoodsStateDialog().showWithListener(getSupportFragmentManager(), goodsStateListener);
                break;
            case R.id.rl_refund_reason:         //退款原因
                new RefundReasonDialog().showWithListener(getSupportFragmentManager(), reasonListener);
                break;
            case R.id.bt_refund_complete:       //提交
                // Submitting always goes through the image step first. The request is then sent
                // either directly or from showUploadedImages after the upload.
                uploadImages();
                break;
            default:
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        Intent intent;
        switch (position) {
            case ADD_PHOTO_POSITION:
                showImageSourceDialog();
                break;
            default:
                intent = new Intent(this, ImagePreviewDelActivity.class);
                // The preview screen gets the adapter's current images and returns the list left
                // after any deletions, which onActivityResult applies under REQUEST_PREVIEW_IMAGE.
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) photoAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
                break;
        }
    }

    private void uploadImages() {

        if (mBasePresenter == null || photoAdapter == null) {
            return;
        }

        // With no photos an empty image string is sent; otherwise each selected item's local path
        // is compressed before the presenter uploads it.
        if (selectedImages.size() == 0) {
            submitRefund("");
        } else {

            List<String> pathItems = new ArrayList<>();
            for (ImageItem pItem : selectedImages) {
                pathItems.add(pItem.path);
            }
            ((AfterSalesApplyPresenter) mBasePresenter).uploadImages(ImageCompressUtil.compressImages(this, pathItems));
        }
    }

    /**
     * 提交退款
     */
    private void submitRefund(String applyImage) {

        // goods is null when the order JSON did not parse, and then nothing is sent.
        if (mBasePresenter == null || goods == null) {
            return;
        }

        String applyMessage = messageEdit.getText().toString().trim();           //退款留言
        String reason = reasonText.getText().toString();                         //退款原因
        String selectGoodsJson = CartJsonUtil.toOrderJson(goods);                //选择的商品信息
        // When goods were received, the typed amount (already capped by the watcher) is sent as
        // text; otherwise the full maximum is sent, because the edit field is hidden in that case.
        String amount = goodsReceived ? amountEdit.getText().toString() : String.valueOf(refundMaxAmount);       //实际退款金额
        ((AfterSalesApplyPresenter) mBasePresenter).submitApply(orderNo, 1, amount, returnType, applyMessage, reason, selectGoodsJson, applyImage);
    }

    /**
     * 申请提交成功，跳转界面
     */
    @Override
    public void showApplySuccess(int applyId) {

        // Posts a refresh event for any subscribers, then opens the order detail screen and the
        // apply detail screen in that order, and closes this form.
        EventBus.getDefault().post(new RefreshEvent());
        AppRouter.navigateToOrderDetail("/app/my/order/details", orderNo);  // 订单详情
        AppRouter.navigateToApplyDetail(this, "/app/my/afsadetails", applyId);       // 申请详情
        finish();
    }

    @Override
    public void showUploadedImages(List<String> urlList) {

        // A null list counts as a failed upload: a network toast is shown and nothing is
        // submitted.
        if (urlList == null) {
            ToastUtil.showTextShort(this.getString(R.string.check_net), this);
        } else {
            StringBuilder imageUrls = new StringBuilder();
            boolean first = true;
            for (String url : urlList) {
                // Puts a comma before every URL except the first, so [a, b, c] gives "a,b,c"; a
                // single URL is used as is, and an empty list submits an empty string.
                if (urlList.size() > 1 && !first) {
                    imageUrls.append(",");
                }
                first = false;
                imageUrls.append(url);
            }
            submitRefund(imageUrls.toString());
        }
    }

    /**
     * 功能：计算推荐退款金额
     */
    private void calculateRefundAmount() {

        if (orderDetails == null) {
            return;
        }
        // 商品金额
        BigDecimal totalAmount = new BigDecimal("0");
        // The goods total is quantity times final price, summed over the products and skipping
        // null entries; for example 2 × 50 plus 1 × 20 gives 120.
        List<CartGoodsBean> productBeanList = orderDetails.getProducts();
        if (productBeanList != null) {
            for (CartGoodsBean productBean : productBeanList) {         // 购买商品的总金额
                if (productBean != null) {
                    BigDecimal productPrice = BigDecimalUtil.multiply(productBean.getQuantity(), productBean.getFinalPrice());
                    totalAmount = BigDecimalUtil.add(totalAmount, productPrice);
                }
            }
        }

        // 实际支付的金额
        double totalPayAmount = 0;      //支付金额
        // Pay method 2 takes the deposit amount and pay method 1 takes the order amount as the
        // total paid; any other method leaves it at 0.
        if (orderDetails.getPayMethod() == 2) {
            totalPayAmount = orderDetails.getDepositAmount();
        } else if (orderDetails.getPayMethod() == 1) {
            totalPayAmount = orderDetails.getAmount();
        }
        // 退款抵扣商品金额
        BigDecimal payDeductionAmount = new BigDecimal("0");
        // Each part paid by a given means becomes its share of the total paid, applied to the
        // goods total. For example, goods of 120 and a payment of 80, with usePayAmount 60 and
        // useBalanceAmount 20, give 90 + 30 = 120. A part that is 0 or less adds nothing.
        if (orderDetails.getUsePayAmount() > 0) {
            BigDecimal payRate = BigDecimalUtil.divide(orderDetails.getUsePayAmount(), totalPayAmount, 10);
            payDeductionAmount = BigDecimalUtil.multiply(totalAmount, payRate);
        }
        // 退款抵扣余额金额
        BigDecimal cashDeductionAmount = new BigDecimal("0");
        if (orderDetails.getUseBalanceAmount() > 0) {
            BigDecimal payRate = BigDecimalUtil.divide(orderDetails.getUseBalanceAmount(), totalPayAmount, 10);
            cashDeductionAmount = BigDecimalUtil.multiply(totalAmount, payRate);
        }
        // The sum is turned into a double, the form used for formatting, capping and submission.
        refundMaxAmount = BigDecimalUtil.add(payDeductionAmount, cashDeductionAmount).doubleValue();

        showRefundAmount();
    }

    /**
     * 功能：设置退款金额
     */
    private void showRefundAmount() {

        // One maximum value fills the fixed text, the pre-filled editable field and the hint, so
        // both amount views start from the same number.
        String priceText = String.format(getString(R.string.good_price), refundMaxAmount);
        amountText.setText(priceText);

        String amountStr = String.format(getString(R.string.float_format), refundMaxAmount);
        amountEdit.setText(amountStr);
        recommendText.setText(String.format(getString(R.string.refund_max_amount), refundMaxAmount));

        // The watcher is attached only after the field is pre-filled, so that fill is not checked
        // as typed input; lastText is first set by the next edit.
        amountEdit.addTextChangedListener(this);
    }

    /**
     * 功能：设置是否已收到货
     */
    private void setGoodsReceived(boolean receive) {

        // Marks the goods state as chosen whichever value was picked, then shows the editable
        // amount when goods arrived and the fixed amount text when they did not.
        goodsStateSelected = true;
        goodsReceived = receive;
        if (receive) {
            amountText.setVisibility(View.GONE);
            amountEdit.setVisibility(View.VISIBLE);
        } else {
            amountText.setVisibility(View.VISIBLE);
            amountEdit.setVisibility(View.GONE);
        }
        updateSubmitButton();
    }

    /**
     * 功能：更新提交按钮状态
     */
    private void updateSubmitButton() {

        if (goodsStateSelected && reasonSelected) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /*实际退款金额编辑框监听*/
    private String lastText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Keeps the text as it was before each change, so afterTextChanged can tell an insertion,
        // which makes the text longer, from a deletion.
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String text = s.toString();
        if (!TextUtils.isEmpty(text)) {
            int length = text.length();
            // 被删除的不需要处理
            if (length > lastText.length()) {
                // 第一位输入0的话只能输点
                if ("0".equals(lastText)) {
                    // When the previous text was "0", a typed character other than a dot replaces
                    // the zero: "0" then "5" gives "5", while "0." is kept.
                    String lastChar = text.substring(length - 1, length);
                    if (!lastChar.equals(".")) {
                        amountEdit.setText(lastChar);
                        amountEdit.setSelection(1);
                    }
                }

                // 小数点后多于2位
                String[] amountParts = text.split("\\.");
                // More than two digits after the dot drops the last typed character, so "12.345"
                // becomes "12.34". Each setText in this method fires the watcher again on the new
                // text.
                if (amountParts.length == 2 && amountParts[1].length() > 2) {
                    String delText = text.substring(0, length - 1);
                    amountEdit.setText(delText);
                    amountEdit.setSelection(delText.length());
                }
            }
        }

        try {
            // 输入金额大于可退款额，修正为最大可退金额
            Double amount = Double.valueOf(s.toString());
            if (amount > refundMaxAmount) {

                String maxAmount = String.format(getString(R.string.float_format), refundMaxAmount);
                amountEdit.setText(maxAmount);
                amountEdit.setSelection(maxAmount.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImagePicker() {
        // The picker is a singleton, so these settings stay in force for its later uses: a camera
        // tile, a rectangular 800 by 800 crop box saved at 1000 by 1000, and at most 4 images.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(4);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }


    private void showImageSourceDialog() {
        new PhotoSelectDialog().showWithListener(getSupportFragmentManager(), new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onCamera() {
                // Camera results come back under the same request code as album picks, and the
                // limit is set again before each launch.
                ImagePicker.getInstance().setSelectLimit(4);
                Intent intent = new Intent(RefundActivity.this, ImageGridActivity.class);
                intent.putExtra("TAKE", true); // 是否是直接打开相机
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }

            @Override
            public void onAlbum() {
                ImagePicker.getInstance().setSelectLimit(4);
                Intent intent = new Intent(RefundActivity.this, ImageGridActivity.class);
                // Passing the last returned list lets the grid start with those images already
                // selected; the list is null before the first result.
                intent.putExtra("IMAGES", pickedImages);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    /**
     * Holds the latest list returned by the picker or the preview, and is handed back to the album
     * on its next launch.
     */
    ArrayList<ImageItem> pickedImages = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches replace the contents of selectedImages with the returned list, keeping the
        // list object the adapter holds; a result with another request code, or with no data or
        // list, is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {     //添加图片返回
            if (data != null && requestCode == REQUEST_PICK_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (pickedImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    photoAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {    //预览图片返回
            if (data != null && requestCode == REQUEST_PREVIEW_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (pickedImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    photoAdapter.setImages(selectedImages);
                }
            }
        }
    }

    /**
     * 图片加载器
     */
    private static class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {

            // Images are loaded from local file paths, with a default image while loading and on
            // error; with no activity nothing is loaded.
            if (activity == null) {
                return;
            }
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

            if (activity == null) {
                return;
            }
            // The preview loads the same way but without a placeholder or error image.
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }
}
