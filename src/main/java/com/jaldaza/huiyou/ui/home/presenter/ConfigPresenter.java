/*
 * Fetches the server's config list and stores each entry in SharedPrefs under its own key.
 * Completion is reported to the view through showEmpty, which the splash screen uses to restart
 * its navigation timer.
 */
package com.jaldaza.huiyou.ui.home.presenter;

import android.content.Context;

import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.ConfigBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.SharedPrefs;

import java.util.List;

public class ConfigPresenter extends BasePresenter<UiCallbacks.EmptyView> {

    public ConfigPresenter(Context context, UiCallbacks.EmptyView view) {
        super(context, view);
    }

    public void loadConfig() {
        addApiCallback(HuiyouApi.getApi().getConfigs(), new ResultCallback<List<ConfigBean>>() {
            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.showEmpty();
                }
            }

            @Override
            public void onSuccess(List<ConfigBean> beanList) {
                saveConfigs(beanList);
            }

            // Failures are ignored, so values stored by an earlier successful load stay in place.
            @Override
            public void onFailure(int statusCode, String errDesp) {

            }
        });
    }

    /**
     * A null list or null entries are skipped. A later entry with the same key overwrites an
     * earlier one, and the application context is used instead of mContext.
     */
    private void saveConfigs(List<ConfigBean> beanList) {
        if (beanList != null) {
            for (ConfigBean bean : beanList) {
                if (bean != null) {
                    SharedPrefs.putPref(YxApplication.getAppContext(), bean.getKey(), bean.getValue());
                }
            }
        }
    }

}
