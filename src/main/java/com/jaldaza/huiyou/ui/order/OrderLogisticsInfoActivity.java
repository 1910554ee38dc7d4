/*
 * Shows shipping details for one order: carrier name, tracking number, send time and a list of
 * tracking steps. initView injects orderCode and binds an adapter to an empty track list, and
 * initData then asks LogisticsPresenter to load logistics for that code, so injection has to
 * happen before initData runs. The presenter reports back through showItem, which fills the header
 * views and hands the tracking steps to the adapter, or shows a toast when there are none.
 */
package com.jaldaza.huiyou.ui.order;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.bean.LogisticsInfoBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.order.adapter.LogisticsTrackAdapter;
import com.jaldaza.huiyou.ui.order.presenter.LogisticsPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.DateUtil;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流页面
 **/
@Route(path = "/app/my/logistics")
public class OrderLogisticsInfoActivity extends BaseActivity implements UiCallbacks.ItemView<LogisticsInfoBean> {

    /**
     * Set from the "orderCode" extra by injection; it is null when the extra is missing and is
     * passed to the presenter unchanged.
     */
    @Autowired public String orderCode;

    private NestedScrollView scrollView;
    private TextView companyNameView;
    private TextView shippingNoView;
    private TextView sendTimeView;

    private RecyclerView trackRecyclerView;
    private LogisticsTrackAdapter trackAdapter;
    private List<LogisticsInfoBean.TrackListBean> trackList = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createLogisticsPresenter();
    }

    protected LogisticsPresenter createLogisticsPresenter(){
        // This activity serves both as the presenter's context and as its callback for showItem.
        return new LogisticsPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oder_logistics_info;
    }

    @Override
    public View getLoadingTargetView() {
        // Loading states cover the scroll view that holds the whole logistics layout.
        return scrollView;
    }


    @Override
    protected void initTitleBar() {

        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.order_logistics_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();

    }

    @Override
    protected void initView() {

        ARouter.getInstance().inject(this);

        scrollView = findViewById(R.id.sv_order_log_layout);
        companyNameView = findViewById(R.id.order_logist_company);
        shippingNoView = findViewById(R.id.order_logist_code);
        sendTimeView = findViewById(R.id.order_logist_time);

        trackRecyclerView = findViewById(R.id.rv_order_logist);
        trackRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts over the empty trackList; results arrive later through setItems.
        trackAdapter = new LogisticsTrackAdapter(this, trackList);
        trackRecyclerView.setAdapter(trackAdapter);

    }

    @Override
    protected void initData() {
        // Without a presenter no request is sent, and the screen keeps its empty track list.
        if (mBasePresenter != null) ((LogisticsPresenter) mBasePresenter).loadLogistics(orderCode);
    }


    @Override
    public void showItem(LogisticsInfoBean data) {

        // A null result leaves the screen as it is.
        if (data != null){

            companyNameView.setText(data.getCompanyName());
            shippingNoView.setText(data.getShippingNo());
            // The send time is in milliseconds and is shown in 24-hour form, since HH is the
            // 24-hour field.
            sendTimeView.setText(DateUtil.formatMillis(data.getSendTime(), "yyyy-MM-dd HH:mm:ss"));

            List<LogisticsInfoBean.TrackListBean> trackBeanList = data.getTrackList();
            // An empty track list does not touch the adapter; it only shows the default logistics
            // message as a short toast.
            if (trackBeanList.size() != 0) trackAdapter.setItems(trackBeanList);
            else ToastUtil.showTextShort(getString(R.string.order_logistics_default), this);
        }
    }

}
