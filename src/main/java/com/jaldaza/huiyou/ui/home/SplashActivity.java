/*
 * Splash screen that loads remote config and then opens the main route after a delay. initData
 * starts the config request and queues message 1 for 3000 ms. When the presenter calls showEmpty
 * on completion, pending messages are dropped and the 3000 ms wait starts over. When the message
 * fires, the handler navigates to /app/main and finishes the splash if it can still reach it.
 */
package com.jaldaza.huiyou.ui.home;

import android.os.Message;

import com.jaldaza.huiyou.WeakReferenceHandler;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.home.presenter.ConfigPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;

public class SplashActivity extends BaseActivity implements UiCallbacks.EmptyView {

    private SplashHandler handler;

    public SplashActivity() {
        // Created in the constructor so the handler already exists when initData queues the first
        // message.
        handler = new SplashHandler(this);
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ConfigPresenter newPresenter() {
        return new ConfigPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        if (mBasePresenter != null) {
            ((ConfigPresenter) mBasePresenter).loadConfig();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void showEmpty() {
        if (handler != null) {
            // Clearing every pending message before requeueing keeps a single navigation
            // scheduled.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    private static class SplashHandler extends WeakReferenceHandler<SplashActivity> {

        private SplashHandler(SplashActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (reference != null) {
                SplashActivity activity = reference.get();
                // Navigation runs whether or not the activity is still reachable; only finish
                // needs it.
                AppRouter.navigate("/app/main");
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

}
