package com.obnolix.common.weight.popup.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Description:按返回键的监听事件
 */
@SuppressWarnings("all")
public class BackKeyListener implements DialogInterface.OnKeyListener {

    // 0  销毁dialog并finish activity 1 销毁dialog 2 不做操作
    private int mode;

    private Activity activity;

    public BackKeyListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public static BackKeyListener dismissOnBack(Activity activity) {
        return new BackKeyListener(activity, 1);
    }

    public static BackKeyListener finishOnBack(Activity activity) {
        return new BackKeyListener(activity, 0);
    }

    public static BackKeyListener blockBack(Activity activity) {
        return new BackKeyListener(activity, 2);
    }

    /**
     * Consumes Back only; other keys reach their handlers. Mode 0 dismisses
     * before finishing the activity. Mode 2 and any unknown mode leave the dialog open on Back.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (0 == this.mode) {
                dialogInterface.dismiss();
                this.activity.finish();
            } else if (1 == this.mode) {
                dialogInterface.dismiss();
            } else if (2 == this.mode) {
                // 不做操作
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
