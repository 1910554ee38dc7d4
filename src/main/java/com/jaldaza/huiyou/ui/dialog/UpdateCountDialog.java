/*
 * Bottom sheet for editing an item quantity between a minimum and a maximum. showWithCount stores
 * the starting count, the bounds and the callback, then shows the sheet; initViews writes the
 * count into the edit field and sets the plus and minus buttons' enabled state. Plus and minus
 * change count by one and rewrite the field, and updateButtons disables a button once count
 * reaches its bound. Confirm parses the field text, passes it to the listener and closes, while an
 * empty field is reset to the minimum instead.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qlkj.shoper.R;

/**
 * 描述：修改商品数量
 */
public class UpdateCountDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Lower bound; the minus button is disabled when count is at or below it.
     */
    private int minCount;

    /**
     * Quantity behind the plus and minus buttons. Typing in countEdit does not update it; only the
     * buttons and the empty-field reset do.
     */
    private int count;

    private OnCountConfirmListener listener;

    private TextView deleteView;
    private TextView addView;
    private EditText countEdit;

    private final String tag = "goods_sku";

    /**
     * Default upper bound, which holds only if the dialog is shown without showWithCount; the plus
     * button is disabled at or above it.
     */
    private int maxCount = 99999;

    public void showWithCount(FragmentManager manager, int count, int minCount, int maxCount,
                              OnCountConfirmListener listener) {
        this.listener = listener;
        this.count = count;
        this.minCount = minCount;
        this.maxCount = maxCount;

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
        View view = inflater.inflate(R.layout.dialog_update_count, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        deleteView = view.findViewById(R.id.tv_dialog_count_delete);
        addView = view.findViewById(R.id.tv_dialog_count_add);
        countEdit = view.findViewById(R.id.et_dialog_count_num);
        // Formatted with the int_format resource, the same format used wherever the field is
        // rewritten.
        countEdit.setText(String.format(getString(R.string.int_format), count));

        deleteView.setOnClickListener(this);
        addView.setOnClickListener(this);
        countEdit.setOnClickListener(this);
        view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
        // Clicks inside the content fall to onClick's default branch, which keeps them from
        // reaching the outer layout's dismiss.
        view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(this);

        updateButtons();
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dialog_layout:
            case R.id.tv_dialog_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_dialog_count_add:
                changeCount(true);
                break;
            case R.id.tv_dialog_count_delete:
                changeCount(false);
                break;
            case R.id.tv_dialog_sure:
                submitCount();
                break;
            default:
                break;
        }
    }

    private void submitCount() {
        // The field text, not count, is what gets confirmed, so a typed value is reported as
        // typed.
        String countStr = countEdit.getText().toString();
        if (!TextUtils.isEmpty(countStr)) {
            int sureCount = Integer.valueOf(countStr);

            // A dialog the system recreated has lost its listener: it only closes.
            if (listener != null) {
                listener.onCountConfirmed(sureCount);
            }
            dismissAllowingStateLoss();
        } else {
            // Empty field: the sheet stays open, count and the field reset to the minimum, and
            // minus is disabled because count now equals minCount.
            deleteView.setEnabled(false);
            count = minCount;
            countEdit.setText(String.format(getString(R.string.int_format), minCount));
        }
    }

    /**
     * Example: with min 1, max 5 and count 4, plus gives 5, and updateButtons then disables plus
     * and leaves minus enabled before the field shows 5.
     */
    private void changeCount(boolean isAdd) {
        if (isAdd) {
            count++;
        } else {
            count--;
        }
        updateButtons();
        countEdit.setText(String.format(getString(R.string.int_format), count));
    }

    /**
     * Both comparisons are inclusive, so a count already outside the range, such as 0 with a
     * minimum of 1, also disables minus.
     */
    private void updateButtons() {
        if (count <= minCount) {
            deleteView.setEnabled(false);
        } else {
            deleteView.setEnabled(true);
        }
        if (count >= maxCount) {
            addView.setEnabled(false);
        } else {
            addView.setEnabled(true);
        }
    }

    public interface OnCountConfirmListener {

        void onCountConfirmed(int count);

    }

}
