/*
 * Hosts the web page named by the webUrl extra in a WebView, under a toolbar titled from webTitle.
 * When webType is 1, the toolbar gains an action that opens the invite record screen. Navigation
 * inside the page is intercepted: QQ links, Alipay links and one host that ends the screen are
 * handled natively, and everything else loads in the WebView. The page can call into the app
 * through the JIDEAPI JavaScript object to open in-app routes or start a share, and share results
 * come back through onActivityResult to UMShareAPI.
 */
package com.jaldaza.huiyou.ui.goods;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.share.ShareBuilder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.ui.goods.presenter.GoodsUrlPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.umeng.socialize.UMShareAPI;

import java.net.URISyntaxException;

/**
 * web view
 */
@Route(path = "/app/webview")
public class WebViewActivity extends BaseActivity {
    public static final String WEB_URL_KEY = "m_web_url";
    public static final int REQUEST_CODE = 1;
    /**
     * Global object name under which JsInterface is exposed to page scripts.
     */
    private static final String JS_INTERFACE_NAME = "JIDEAPI";

    /**
     * Filled from the "webUrl" extra by ARouter injection; initData loads it, and JsInterface uses
     * its host as the one pages must match.
     */
    @Autowired
    public String webUrl;
    @Autowired
    public String webTitle;
    /**
     * Only the value 1 changes behaviour here: it adds the right toolbar text and makes
     * onRightClick open the invite record route.
     */
    @Autowired
    public int webType;

    private WebView webView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected GoodsUrlPresenter newPresenter() {
        return new GoodsUrlPresenter(this, this);
    }

    /**
     * Reads webTitle and webType, so both must already be injected when the title bar is built.
     */
    @Override
    protected void initTitleBar() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(toolbar)
                .setLeftIcon(R.mipmap.ic_back)
                .setTitle(webTitle)
                .setOnToolbarClickListener(this);
        if (webType == 1) {
            toolbarHelper.setRightText(getString(R.string.invite_record_title));
        }
        toolbarHelper.reset();
    }


    @Override
    public void onRightClick() {
        super.onRightClick();
        if (webType == 1) {
            // 邀请好友-点查看邀请记录
            AnalyticsHolder.getInstance().track("share_check_record");
            AppRouter.navigate("/app/my/inviterecord");
        }
    }

    /**
     * inject runs here so webUrl is set before initData loads the page.
     */
    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Clears the cache first so the page is not served from earlier visits; the request starts
     * only when an intent is present.
     */
    @Override
    protected void initData() {
        webView.clearCache(true);
        if (getIntent() != null) {
            webView.loadUrl(webUrl);
        }
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be enabled for the page to reach the JIDEAPI object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Any certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Only URLs that have a host are inspected. Returning true means the app handled the
            // URL and the WebView does not load it; falling through to the default lets the
            // WebView load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getHost())) {
                    // 交给 QQ 处理
                    if (url.startsWith("mqqapi") && "forward".equals(uri.getHost())) {
                        try {
                            Intent qqIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            startActivity(qqIntent);
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // 指定域名时关闭页面
                    if ("m.shop.example".equals(uri.getHost())) {
                        finish();
                        return true;
                    }

                    // 支付宝
                    if (url.startsWith("alipays")
                            && "platformapi".equals(uri.getHost())) {
                        if (!isAlipayInstalled(YxApplication.getContext())) {
                            ToastUtil.showTextShort(getString(R.string.pay_no_alipay_install), YxApplication.getContext());
                            finish();
                            return true;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // A negative request code delivers no result, so this behaves like
                            // startActivity.
                            startActivityForResult(intent, -1);
                            finish();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    /**
     * Share flows started from JsInterface.share report back here, so the result goes to
     * UMShareAPI after the base handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks for any activity able to open an alipays URI; a null component from the package
     * manager means none is installed.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    // web view 接口定义
    class JsInterface {
        // 跳转指定页面
        @JavascriptInterface
        public void jumpToPage(final String url) {
            // Only a page on the host this screen was opened with may open the app's screens; the
            // WebView tells its page on the main thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    // Compares the host of the page now shown with the host of webUrl.
                    // String.valueOf keeps a null current URL from throwing, and on a match the
                    // whole URI goes to ARouter as a route.
                    if (uri != null && TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost(), Uri.parse(webUrl).getHost())) {
                        ARouter.getInstance().build(uri).navigation();
                    }
                }
            });
        }

        /**
         * Appends the current user's id as an "id" query parameter, so for a url U and user id 42
         * the shared link is U followed by "?id=42". It then opens the share with type 1 and asks
         * the presenter to load the share URL.
         */
        @JavascriptInterface
        public void share(String shareTitle, String shareDescription, String url) {
            String shareUrl = url + "?id=" + UserPrefs.getUserId(BaseApplication.getContext());

            ShareBuilder.create()
                    .setShareType(1)
                    .setTitle(shareTitle)
                    .setUrl(shareUrl)
                    .setContent(shareDescription)
                    .share(WebViewActivity.this);
            if (mBasePresenter != null) {
                ((GoodsUrlPresenter) mBasePresenter).loadShareUrl();
            }
        }
    }
}
