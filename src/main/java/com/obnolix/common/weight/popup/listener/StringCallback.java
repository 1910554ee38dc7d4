/*
 * Callback that receives a dialog and a string; BaseDialog.notifyResult calls it.
 */
package com.obnolix.common.weight.popup.listener;

import android.app.Dialog;

public interface StringCallback<D extends Dialog>{


    /**
     * 回调传值
     * @param receive 回调值
     */
    void onResult(D dialog,String receive);
}
