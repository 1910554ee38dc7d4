/*
 * Shows a short message that closes itself after one second and then reports to an optional
 * listener. show records the message, and onCreateView puts it in the title and starts the timer.
 * onDestroyView cancels the timer so it cannot fire after the view is gone.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qlkj.shoper.R;

public class LoginSuccessDialog extends DialogFragment {
	private final String tag = "recharge_remind";
	private String message;
	private LoginSuccessListener listener;
	private CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle_anim_alpha);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_operate_success, container, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
		textView.setText(message);

		// Closes itself after one second, unless its view goes first
		timer = new CountDownTimer(1000, 1000) {
			// The interval equals the total, so onTick does no work and only onFinish matters. The
			// listener is called before dismissing.
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinished();
				}
				dismissAllowingStateLoss();
			}
		}.start();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

	/**
	 * The second argument is shown as the dialog's title, not used as the fragment tag.
	 */
	@Override
	public void show(FragmentManager fm, String message) {
		super.show(fm, tag);
		// Assigning after super.show works because show only commits a fragment transaction, so
		// onCreateView, which reads message, runs later.
		this.message = message;
	}

	public void setListener(LoginSuccessListener listener) {
		this.listener = listener;
	}

	public interface LoginSuccessListener {
		void onFinished();
	}
}
