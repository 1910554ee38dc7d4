package com.obnolix.common.base.inter;

/**
 * @description MVP接口
 */

public interface Presenter<V> {
    /**
     * View与Presenter关联
     *
     * @param view
     */
    void attachView(V view);


    /**
     * Counterpart to attachView. register and unRegister form a second pair.
     */
    void detachView();


    void register();

    void unRegister();
}
