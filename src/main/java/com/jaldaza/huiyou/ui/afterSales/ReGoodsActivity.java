/*
 * Handles a request to return goods from an order. It reads the order number, order details JSON
 * and return type from the launching intent, then shows the products and collects a reason, a
 * return count, a note and up to four photos. The return count drives calculatePayAmount, which
 * splits the refund between balance and the other payment in proportion to what each paid. The
 * count also sets whether the plus and minus controls are enabled. Submitting sends the apply at
 * once, or first compresses and uploads the photos through AfterSalesApplyPresenter, whose upload
 * callback then sends it. On success it posts an order-changed event, opens the order and apply
 * detail screens and closes.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.afterSales.adapter.PhotoAdapter;
import com.jaldaza.huiyou.ui.afterSales.adapter.RefundGoodsAdapter;
import com.jaldaza.huiyou.ui.afterSales.presenter.AfterSalesApplyPresenter;
import com.jaldaza.huiyou.ui.dialog.PhotoSelectDialog;
import com.jaldaza.huiyou.ui.dialog.RefundReasonDialog;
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
import com.obnolix.common.event.OrderChangedEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货页面
 */

@Route(path = "/app/my/regoods")
public class ReGoodsActivity extends BaseActivity implements View.OnClickListener
        ,UiCallbacks.PayCountView,PhotoAdapter.OnPhotoClickListener{
    /**
     * Return type for the whole order; initView hides the count row for it. Value 2 is the partial
     * case, which calculatePayAmount and submitRefund scale by returnCount.
     */
    public static final int RETURN_TYPE_WHOLE_ORDER = 1;
    //添加图片显示的Id
    public static final int ADD_PHOTO_POSITION = -1;
    //照片选择
    public static final int REQUEST_CODE_PICK_IMAGE = 100;
    //照片预览和删除
    public static final int REQUEST_CODE_PREVIEW_IMAGE = 101;
    //订单编号
    @Autowired
    public String orderNo;
    //订单详情
    @Autowired
    public String orderDetailsJson;
    // 退货类型
    @Autowired
    public int returnType;
    //订单详情实体
    private OrderDetailsBean orderDetails;
    //退款商品
    private List<CartGoodsBean> products;
    /**
     * Gets an empty adapter in initView, replaced in initData by one over the parsed products.
     */
    private RecyclerView goodsRecyclerView;
    //退款数量
    private RelativeLayout countLayout;
    //退款原因
    private TextView reasonText;
    //返回金额
    private TextView amountText;
    //退款说明
    private EditText messageEdit;
    //退款商品数量
    private TextView countText;
    /**
     * Minus control for the return count; updateDeleteButton keeps it disabled at a count of 1 or
     * below.
     */
    private TextView deleteText;
    /**
     * Plus control; updateAddButton enables it only while the count is under the first product's
     * quantity or piece count.
     */
    private TextView addText;
    //提交
    private Button completeButton;
    //上传图片
    private RecyclerView photoRecyclerView;
    //图片上传数据
    private PhotoAdapter photoAdapter;
    //选中的照片
    private List<ImageItem> selectedImages;
    private boolean submitted;
    //退货商品数量
    private int returnCount;
    //退款金额
    private double payAmount;

    /**
     * Starts the count at 1. initData later replaces it with the first product's full quantity or
     * piece count when the details parse.
     */
    public ReGoodsActivity() {
        selectedImages = new ArrayList<ImageItem>();
        submitted = false;
        returnCount = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regoods;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.regoods_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setTitleColor(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected Presenter createPresenter() {
        // The casts in uploadImagesAndSubmit and submitRefund expect mBasePresenter to be an
        // AfterSalesApplyPresenter, so an override of the factory must return that type.
        return createAfterSalesPresenter();
    }

    @Override
    protected void initView() {
        // Fills orderNo, orderDetailsJson and returnType from the intent. It has to run before the
        // returnType check at the end of this method and before initData parses the JSON.
        ARouter.getInstance().inject(this);
        // Configures the shared ImagePicker before any pick can be started from the photo grid.
        configImagePicker();
        photoRecyclerView = findViewById(R.id.rv_regoods_photo);
        goodsRecyclerView = findViewById(R.id.rv_regoods_goods);
        countLayout = findViewById(R.id.rl_regoods_count);
        reasonText = findViewById(R.id.tv_regoods_reason);
        amountText = findViewById(R.id.tv_regoods_amount);
        messageEdit = findViewById(R.id.et_regoods_message);
        countText = findViewById(R.id.tv_regoods_count);
        deleteText = findViewById(R.id.tv_regoods_delete);
        addText = findViewById(R.id.tv_regoods_add);
        completeButton = findViewById(R.id.bt_regoods_complete);
        // An empty list keeps the goods list attached to an adapter until initData swaps in the
        // parsed products.
        List<CartGoodsBean> emptyProducts = new ArrayList<CartGoodsBean>();
        RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(this, emptyProducts);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsRecyclerView.setAdapter(goodsAdapter);
        // The 4 passed here, the 4-column grid and the picker's select limit of 4 in
        // configImagePicker all match.
        photoAdapter = new PhotoAdapter(this, selectedImages, 4);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setListener(this);
        findViewById(R.id.rl_regoods_reason).setOnClickListener(this);
        findViewById(R.id.bt_regoods_complete).setOnClickListener(this);
        completeButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        addText.setOnClickListener(this);

        // Whole-order returns hide the count row. calculatePayAmount then uses each product's
        // bought quantity rather than returnCount.
        if (returnType == RETURN_TYPE_WHOLE_ORDER) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Gson returns null for a null JSON string. In that case products stays null, no amount is
        // shown, both count controls stay disabled and submitRefund sends nothing.
        orderDetails = new Gson().fromJson(orderDetailsJson, OrderDetailsBean.class);
        if (orderDetails != null) {
            products = orderDetails.getProducts();
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(this, products);
            goodsRecyclerView.setAdapter(goodsAdapter);

            // The count is seeded from the first product only: its quantity when sellingMode is 1,
            // else its piece count. That is the same bound updateAddButton uses, so the screen
            // opens at the maximum. Example: piece 3 gives returnCount 3, with minus enabled and
            // plus disabled.
            if (products != null && products.size() > 0) {
                CartGoodsBean product = products.get(0);
                if (product != null) {
                    if (product.getSellingMode() == 1) {
                        returnCount = product.getQuantity();
                    } else {
                        returnCount = product.getPiece();
                    }
                }
            }
        }

        // Runs after returnCount is seeded, so the first amount and button states match the count
        // shown.
        calculatePayAmount();
        updateDeleteButton();
        updateAddButton();
        countText.setText(String.valueOf(returnCount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_regoods_reason:
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog();
                // The chosen reason comes back through reasonSelectListener, which writes it to
                // reasonText, where submitRefund reads it.
                refundReasonDialog.showWithListener(getSupportFragmentManager(), reasonSelectListener);
                break;
            case R.id.tv_regoods_delete:
                changeCount(false);
                break;
            case R.id.tv_regoods_add:
                changeCount(true);
                break;
            case R.id.bt_regoods_complete:
                uploadImagesAndSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取选择理由
     */
    private RefundReasonDialog.OnRefundReasonListener reasonSelectListener = new RefundReasonDialog.OnRefundReasonListener() {
        /**
         * 拿到选择的reason
         * @param reason
         */
        @Override
        public void onReasonSelected(String reason) {
            // This label is the only place the reason is kept; submitRefund reads its text back as
            // the reason.
            reasonText .setText(reason);
            completeButton.setEnabled(true);
        }
    };

    /**
     * 图片条目点击
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // PhotoAdapter's add cell is reported as ADD_PHOTO_POSITION (-1); any other value is
        // treated as an index into its images.
        switch (position) {
            case ADD_PHOTO_POSITION:
                // 添加图片
                showPickDialog();
                break;
            default:
                // 预览并删除图片
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                // The cast needs getImages to return an ArrayList. The preview's edited list comes
                // back in onActivityResult with RESULT_CODE_BACK.
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) photoAdapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
                break;
        }
    }
    /**
     * 根据数量和商品实际价格算出退款金额
     */
    private void calculatePayAmount() {
        // Does nothing when the details did not parse, leaving payAmount at 0 and the amount label
        // unchanged.
        if (orderDetails != null) {
            BigDecimal totalPay = new BigDecimal("0");
            BigDecimal balanceRefund = new BigDecimal("0");
            BigDecimal payRefund = new BigDecimal("0");
            List<CartGoodsBean> orderProducts = orderDetails.getProducts();
            if (orderProducts != null) {
                for (CartGoodsBean product : orderProducts) {
                    if (product != null) {
                        // Under returnType 2, a product sold with sellingMode 1 counts returnCount
                        // units. Any other product counts the integer part of quantity/piece times
                        // returnCount. Other return types use the bought quantity. Example:
                        // quantity 12, piece 4 and returnCount 2 give 3 * 2 = 6 units, and at
                        // finalPrice 5 that adds 30.
                        int quantity = returnType == 2
                                ? (product.getSellingMode() == 1 ? returnCount
                                : BigDecimalUtil.divide(product.getQuantity(),
                                product.getPiece()).intValue() * returnCount)
                                : product.getQuantity();
                        totalPay = BigDecimalUtil.add(totalPay,
                                BigDecimalUtil.multiply(quantity, product.getFinalPrice()));
                    }
                }
            }
            //定金所支付的金额
            double paidAmount = 0;
            // The divisor is the deposit for payMethod 2 and the full amount for payMethod 1; any
            // other method leaves it at 0.
            if (orderDetails.getPayMethod() == 2) {
                paidAmount = orderDetails.getDepositAmount();
            } else if (orderDetails.getPayMethod() == 1) {
                paidAmount = orderDetails.getAmount();
            }

            // Each paid share is scaled by its fraction of the paid amount. Example: totalPay 30,
            // paidAmount 100, balance 40 and pay 60 give 12 + 18 = 30. Whenever the two shares add
            // up to the paid amount, the refund equals totalPay.
            if (orderDetails.getUseBalanceAmount() > 0) {
                balanceRefund = BigDecimalUtil.multiply(totalPay,
                        BigDecimalUtil.divide(orderDetails.getUseBalanceAmount(),
                                paidAmount, 10));
            }

            if (orderDetails.getUsePayAmount() > 0) {
                payRefund = BigDecimalUtil.multiply(totalPay,
                        BigDecimalUtil.divide(orderDetails.getUsePayAmount(),
                                paidAmount, 10));
            }

            // submitRefund sends this value as a string, so it has to be recomputed after every
            // count change, as changeCount does.
            payAmount = BigDecimalUtil.add(payRefund, balanceRefund).doubleValue();
            amountText.setText(String.format(getString(R.string.good_price), payAmount));
        }
    }

    /**
     * 上传图片
     */
    private void uploadImagesAndSubmit() {
        if(mBasePresenter != null && photoAdapter != null) {
            // With no pictures, the apply is sent at once with an empty image string. Otherwise it
            // is sent later from showUploadedImages, after the upload reports back.
            if (selectedImages.size() == 0) {
                // 未选择图片，直接提交申请
                submitRefund("");
            } else {
                // 压缩图片并上传
                List<String> filePath = new ArrayList<>();
                for (ImageItem item : selectedImages) {
                    filePath.add(item.path);
                }

                // The compressed files are uploaded, not the original picks. The resulting URLs
                // come back through showUploadedImages.
                List<File> files = ImageCompressUtil.compressImages(ReGoodsActivity.this,filePath);

                ((AfterSalesApplyPresenter)mBasePresenter).uploadImages(files);
            }
        }
    }

    /**
     * 提交申请
     * @param images
     */
    private void submitRefund(String images) {
        if(mBasePresenter != null && products != null) {
            // This changes the product object held in products, which the goods adapter also
            // shows. The new quantity is what goes into goodsJson, and the bought quantity is put
            // back after, for a retry and the limits. It uses the same conversion as
            // calculatePayAmount.
            Integer boughtQuantity = null;
            // With more than one product, or with any other returnType, goodsJson carries the
            // bought quantities unchanged.
            if (returnType == 2 && products.size() == 1) {
                CartGoodsBean goods = products.get(0);
                boughtQuantity = goods.getQuantity();
                if (goods.getSellingMode() == 1) {
                    goods.setQuantity(returnCount);
                } else {
                    goods.setQuantity(BigDecimalUtil.divide(goods.getQuantity(), goods.getPiece()).intValue() * returnCount);
                }
            }
            String message = messageEdit.getText().toString().trim();
            String reason = reasonText.getText().toString();
            String goodsJson = CartJsonUtil.toOrderJson(products);
            if (boughtQuantity != null) {
                products.get(0).setQuantity(boughtQuantity);
            }
            ((AfterSalesApplyPresenter)mBasePresenter).submitApply(orderNo, 2, String.valueOf(payAmount)
                    , returnType, message, reason, goodsJson, images);
        }
    }

    /**
     * 申请提交成功回调
     * @param refundId
     */
    @Override
    public void showApplySuccess(int refundId) {
        // Posted before leaving so subscribers can refresh. finish() afterwards means back
        // navigation from the detail screens does not return to this form.
        EventBus.getDefault().post(new OrderChangedEvent());
        AppRouter.navigateToOrderDetail("/app/my/order/details", orderNo);
        AppRouter.navigateToApplyDetail(this, "/app/my/afsadetails", refundId);
        finish();
    }
    /**
     * 图片上传回调
     * @param images
     */
    @Override
    public void showUploadedImages(List<String> images) {
        // A null list is shown as a network problem and nothing is submitted. An empty list
        // submits with an empty image string.
        if(images != null) {
            StringBuilder uploadUrlBuffer = new StringBuilder();
            int index = 0;
            for (String url : images) {
                // Commas go only between URLs: ["a","b","c"] becomes "a,b,c", and a single URL
                // gets none.
                if (images.size() > 1 && index > 0) {
                    uploadUrlBuffer.append(",");
                }
                uploadUrlBuffer.append(url);
                index++;
            }
            submitRefund(uploadUrlBuffer.toString());
        } else {
            //网络不可用
            ToastUtil.showTextShort(getString(R.string.check_net), this);
        }
    }

    //退货商品数量
    private void changeCount(boolean add) {
        // There is no bounds check here. The range from 1 to the maximum rests on updateAddButton
        // and updateDeleteButton disabling the controls at each end after every change.
        if (add) {
            returnCount++;
        } else {
            returnCount--;
        }
        countText.setText(String.valueOf(returnCount));
        updateAddButton();
        updateDeleteButton();
        calculatePayAmount();
    }
    //更新减少按钮状态
    private void updateDeleteButton() {
        // Disabled first, so each early return below leaves it off when there is no first product.
        deleteText.setEnabled(false);

        if (products == null || products.size() < 1) {
            return;
        }

        CartGoodsBean goods = products.get(0);
        if (goods == null) {
            return;
        }
        if (returnCount > 1) {
            deleteText.setEnabled(true);
        } else {
            deleteText.setEnabled(false);
        }
    }
    //更新增加按钮状态
    private void updateAddButton() {
        // Disabled first, so a missing product list or first product leaves the plus control off.
        addText.setEnabled(false);

        if (products == null || products.size() < 1) {
            return;
        }

        CartGoodsBean goods = products.get(0);
        if (goods == null) {
            return;
        }
        // The upper bound is the first product's quantity for sellingMode 1, else its piece count,
        // matching the start value from initData. Example: piece 3 with returnCount 3 leaves plus
        // disabled.
        int maxCount;
        if (goods.getSellingMode() == 1) {
            maxCount = goods.getQuantity();
        } else {
            maxCount = goods.getPiece();
        }
        if (returnCount < maxCount) {
            addText.setEnabled(true);
        } else {
            addText.setEnabled(false);
        }
    }

    //图片加载
    private static class GlideImageLoader implements ImageLoader {
        /**
         * Loads a local file path as a file URI, with the default image as both placeholder and
         * error image.
         */
        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            if(null!=activity)
            {
                Glide.with(activity)
                        .load(Uri.fromFile(new File(path)))
                        .error(R.drawable.ic_default_image)
                        .placeholder(R.drawable.ic_default_image)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }

        /**
         * The preview uses the same file URI load, without the placeholder or error image.
         */
        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            if(null!=activity) {
                Glide.with(activity)
                        .load(Uri.fromFile(new File(path)))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }

        @Override
        public void clearMemoryCache() {

        }
    }

    /**
     * Holds the last list returned by the picker or the preview. The album picker is reopened with
     * it under "IMAGES".
     */
    ArrayList<ImageItem> pickedImages = null;

    /**
     * Passes this activity as both constructor arguments.
     */
    protected AfterSalesApplyPresenter createAfterSalesPresenter()
    {
        return new AfterSalesApplyPresenter(this,this);
    }

    private void configImagePicker() {
        // ImagePicker is a process-wide singleton, so these settings stay in effect for any other
        // user of it until changed.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(4);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void showPickDialog() {
        PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog();
        photoSelectDialog.showWithListener(getSupportFragmentManager(), new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onCamera() {
                // The limit is set again on each launch because the shared picker may have been
                // changed since configImagePicker ran.
                ImagePicker.getInstance().setSelectLimit(4);
                Intent intent = new Intent(ReGoodsActivity.this, ImageGridActivity.class);
                // The camera path passes "TAKE"; the album path below passes the earlier picks
                // instead.
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }

            @Override
            public void onAlbum() {
                ImagePicker.getInstance().setSelectLimit(4);
                Intent intent = new Intent(ReGoodsActivity.this, ImageGridActivity.class);
                intent.putExtra("IMAGES", pickedImages);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with RESULT_CODE_ITEMS, and the preview reports its
        // edited list with RESULT_CODE_BACK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //照片选择和拍摄后返回逻辑
            if (data != null && requestCode == REQUEST_CODE_PICK_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (pickedImages != null) {
                    // The list is replaced in place, so the one object the photo adapter was built
                    // with and uploadImagesAndSubmit reads stays current.
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    photoAdapter.setImages(selectedImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //照片预览和删除后返回逻辑
            if (data != null && requestCode == REQUEST_CODE_PREVIEW_IMAGE) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (pickedImages != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedImages);
                    photoAdapter.setImages(selectedImages);
                }
            }
        }
    }
}
