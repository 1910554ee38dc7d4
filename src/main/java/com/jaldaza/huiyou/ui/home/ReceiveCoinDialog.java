/*
 * Bottom-style dialog offering to receive coins, with a receive area and a close icon. Callers set
 * a ReceiveCoinListener and call show(FragmentManager), which adds the dialog under the tag
 * "confirm" and logs a show event. A tap on either view logs its own analytics event, calls the
 * matching listener method, and then dismisses the dialog.
 */
package com.jaldaza.huiyou.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaza.analytics.AnalyticsHolder;
import com.qlkj.shoper.R;

public class ReceiveCoinDialog extends DialogFragment implements View.OnClickListener {

    private final String TAG = "confirm";
    private ReceiveCoinListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the theme from CommonBottomDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_receive_coin, container, false);
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        view.findViewById(R.id.v_receive_coin).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_receive_coin:
                // The analytics event is tracked only when a listener is set, so taps with no
                // listener are not recorded.
                if (listener != null) {
                    AnalyticsHolder.getInstance().trackEvent("dialog_receive_coin_rece");
                    listener.onReceive();
                }
                break;
            case R.id.iv_dialog_close:
                if (listener != null) {
                    AnalyticsHolder.getInstance().trackEvent("dialog_receive_coin_close");
                    listener.onClose();
                }
                break;
        }
        // Runs after any click, with or without a listener; allowing state loss keeps a late click
        // from throwing after state is saved.
        dismissAllowingStateLoss();
    }

    public void setListener(ReceiveCoinListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        // The show event is logged right after the dialog is requested, not when it becomes
        // visible.
        super.show(fragmentManager, TAG);
        AnalyticsHolder.getInstance().trackEvent("dialog_receive_coin_show");
    }

    public interface ReceiveCoinListener {
        void onReceive();
        void onClose();
    }
}
