/*
 * Same handleIntent flow as the login callback screen, but nothing is fetched. onResp turns the
 * SDK result into one EventBus post and then closes, so the event is always posted before the
 * screen finishes.
 */
package com.qlkj.shoper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obnolix.common.event.TaggedValue;
import com.qlkj.shoper.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付的回调页，由微信按SDK约定启动。把支付结果以TaggedValue发出：0 成功，-1 失败或取消，
 * 收银台收到后处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A second callback while the screen is open arrives here instead of in onCreate.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing, but the screen still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as paid; any other errCode, a user cancel included, becomes
            // CODE_FAIL.
            int tag = resp.errCode == BaseResp.ErrCode.ERR_OK ? TaggedValue.ResultCode.CODE_OK : TaggedValue.ResultCode.CODE_FAIL;
            EventBus.getDefault().post(new TaggedValue(tag, resp.errStr));
        }
        finish();
    }
}
