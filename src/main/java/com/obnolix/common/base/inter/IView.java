/*
 * Defines the view contract for the MVP layer: an implementation of the nested BaseBiz shows or
 * hides full-page state layouts, opens and closes a loading dialog, reports success or failure,
 * closes the screen, and shows toasts or prompts that carry a tip text.
 */
package com.obnolix.common.base.inter;

/**
 * @description MVP视图接口父类
 */

public interface IView {
    /**
     * Each showXxxLayout method takes isShow, so one method both shows and hides its layout, and
     * the caller passes false to clear it.
     */
    public interface BaseBiz {
        /**
         * 展示加载堆栈视图
         */
        void showLoadingLayout(boolean isShow);

        /**
         * 展示无网络堆栈视图
         */
        void showNetErrorLayout(boolean isShow);

        /**
         * 展示加载空堆栈视图
         */
        void showEmptyLayout(boolean isShow);

        /**
         * 展示加载空堆栈视图
         */
        void showEmptyLayout(boolean isShow, String tip);

        /**
         * 展示加载数据错误堆栈视图
         */
        void showErrorLayout(boolean isShow, String tip);

        /**
         * 展示加载框
         */
        void showLoading();

        /**
         * 隐藏加载框
         */

        void dismissLoading();

        /**
         * Takes no argument, so any message for a success is left to the implementation.
         */
        void showSuccess();

        void showFail();

        void finish();

        void showShortToast(String tip);

        void showLongToast(String tip);

        void showErrorToast(String tip);

        void showRightToast(String tip);

        void showWarningToast(String tip);

        void showErrorPrompt(String tip);

        void showPrompt(String tip);
    }
}
