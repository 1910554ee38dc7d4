/*
 * Loads goods categories for a parent id and passes them to the category view, driving its loading
 * and error layouts around each request. Both loaders first show the loading layout. On success
 * they hide it and then either replace the list (loadCategories) or append to it
 * (loadParentCategories, after dropping childless entries). On failure the error layout is shown
 * with an empty message. Every view call is guarded by a null check on mView, so a detached view
 * simply receives nothing.
 */
package com.jaldaza.huiyou.ui.category.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryPresenter extends BasePresenter<UiCallbacks.GoodsCategoryView> {

    public GoodsCategoryPresenter(Context context, UiCallbacks.GoodsCategoryView view) {
        super(context, view);
    }

    /**
     * Replaces the view's whole category list with the unfiltered result for pid.
     */
    public void loadCategories(int pid) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiManager.getInstance().getCategories(pid), new ResultCallback<List<GoodsCategoryBean>>() {
            @Override
            public void onSuccess(List<GoodsCategoryBean> result) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.showCategories(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (mView != null) {
                    mView.showErrorLayout(true, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unlike loadCategories, this appends rather than replaces, and it passes the result through
     * filterParents so only categories with children reach the view.
     */
    public void loadParentCategories(int pid) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiManager.getInstance().getParentCategories(pid), new ResultCallback<List<GoodsCategoryBean>>() {
            @Override
            public void onSuccess(List<GoodsCategoryBean> result) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.appendCategories(filterParents(result));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (mView != null) {
                    mView.showErrorLayout(true, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // Keeps only categories that have at least one child
    private List<GoodsCategoryBean> filterParents(List<GoodsCategoryBean> categoryBeanList) {
        // Stays null when the input list is null, so appendCategories can receive null. A non-null
        // input with no qualifying entry yields an empty list.
        List<GoodsCategoryBean> parents = null;
        if (categoryBeanList != null) {
            parents = new ArrayList<>();
            for (GoodsCategoryBean bean : categoryBeanList) {
                // Null entries are skipped rather than breaking the loop; e.g. [A with 2 children,
                // null, B with 0 children] gives [A].
                if (bean != null) {
                    List<GoodsCategoryBean> children = bean.getChildren();
                    if (children != null && children.size() > 0) {
                        parents.add(bean);
                    }
                }
            }
        }
        return parents;
    }
}
