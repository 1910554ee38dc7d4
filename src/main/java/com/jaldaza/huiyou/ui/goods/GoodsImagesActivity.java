/*
 * Shows a full-screen pager over a list of image strings passed as a JSON array, with a
 * current/total indicator and a back button that closes the activity. Route extras are injected,
 * parsed with Gson and passed to BannerPagerAdapter. The pager starts at the injected position,
 * and every page selection refreshes the indicator.
 */
package com.jaldaza.huiyou.ui.goods;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldaza.huiyou.ui.goods.adapter.BannerPagerAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;

import java.util.List;

@Route(path = "/app/goods/images")
public class GoodsImagesActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    @Autowired
    public String imagesJson;
    @Autowired
    public int position;
    ViewPager viewPager;
    TextView currentText;
    TextView totalText;
    private int total;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_images;
    }

    /**
     * No presenter is used; all setup happens in initView.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        // Must run before imagesJson and position are read below, since injection is what fills
        // them.
        ARouter.getInstance().inject(this);
        // imagesJson must hold a JSON array of strings. Its size is kept in total for the
        // indicator.
        List<String> images = new Gson().fromJson(imagesJson, new TypeToken<List<String>>(){}.getType());
        total = images.size();
        viewPager = findViewById(R.id.vp_goods_images);
        currentText = findViewById(R.id.tv_goods_images_cuttent);
        totalText = findViewById(R.id.tv_goods_images_total);
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, images);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // position is a zero-based index into images, and the indicator is set right away because
        // setCurrentItem alone does not go through updateIndicator here.
        viewPager.setCurrentItem(position);
        updateIndicator(position);
        findViewById(R.id.iv_goods_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the page as one-based; e.g. position 0 with 5 images displays 1 and 5 through the
     * int_format string.
     */
    private void updateIndicator(int position) {
        currentText.setText(String.format(getString(R.string.int_format), position + 1));
        totalText.setText(String.format(getString(R.string.int_format), total));
    }
}
