/*
 * Reports an install channel to the server until one report succeeds. While the channel_active
 * flag is unset, it reads the channel from the clipboard when the first clip item starts with
 * "channel_", clearing the clipboard afterwards. Otherwise it reads the channel from
 * ChannelHelper, then sends it through the activateChannel API. Only a successful response sets
 * the flag, so after a failure the next call tries again.
 */
package com.jaldaza.huiyou.ui.home.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.jaldaza.analytics.ChannelHelper;
import com.obnolix.common.ui.LogHelper;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.inter.IView;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.ui.SharedPrefs;

public class ChannelPresenter extends BasePresenter {

    public ChannelPresenter(Context context, IView.BaseBiz baseBiz) {
        super(context, baseBiz);
    }

    // 尝试激活渠道帐号
    public void activateChannel() {
        // The flag defaults to false, so a fresh install always attempts activation.
        if (!(boolean) SharedPrefs.getPref(mContext, "channel_active", false)) {
            // Stays empty if the clipboard has no match and the fallback throws; it is sent even
            // then.
            String channel = "";
            try {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null && cm.hasPrimaryClip()) {
                    ClipData clipData = cm.getPrimaryClip();
                    if (clipData != null) {
                        // Only the first clip item is read, and it counts only if it starts with
                        // "channel_".
                        // A clip without text (a URI, an image) reads as "null" and falls back.
                        String codeText = String.valueOf(clipData.getItemAt(0).getText());
                        if (!TextUtils.isEmpty(codeText) && codeText.startsWith("channel_")) {
                            channel = codeText;
                            // Clears the clipboard by replacing it with an empty plain-text clip
                            // once the code is taken.
                            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                        }
                    }
                }
                // The fallback also covers an empty clipboard or a clip that failed the prefix
                // test.
                if (TextUtils.isEmpty(channel)) {
                    channel = ChannelHelper.getChannel(mContext);
                }
            } catch (Exception e) {
                // Any exception here, such as from clipboard access, is only printed. The request
                // below still goes out with whatever channel was set before the failure.
                e.printStackTrace();
            }
            addApiCallback(HuiyouApi.getApi().activateChannel(channel), new ResultCallback<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(String s) {
                    // The flag is written only here, so any failed or unanswered request leaves
                    // activation pending.
                    SharedPrefs.putPref(mContext, "channel_active", true);
                }

                @Override
                public void onFailure(int statusCode, String errDesp) {
                    LogHelper.log(errDesp);
                }
            });
        }
    }
}
