/*
 * A modal spinner that request code opens with showDialog and closes with dismiss, in either order
 * and possibly twice. The flag showing records what the caller wants now, and added records
 * whether an add transaction is out. onStart reconciles the two once the dialog really starts, and
 * onDetach clears both so the next showDialog adds it again. Trace: showDialog then dismiss in the
 * same main-thread turn sets showing true and then false. dismiss finds no fragment manager yet,
 * the add runs, and onStart closes the dialog at once.
 */
package com.obnolix.common.weight;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中弹窗
 * A spinner over the page while a request runs. showDialog and dismiss may follow each other
 * before the fragment transaction has run, so the wanted state is kept in a flag.
 */
public class LoadingDialog extends DialogFragment {

    private final String tag = "loading";

    /**
     * True from showDialog until dismiss, or until the user closes the dialog.
     */
    private boolean showing;

    /**
     * True from the add transaction until the fragment is detached, so it is never added twice.
     */
    private boolean added;

    public LoadingDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the style; the style must be set here, before the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Built in code: a full-size frame with the platform's default spinner centred in it.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // dismiss came before the dialog was up: close it now.
        if (!showing) {
            dismissAllowingStateLoss();
            return;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Drops the window's own background so only the spinner shows over the page.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing once the host has saved its state, since the dialog could not be added then.
     */
    public void showDialog(FragmentManager fm) {
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        showing = true;
        if (!added) {
            added = true;
            // show commits the add asynchronously, so onStart, and any check of showing there,
            // runs later.
            super.show(fm, tag);
        }
    }

    /**
     * Allows state loss, because a request may end after the host has stopped.
     */
    @Override
    public void dismiss() {
        showing = false;
        // Before the add transaction has run there is nothing to remove; onStart closes it then.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        added = false;
        showing = false;
    }
}
