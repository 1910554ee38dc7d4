/*
 * Loads pages of the current user's after-sales applications and hands them to the list view. The
 * loaded flag makes the full-screen loading layout appear only until the first success, so later
 * pages or refreshes load without it. Page 1 replaces the list and later pages append, chosen from
 * the page number in the response rather than the one requested. A failure resets the flag and
 * shows both the error layout and the empty state.
 */
package com.jaldaza.huiyou.ui.afterSales.presenter;

import android.content.Context;

import com.jaldaza.huiyou.bean.AfterSalesListBean;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

public class AfterSalesListPresenter extends BasePresenter<UiCallbacks.AfterSalesListView>
{
    /**
     * True after a successful load and false again after a failure, so the next call shows the
     * loading layout.
     */
    private boolean loaded;
    public AfterSalesListPresenter(Context context, UiCallbacks.AfterSalesListView view)
    {
        super(context, view);
        loaded = false;
    }

    public void loadList(int page, int pageSize)
    {
        if (mView != null && !loaded)
        {
            mView.showLoadingLayout(true);
        }
        // The user id is read from stored preferences on every call.
        int id = UserPrefs.getUserId(mContext);
        addApiCallback(HuiyouApi.getInstance().getAfterSalesList(id, page, pageSize),
                new ResultCallback<AfterSalesListBean>() {
                    @Override
                    public void onSuccess(AfterSalesListBean afterSalesListBean)
                    {
                        if (mView != null)
                        {
                            loaded = true;
                            mView.showLoadingLayout(false);
                            // A response with currentPage 2 appends; a response with 1 or less
                            // replaces the shown list.
                            if (afterSalesListBean.getCurrentPage() > 1)
                            {
                                mView.appendList(afterSalesListBean);
                            }
                            else
                            {
                                mView.showList(afterSalesListBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg)
                    {
                        if (mView != null)
                        {
                            // Reset so a retry shows the loading layout again.
                            loaded = false;
                            mView.showErrorLayout(true, "");
                            mView.showEmpty();
                        }
                    }

                    // Nothing is done on completion; the loading layout is hidden only in
                    // onSuccess.
                    @Override
                    public void onComplete()
                    {

                    }
                });
    }
}
