/*
 * Sends WeChat login and payment requests through one IWXAPI, which getApi makes on first use and
 * the single instance then reuses for every later call. login asks for profile authorization, and
 * pay turns the server's payment JSON into a PayReq.
 */
package com.jaldaza.huiyou.util;

import android.app.Activity;
import android.content.Context;

import com.qlkj.shoper.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录与支付。结果由微信回调到wxapi下的WXEntryActivity / WXPayEntryActivity
 */
public class WeChatHelper {
    private static WeChatHelper instance;

    private IWXAPI api;

    public static synchronized WeChatHelper getInstance() {
        if (instance == null) {
            instance = new WeChatHelper();
        }
        return instance;
    }

    /**
     * 首次使用时创建并注册到微信，app id取自资源wechat_app_id
     */
    private IWXAPI getApi(Context context) {
        if (api == null) {
            String appId = context.getString(R.string.wechat_app_id);
            // The application context is used so that the kept api holds no Activity.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * 拉起微信授权登录
     */
    public void login(Activity activity) {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile; the state string comes back in the
        // response, so the handler can tell this request from others.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        getApi(activity).sendReq(req);
    }

    /**
     * 拉起微信支付。payParams是服务端下发的支付参数JSON，键名同微信APP支付：
     * appid、partnerid、prepayid、noncestr、timestamp、package、sign。
     * 参数不全或微信未能拉起时返回false
     */
    public boolean pay(Activity activity, String payParams) {
        try {
            // Invalid JSON or any missing key throws JSONException, caught below, so no partly
            // filled request is sent.
            JSONObject json = new JSONObject(payParams);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // true only means the request was handed to WeChat, not that the payment went through.
            return getApi(activity).sendReq(req);
        } catch (JSONException e) {
            return false;
        }
    }
}
