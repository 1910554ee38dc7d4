/*
 * Lives for one SDK callback: onCreate or onNewIntent hands its intent to IWXAPI.handleIntent,
 * which calls onReq or onResp on this object, and every path ends in finish. A successful login
 * response sends its code to requestToken. That method fetches the token on an Rx io thread and
 * comes back on the main thread, where UserPrefs is written before the event is posted, so a
 * subscriber that reads UserPrefs on the event sees the new values.
 */
package com.qlkj.shoper.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaldaza.huiyou.api.ApiClient;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 微信授权登录的回调页，由微信按SDK约定启动。用返回的code向微信换取openid与token，
 * 存入UserPrefs后发出Priority(WECHAT_AUTHORIZED)，打开着的登录页收到后用它们登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false);
        // handleIntent returns false when the intent holds no SDK call; nothing else would close
        // the screen then.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * 只处理授权成功的登录结果；取消、拒绝或其他类型直接关闭
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A COMMAND_SENDAUTH response is a SendAuth.Resp, which carries the code.
            requestToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    /**
     * code换token，地址取自设置shop.wechat.url（默认资源wechat_url）
     */
    private void requestToken(String code) {
        final Context context = getApplicationContext();
        // With shop.wechat.url set to X/wechat/, the request goes to
        // X/wechat/sns/oauth2/access_token?appid=…&code=…&grant_type=authorization_code.
        final String url = ApiClient.getUrl("shop.wechat.url", R.string.wechat_url) + "sns/oauth2/access_token?appid="
                + getString(R.string.wechat_app_id) + "&code=" + code + "&grant_type=authorization_code";
        Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                // Blocking call, run on the io thread chosen by subscribeOn; a network failure or
                // a body that is not JSON reaches the error consumer.
                String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
                return new JSONObject(body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject token) {
                // 出错时微信只返回errcode与errmsg，没有openid
                if (token.has("openid")) {
                    UserPrefs.saveWxOpenId(context, token.optString("openid"));
                    UserPrefs.saveWxAccessToken(context, token.optString("access_token"));
                    UserPrefs.saveWxRefreshToken(context, token.optString("refresh_token"));
                    EventBus.getDefault().post(new Priority(Priority.WECHAT_AUTHORIZED));
                }
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure nothing is saved and no event is posted, so a waiting login screen
                // hears nothing.
                finish();
            }
        });
    }
}
