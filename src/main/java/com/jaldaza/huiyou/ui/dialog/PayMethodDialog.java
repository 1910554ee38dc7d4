/*
 * Bottom-sheet dialog that lets the user pick one of two payment codes and reports the choice as
 * an int. The caller uses showWithPayMethod, which stores the preselected code and listener before
 * showing, because initViews reads that code during onCreateView to check the matching radio
 * button. Pressing commit runs submitSelection, which maps the checked button back to its code,
 * passes it to the listener and dismisses. The close text and the outer layout dismiss without
 * reporting anything.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qlkj.shoper.R;

public class PayMethodDialog extends DialogFragment implements View.OnClickListener {

    // 支付方式
    private int payMethod = 1;

    /**
     * Held only in memory, so it is null after the system recreates the fragment; submitSelection
     * handles that case.
     */
    private OnPayMethodSelectListener listener;

    /**
     * FragmentManager tag passed to show; PhotoSelectDialog and UpdateCountDialog use the same
     * value.
     */
    private final String tag = "goods_sku";
    private RadioGroup payMethodGroup;

    public void showWithPayMethod(FragmentManager manager, int payMethod,
                                  OnPayMethodSelectListener listener) {
        this.listener = listener;
        this.payMethod = payMethod;

        showDialog(manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle_anim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_method, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        payMethodGroup = view.findViewById(R.id.rg_dialog_pay_method);
        RadioButton payOnline = view.findViewById(R.id.rb_dialog_pay_online);
        RadioButton payDelivery = view.findViewById(R.id.rb_dialog_pay_delivery);
        view.findViewById(R.id.tv_dialog_pay_method_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_pay_commit).setOnClickListener(this);
        view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
        // The content layout is registered so that taps inside the sheet land in onClick's default
        // branch instead of reaching the outer layout's dismiss handler.
        view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);

        // 1：在线支付，2：货到付款
        if (1 == payMethod) {
            payOnline.setChecked(true);
        } else if (2 == payMethod) {
            payDelivery.setChecked(true);
        }
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_layout:
            case R.id.tv_dialog_pay_method_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_dialog_pay_commit:
                submitSelection();
                break;
            default:
                break;
        }
    }

    private void submitSelection() {
        int checkedRadioButtonId = payMethodGroup.getCheckedRadioButtonId();
        // A dialog the system recreated has lost its listener: it only closes.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }

        switch (checkedRadioButtonId) {
            case R.id.rb_dialog_pay_online:
                listener.onSelected(1);
                dismissAllowingStateLoss();
                break;
            case R.id.rb_dialog_pay_delivery:
                listener.onSelected(2);
                dismissAllowingStateLoss();
                break;
            // No button checked: the dialog stays open and nothing is reported.
            default:
                break;
        }
    }

    public interface OnPayMethodSelectListener {

        void onSelected(int payMethod);

    }

}
