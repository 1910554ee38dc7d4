/*
 * A DialogFragment that returns a preset BaseDialog from onCreateDialog, so the fragment manager
 * shows the dialog and keeps track of it. setDialog has to be called before the dialog is created;
 * otherwise the default DialogFragment dialog is used.
 */
package com.obnolix.common.weight.popup.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class DialogHostFragment extends DialogFragment {

    private BaseDialog dialog;

    public DialogHostFragment() {
        new Bundle();
    }


    public DialogHostFragment setDialog(BaseDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog != null) {
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }
}
