/*
 * Callback that receives a dialog together with an integer index.
 */
package com.obnolix.common.weight.popup.listener;

import android.app.Dialog;

public interface IndexCallback<D extends Dialog> {
    void onIndex(D dialog, int index);
}
