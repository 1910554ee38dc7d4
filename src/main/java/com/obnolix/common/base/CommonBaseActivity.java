/*
 * Activity base class that fixes the setup order for each page: content layout, toolbar, screen
 * scaling, status-bar styling, subclass view and title setup, the optional status-layout
 * controller, then data loading. It reports page start, user login state and page end to analytics
 * on resume and pause. It hides the soft keyboard on unconsumed touches, on back and on finish. It
 * also offers one loading dialog, text toasts, and loading, empty, error and no-network layouts
 * switched through a StatusPresenter.
 */
package com.obnolix.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.obnolix.common.R2;
import com.obnolix.common.router.UserPrefs;
import com.jaldaza.analytics.AnalyticsHolder;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.TextHelper;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.obnolix.common.weight.LoadingDialog;
import com.obnolix.common.weight.status.StatusPresenter;

public abstract class CommonBaseActivity extends AppCompatActivity implements ToolbarHelper.ToolbarClickListener {

    /**
     * Final and true, so the toast checks below never suppress a message.
     */
    protected final boolean isToastDefault = true;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any state it sets is available to getLayoutId and to
        // every later init step.
        calledBeforeAddingContent();
        setContentView(getLayoutId());
        // Null when the layout has no view with this id; subclasses that use the toolbar must
        // include it in their layout.
        toolbar = (Toolbar) findViewById(R2.ViewIds.toolbar);

        initScreen();
        initImmersionBar();
        initView();
        initTitleBar();

        // Built after initView so a subclass can return a view it found there; without a target
        // view the controller stays null and every toggle method below throws.
        if (getLoadingTargetView()!=null){
            mVaryViewHelperController = new StatusPresenter(getLoadingTargetView());
        }
        // Called last, so views, title and status controller are ready when loading starts.
        initData();
    }

    /**
     * 页面成view之前调用 用于传值
     */
    public void calledBeforeAddingContent(){

    }

    /**
     * 适配布局屏幕
     */
    public void initScreen() {
        DensityUtils.adaptScreen(this, 360);
    }

    public void initImmersionBar(){
        ImmersionBar.with(this).statusBarColor(R2.ColorIds.white)
                .navigationBarColor(R2.ColorIds.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 得到状态切换view
     * 需要 状态view时 需要之类实现
     */
    public View getLoadingTargetView(){
        return null;
    }

    protected abstract void initData();

    /**
     * 初始化 view
     */
    protected abstract void initView();

    /**
     * 初始化标题
     */
    protected abstract void initTitleBar();

    /**
     * 得到布局ID
     */
    protected abstract int getLayoutId();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so tapping
        // empty space dismisses the keyboard.
        KeyboardUtil.hideKeyboard(CommonBaseActivity.this);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        KeyboardUtil.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        KeyboardUtil.hideKeyboard(this);
        super.finish();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Clears the title before installing the toolbar so the action bar shows no default
        // activity title.
        toolbar.setTitle("");
        super.setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume and is paired with pageEnd in onPause, so a page is counted each
        // time it returns to the front.
        AnalyticsHolder.getInstance().pageStart(CommonBaseActivity.this, PhoneUtils.getPageName(CommonBaseActivity.this,getClass()));
        AnalyticsHolder.getInstance().onUserLogin(CommonBaseActivity.this, UserPrefs.getUserId(CommonBaseActivity.this), UserPrefs.getUserName(CommonBaseActivity.this), UserPrefs.isLogin(CommonBaseActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHolder.getInstance().pageEnd(CommonBaseActivity.this, PhoneUtils.getPageName(CommonBaseActivity.this,getClass()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar setup made in initImmersionBar for this activity.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onLeftClick() {
        // The default left toolbar action closes the page; onRightClick does nothing unless
        // overridden.
        finish();
    }

    @Override
    public void onRightClick() {

    }




    private StatusPresenter mVaryViewHelperController;

    /*********************** 弹层 ***********************************************/

    private LoadingDialog loadingDialog;

    public void showLoading(){
        // One dialog per activity, created on first use; the isShowing check stops a second show
        // call while the dialog is already up.
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog();
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.showDialog(getSupportFragmentManager());
        }
    }
    public void dismissLoading(){
        // Does nothing if showLoading was never called or the dialog is no longer showing.
        if (loadingDialog!=null){
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    public void showShortToast(String msg) {
        // Empty messages are dropped. Short and error toasts use the short duration; right,
        // warning and long toasts use the long one.
        if (!TextHelper.isEmpty(msg)) {
            if (isToastDefault) {
                ToastUtil.showTextShort(msg, this);
            }
        }
    }


    /**
     * 提示
     *
     * @param errStr
     */
    public void showErrorToast(String errStr) {
        if (!TextHelper.isEmpty(errStr)) {
            if (isToastDefault) {
                ToastUtil.showTextShort(errStr, this);
            }
        }
    }


    /**
     * 提示
     *
     * @param successStr
     */
    public void showRightToast(String successStr) {
        if (!TextHelper.isEmpty(successStr)) {
            if (isToastDefault) {
                ToastUtil.showTextLong(successStr, this);
            }
        }

    }

    /**
     * 提示
     *
     * @param warningStr
     */
    public void showWarningToast(String warningStr) {
        if (!TextHelper.isEmpty(warningStr)) {
            if (isToastDefault) {
                ToastUtil.showTextLong(warningStr, this);
            }
        }
    }


    /**
     * 提示
     *
     * @param msg
     */
    public void showLongToast(String msg) {
        if (!TextHelper.isEmpty(msg)) {
            if (isToastDefault) {
                ToastUtil.showTextLong(msg, this);
            }
        }

    }


    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };



    /**
     * 显示、隐藏加载视图
     *
     * @param show
     */
    protected void toggleShowLoading(boolean show, String msg) {
        // Throws when getLoadingTargetView returned null during onCreate; a false flag restores
        // the target view's original content.
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        if (show) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 空提示
     *  @param showEmpty 是否显示空提示
     * @param msg
     * @param mOnClickListener
     */
    protected void toggleShowEmpty(boolean showEmpty, String msg, View.OnClickListener mOnClickListener) {
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        // Every toggle method restores the same target view on false, so hiding one state also
        // clears whichever other state is showing.
        if (showEmpty) {
            mVaryViewHelperController.showEmpty(msg,  mOnClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 错误提示
     *
     * @param error
     * @param msg
     * @param mOnClickListener 重新加载的事件
     */
    protected void toggleShowError(boolean error, String msg,
                                   View.OnClickListener mOnClickListener) {
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        if (error) {
            mVaryViewHelperController.showError(msg, mOnClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 网络错误提示
     *
     * @param error
     */
    protected void toggleNetworkError(boolean error,
                                      View.OnClickListener mOnClickListener) {
        if (mVaryViewHelperController==null){
            throw new IllegalArgumentException(
                    "You must return a right target view for loading");
        }
        if (error) {
            // The listener is handed to the no-network layout; BaseActivity passes null.
            mVaryViewHelperController.showNoNetwork(mOnClickListener);

        } else {
            mVaryViewHelperController.restore();
        }
    }




}
