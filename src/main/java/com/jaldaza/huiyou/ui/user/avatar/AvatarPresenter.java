package com.jaldaza.huiyou.ui.user.avatar;

import android.content.Context;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarPresenter extends BasePresenter<UiCallbacks.CouponCodeView> {
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_AVATAR = 2;

    public AvatarPresenter(Context context, UiCallbacks.CouponCodeView callback) {
        super(context, callback);
    }

    /**
     * Uploads one file as a PNG part under the "face" group. On success the returned strings go to
     * showUploadedImages, failures only show a toast, and loading is dismissed in onComplete either
     * way.
     */
    public void uploadFace(File file) {
        if (mView != null)
            mView.showLoading();
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
        // The key carries its own quote marks so that a filename attribute taken from the file
        // follows the part name; keep the quotes exactly as written.
        map.put("picture\"; filename=\"" + file.getName(), body);
        addApiCallback(HuiyouApi.getInstance().uploadImages("face", map), new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                if (mView != null)
                    mView.showUploadedImages(strings);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (mView != null)
                    mView.showShortToast(msg);
            }

            @Override
            public void onComplete() {
                if (mView != null)
                    mView.dismissLoading();
            }
        });
    }

    /**
     * action picks the success reaction: TYPE_NICKNAME calls showNicknameSaved, TYPE_AVATAR calls
     * showAvatarSaved, and any other value changes nothing. Failure shows no message; only the
     * loading dismissal runs.
     */
    public void updateUserInfo(String nickname, String headImage, final int action) {
        if (mView != null)
            mView.showLoading();
        int userId = UserPrefs.getUserId(mContext);
        addApiCallbackString(HuiyouApi.getInstance().updateUserInfo(userId, nickname, headImage, 1), new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {
                if (mView != null)
                switch (action) {
                    case TYPE_NICKNAME:
                        mView.showNicknameSaved();
                        break;
                    case TYPE_AVATAR:
                        mView.showAvatarSaved();
                        break;

                }
            }

            @Override
            public void onFailure(int status, String msg) {

            }

            @Override
            public void onComplete() {
                if (mView != null)
                    mView.dismissLoading();
            }
        });
    }
}
