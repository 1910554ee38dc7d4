/*
 * Loads the withdrawal screen. loadWithdrawInfo zips the withdrawal total and one page of records
 * into a single DrawalInfoBean, and loadRecordList fetches only another page of records. The zip
 * emits only after both requests reply. If either reply reports failure, the combining function
 * throws and the stream ends in error, so the view never gets a partial result. The loaded flag
 * limits the full loading layout to the time before the first successful info load. A failure in
 * either method resets the flag.
 */
package com.jaldaza.huiyou.ui.my.card;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.DrawalInfoBean;
import com.jaldaza.huiyou.bean.DrawalRecordListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.DrawalView;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class WithdrawInfoPresenter extends BasePresenter<DrawalView> {

    /**
     * Set true by a successful combined load and reset by a failure in either method. It decides
     * whether loadWithdrawInfo shows the loading layout.
     */
    private boolean loaded = false;

    public WithdrawInfoPresenter(Context context, DrawalView view) {
        super(context, view);
    }

    public void loadWithdrawInfo(final int currentPage, final int showCount) {
        final int uid = UserPrefs.getUserId(mContext);
        if (mView != null && !loaded) mView.showLoadingLayout(true);
        Observable<BaseResponse<Float>> total = ApiClient.getInstance().getDrawalTotal(uid);
        Observable<BaseResponse<DrawalRecordListBean>> record = ApiClient.getInstance().getDrawalRecords(uid, currentPage, showCount);
        // Combines the drawal total and the record page into one response
        Observable<BaseResponse<DrawalInfoBean>> info = Observable.zip(total, record,
                new BiFunction<BaseResponse<Float>, BaseResponse<DrawalRecordListBean>, BaseResponse<DrawalInfoBean>>() {
                    @Override
                    public BaseResponse<DrawalInfoBean> apply(BaseResponse<Float> response, BaseResponse<DrawalRecordListBean> listBeanBaseResponse) {
                        // The exception message always comes from the total response's desc, even
                        // when only the records reply failed.
                        if (!response.isSuccess() || !listBeanBaseResponse.isSuccess()) {
                            throw new IllegalStateException(response.getDesc());
                        }
                        BaseResponse<DrawalInfoBean> result = new BaseResponse<>();
                        DrawalInfoBean data = new DrawalInfoBean();
                        data.setDrawalTotal(response.getData());
                        // A null record page leaves the record list unset, while the total is
                        // copied whether it is null or not.
                        if (listBeanBaseResponse.getData() != null) {
                            data.setRecordList(listBeanBaseResponse.getData());
                        }
                        result.setData(data);
                        // Code 0 is set by hand because this response is assembled locally rather
                        // than received from the server.
                        result.setCode(0);
                        return result;
                    }
                });
        addApiCallback(info, new ResultCallback<DrawalInfoBean>() {
            @Override
            public void onSuccess(DrawalInfoBean data) {
                if (mView != null) {
                    loaded = true;
                    mView.showLoadingLayout(false);
                    mView.showDrawalInfo(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (mView != null) {
                    loaded = false;
                    mView.showErrorLayout(true, "");
                    mView.showEmpty();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Fetches a further page of records without touching the loading layout or the total. Success
     * goes to showDrawalRecords.
     */
    public void loadRecordList(int currentPage, int showCount) {
        int uid = UserPrefs.getUserId(mContext);
        addApiCallback(ApiClient.getInstance().getDrawalRecords(uid, currentPage, showCount), new ResultCallback<DrawalRecordListBean>() {

            @Override
            public void onSuccess(DrawalRecordListBean data) {
                if (mView != null) {
                    mView.showDrawalRecords(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failed page load replaces the whole screen with the error layout. Clearing
                // loaded makes the next loadWithdrawInfo show the loading layout again.
                if (mView != null) {
                    loaded = false;
                    mView.showErrorLayout(true, "");
                    mView.showEmpty();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
