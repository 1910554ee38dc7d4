/*
 * Bottom sheet where the user picks one of six fixed reasons from a radio group and submits it as
 * text. showWithListener stores the callback and shows the sheet, and initViews enables the commit
 * button once any radio button is checked. On commit, submitReason maps the checked button id to
 * its string resource and passes that text to the listener. The dialog then closes whether or not
 * a reason was reported, and the close text and outer layout dismiss it with no callback.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qlkj.shoper.R;

/**
 * 描述：取消订单
 */
public class RefundReasonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Not restored after the system recreates the fragment; submitReason then reports nothing.
     */
    private OnRefundReasonListener listener;

    private final String tag = "cancel_order";

    private RadioGroup reasonGroup;

    public void showWithListener(FragmentManager manager, OnRefundReasonListener listener) {
        this.listener = listener;

        showDialog(manager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle_anim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refund_reason, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        reasonGroup = view.findViewById(R.id.rg_dialog_refund_reason);
        // Declared final so the anonymous change listener below can capture it.
        final TextView commitButton = view.findViewById(R.id.tv_dialog_commit);

        // Commit is only ever enabled here, never disabled again, so the first check of any reason
        // is what turns it on.
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                commitButton.setEnabled(true);
            }
        });

        view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
        // Registered so that taps inside the sheet land in onClick's default branch instead of
        // reaching the outer layout's dismiss.
        view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_layout:
            case R.id.tv_dialog_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_dialog_commit:
                submitReason();
                // Dismissal follows submitReason unconditionally, unlike PayMethodDialog, so a
                // commit with no listener or no checked reason still closes the sheet.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    private void submitReason() {
        // A dialog the system recreated has lost its listener: it only closes.
        if (listener == null) {
            return;
        }
        // Read after the null check, since without a listener the choice has no receiver.
        int checkedRadioButtonId = reasonGroup.getCheckedRadioButtonId();

        switch (checkedRadioButtonId) {
            // Each case passes the resolved text of the matching resource rather than the id, so
            // the listener receives the reason string in the current locale.
            case R.id.rb_refund_reason_0:
                listener.onReasonSelected(getString(R.string.refund_reason_0));
                break;
            case R.id.rb_refund_reason_1:
                listener.onReasonSelected(getString(R.string.refund_reason_1));
                break;
            case R.id.rb_refund_reason_2:
                listener.onReasonSelected(getString(R.string.refund_reason_2));
                break;
            case R.id.rb_refund_reason_3:
                listener.onReasonSelected(getString(R.string.refund_reason_3));
                break;
            case R.id.rb_refund_reason_4:
                listener.onReasonSelected(getString(R.string.refund_reason_4));
                break;
            case R.id.rb_refund_reason_5:
                listener.onReasonSelected(getString(R.string.refund_reason_5));
                break;
            // Nothing checked or an unknown id: no callback is made.
            default:
                break;
        }
    }

    public interface OnRefundReasonListener {
        void onReasonSelected(String reason);
    }

}
