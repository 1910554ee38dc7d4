/*
 * Lets the user pick one of four preset cancellation reasons and hands the matching
 * string-resource text to a listener. showWithListener stores the listener and shows the fragment,
 * and initViews wires the radio group so the commit button is enabled on the first check. Commit
 * calls submitReason, which maps the checked button id to its text, and then dismisses whether or
 * not a reason was delivered. The close control and the outer layout dismiss without reporting
 * anything.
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

public class CancelReasonDialog extends DialogFragment implements View.OnClickListener {

	private final String tag = "cancel_order";
	private RadioGroup reasonGroup;
	private OnReasonSelectedListener listener;

	public void showWithListener(FragmentManager manager, OnReasonSelectedListener listener) {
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
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_cancel_order, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		reasonGroup = (RadioGroup) view.findViewById(R.id.rg_dialog_cancel_reason);
		final TextView commitButton = (TextView) view.findViewById(R.id.tv_dialog_commit);
		reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any check enables commit, and nothing here disables it again, since tapping a
				// radio group cannot return it to having no selection.
				commitButton.setEnabled(true);
			}
		});
		view.findViewById(R.id.tv_dialog_close).setOnClickListener(this);
		view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
		// The content layout gets this listener so its taps reach onClick's default branch, where
		// they are ignored.
		view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	public void showDialog(FragmentManager fm) {
		super.show(fm, tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_dialog_close:
			case R.id.ll_dialog_layout:
				dismissAllowingStateLoss();
				break;
			case R.id.tv_dialog_commit:
				submitReason();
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
		// With no button checked this returns -1, which falls to default, so a commit with nothing
		// checked sends no reason.
		switch (reasonGroup.getCheckedRadioButtonId()) {
			case R.id.rb_dialog_cancel_1:
				listener.onReasonSelected(getString(R.string.order_details_cancel_reason_1));
				break;
			case R.id.rb_dialog_cancel_2:
				listener.onReasonSelected(getString(R.string.order_details_cancel_reason_2));
				break;
			case R.id.rb_dialog_cancel_3:
				listener.onReasonSelected(getString(R.string.order_details_cancel_reason_3));
				break;
			case R.id.rb_dialog_cancel_4:
				listener.onReasonSelected(getString(R.string.order_details_cancel_reason_4));
				break;
			default:
				break;
		}
	}

	public interface OnReasonSelectedListener {
		void onReasonSelected(String reason);
	}
}
