/*
 * Bottom sheet asking whether the goods in an after-sale request were received, reported as an int
 * state code. showWithListener stores the callback and shows the sheet, and checking any option
 * enables commit. submitState maps the checked button to its code, calls the listener and
 * dismisses; with nothing checked the sheet stays open. The title close and the outer layout
 * dismiss it without reporting.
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
 * 描述：选择售后商品状态
 */
public class RegoodsStateDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Memory-only, so it is null after the system recreates the fragment; in that case commit just
     * closes the sheet.
     */
    private OnRegoodsStateListener listener;

    private RadioGroup stateGroup;

    private final String tag = "regoods_state";

    public void showWithListener(FragmentManager manager, OnRegoodsStateListener listener) {
        this.listener = listener;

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
        View view = inflater.inflate(R.layout.dialog_regoods_state, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        stateGroup = view.findViewById(R.id.rg_dialog_goods_state);
        // Looked up once and captured by the change listener below, which needs a final local.
        final TextView commitButton = view.findViewById(R.id.tv_dialog_commit);

        view.findViewById(R.id.tv_dialog_title_close).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_commit).setOnClickListener(this);
        view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
        // Clicks on the content layout go to onClick's default branch, which keeps taps inside the
        // sheet from closing it.
        view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);

        // Only enables commit; nothing in this class disables it again.
        stateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                commitButton.setEnabled(true);
            }
        });
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_title_close:
            case R.id.ll_dialog_layout:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_dialog_commit:
                submitState();
                break;
            default:
                break;
        }
    }

    private void submitState() {
        // Read before the null check, although it is only used when a listener exists.
        final int checkedRadioButtonId = stateGroup.getCheckedRadioButtonId();
        // A dialog the system recreated has lost its listener: it only closes.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }

        // 0：已收到货，1：未收到货
        switch (checkedRadioButtonId) {
            case R.id.rb_dialog_received:
                listener.onStateSelected(0);
                dismissAllowingStateLoss();
                break;
            case R.id.rb_dialog_no_received:
                listener.onStateSelected(1);
                dismissAllowingStateLoss();
                break;
            // No option checked: the sheet stays open and no callback is made.
            default:
                break;
        }
    }

    public interface OnRegoodsStateListener {

        void onStateSelected(int state);

    }

}
