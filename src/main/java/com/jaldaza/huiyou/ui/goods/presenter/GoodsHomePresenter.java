/*
 * Loads the goods home screen by zipping the home payload with the first 20 "WNTJ" recommended
 * goods into one GoodsHomeBean. It then turns the banner, icon, zfq, bksp, rqtj and home-goods
 * parts into an ordered list of ItemInfoListBean sections, typed 0 to 5, each carrying its data as
 * a JSON string. loadHome drives the loading and failure layouts through the loaded flag.
 * loadRecommend fetches further recommendation pages and wraps each as a type 6 section with a
 * last-page flag.
 */
package com.jaldaza.huiyou.ui.goods.presenter;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldaza.huiyou.bean.BannerBean;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GoodsHomePresenter extends BasePresenter<UiCallbacks.HomeView> {

    /**
     * 界面是否已经加载完毕
     */
    private boolean loaded = false;

    public GoodsHomePresenter(Context context, UiCallbacks.HomeView view) {
        super(context, view);
    }

    public void loadHome() {
        // The full-screen loading layout appears only until the first successful load, so a later
        // refresh keeps the existing content visible.
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        // zip waits for both requests and emits once, pairing one response from each, so the home
        // page is never built from only one of them.
        Observable<BaseResponse<GoodsHomeBean>> observable = Observable.zip(
                HuiyouApi.getInstance().getGoodsHome(),
                HuiyouApi.getInstance().getRecommendGoods("WNTJ", 1, 20),
                new BiFunction<BaseResponse<GoodsHomeBean>, BaseResponse<GoodsRecommendListBean>, BaseResponse<GoodsHomeBean>>() {
                    @Override
                    public BaseResponse<GoodsHomeBean> apply(BaseResponse<GoodsHomeBean> homeResp, BaseResponse<GoodsRecommendListBean> recommendResp) {
                        // One successful request is enough. A failed home response leaves an empty
                        // GoodsHomeBean that may still carry recommended goods, and a failed
                        // recommend response leaves the home goods unset. Only when both fail does
                        // the stream error, and it uses the home response's description as the
                        // message.
                        if (homeResp.isSuccess() || recommendResp.isSuccess()) {
                            BaseResponse<GoodsHomeBean> mergeResp = new BaseResponse<>();
                            GoodsHomeBean data = new GoodsHomeBean();
                            if (homeResp.getData() != null) {
                                data = homeResp.getData();
                            }
                            if (recommendResp.getData() != null) {
                                GoodsRecommendListBean recommend = recommendResp.getData();
                                if (recommend != null) {
                                    data.setHomeGoods(recommend.getProductList());
                                }
                            }
                            mergeResp.setData(data);
                            // The merged response is built fresh and carries neither source's
                            // status, so code 0 is set on it explicitly.
                            mergeResp.setCode(0);
                            return mergeResp;
                        } else {
                            throw new IllegalStateException(homeResp.getDesc());
                        }
                    }
                }
        );
        addApiCallback(observable, new ResultCallback<GoodsHomeBean>() {
            @Override
            public void onSuccess(GoodsHomeBean data) {
                if (mView != null) {
                    // The flag is set before the view callbacks, so later loadHome calls skip the
                    // loading layout.
                    loaded = true;
                    mView.showLoadingLayout(false);
                    // The sections must be built before showHome runs so that the view receives
                    // the populated item list.
                    fillItemInfoList(data);
                    mView.showHome(data);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (mView != null) {
                    // Clearing the flag makes the next attempt show the loading layout again.
                    loaded = false;
                    mView.showLoadFailed(true, msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void loadRecommend(int page) {
        addApiCallback(HuiyouApi.getInstance().getRecommendGoods("WNTJ", page, 20), new ResultCallback<GoodsRecommendListBean>() {
            @Override
            public void onSuccess(GoodsRecommendListBean data) {
                 if (mView != null) {
                     if (data != null) {
                         // Example: pageSize 20 on currentPage 3 gives 60 loaded, and with total
                         // 55 this is the last page. A product of zero is also treated as the last
                         // page.
                         int loadedCount = data.getPageSize() * data.getCurrentPage();
                         boolean isLast = (loadedCount == 0 || loadedCount >= data.getTotal())? true : false;
                         mView.showItem(toRecommendItem(data), isLast);
                     } else {
                         // A null body is reported through the same failure path, with code 0 and
                         // an empty message.
                         onFailure(0, "");
                     }
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (mView != null) {
                    // This passes false as the first argument, where loadHome's failure passes
                    // true, so the view can tell a failed extra page from a failed home load.
                    mView.showLoadFailed(false, msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 填充栏目列表
     */
    private void fillItemInfoList(GoodsHomeBean goods) {
        // Null input is ignored. Sections are appended in a fixed order: banner, icon, zfq, bksp,
        // rqtj, then home goods. An existing item list is added to, not replaced.
        if (goods != null) {
            if (goods.getItemInfoList() == null) {
                goods.setItemInfoList(new ArrayList<GoodsHomeBean.ItemInfoListBean>());
            }
            // banner
            List<BannerBean> banners = goods.getBanner();
            if (banners != null && banners.size() > 0) {
                List<BannerBean> contentBanner = new ArrayList<>();
                for (BannerBean banner: banners) {
                    // Only banner types 1, 2 and 4 are kept, and the section only when one matches.
                    if (banner.getBannerType() == 1 || banner.getBannerType() == 2 || banner.getBannerType() == 4) {
                        contentBanner.add(banner);
                    }
                }
                if (contentBanner.size() > 0) {
                    // The type 0 section serializes only the filtered banners, not the whole
                    // banner list.
                    GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(0, "", new Gson().toJson(contentBanner));
                    goods.getItemInfoList().add(item);
                }
            }
            // icon
            GoodsHomeBean.IconListBean iconList = goods.getIcon();
            if (iconList != null) {
                List<GoodsHomeBean.IconBean> icons = iconList.getList();
                if (icons != null && icons.size() > 0) {
                    // The type 1 section serializes the whole IconListBean, not just its list,
                    // once the list is non-empty.
                    GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(1, "", new Gson().toJson(iconList));
                    goods.getItemInfoList().add(item);
                }
            }
            // zfq
            GoodsHomeBean.HomeActivityListBean zfq = goods.getZfq();
            if (zfq != null) {
                List<GoodsHomeBean.HomeActivityListBean.ActivityBean> zfqAds = zfq.getList();
                // The zfq section needs exactly three entries, so a list of two or four items is
                // skipped.
                if (zfqAds != null && zfqAds.size() == 3) {
                    GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(2, "", new Gson().toJson(zfq));
                    goods.getItemInfoList().add(item);
                }
            }
            // bksp
            GoodsHomeBean.HomeHotGoodsListBean bksp = goods.getBksp();
            if (bksp != null) {
                List<GoodsHomeBean.AdBean> list = bksp.getList();
                if (list != null && list.size() > 0) {
                    GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(3, "", new Gson().toJson(bksp));
                    goods.getItemInfoList().add(item);
                }
            }
            // rqtj
            GoodsHomeBean.HomeRecommendGoodsListBean remai = goods.getRqtj();
            if (remai != null) {
                List<GoodsBean> list = remai.getList();
                if (list != null && list.size() > 0) {
                    GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(4, "", new Gson().toJson(remai));
                    goods.getItemInfoList().add(item);
                }
            }
            // home goods
            List<GoodsBean> list = goods.getHomeGoods();
            if (list != null && list.size() > 0) {
                // The type 5 section holds the goods merged in from the recommend response,
                // serialized as a bare list.
                GoodsHomeBean.ItemInfoListBean item = new GoodsHomeBean.ItemInfoListBean(5, "", new Gson().toJson(list));
                goods.getItemInfoList().add(item);
            }
        }
    }

    // 装换为ItemInfoListBean类型数据
    private GoodsHomeBean.ItemInfoListBean toRecommendItem(GoodsRecommendListBean data) {
        // Type 6 and a null title mark a paged recommendation block. Null data or a null product
        // list returns null, which loadRecommend passes to showItem unchanged.
        if (data != null && data.getProductList() != null) {
            return new GoodsHomeBean.ItemInfoListBean(6, null, new Gson().toJson(data.getProductList()));
        } else {
            return null;
        }
    }
}
