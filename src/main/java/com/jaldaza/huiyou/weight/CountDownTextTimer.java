/*
 * Drives a countdown label on a TextView. Each tick of the Android CountDownTimer locks the view
 * against clicks and rewrites its text from a string resource. When time runs out, the view is
 * either made tappable again or hidden, depending on the mode passed at construction, and then an
 * optional listener is notified.
 */
package com.jaldaza.huiyou.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.qlkj.shoper.R;
import com.obnolix.common.ui.DateUtil;

public class CountDownTextTimer extends CountDownTimer {
	public final static int MODE_SMS = 0;
	public final static int MODE_PAY = 1;
	private TextView textView;
	private Context context;
	private OnFinishListener finishListener;
	/**
	 * Selects the tick text and the finish behavior. A value other than the two constants leaves
	 * the text untouched, but each tick still disables clicks.
	 */
	private int mode = MODE_SMS;

	public CountDownTextTimer(Context context, TextView textView, int mode, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.mode = mode;
		this.textView = textView;
	}

	public CountDownTextTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
		this(context, textView, MODE_SMS, millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		switch (mode) {
		case MODE_SMS:
			// Integer division truncates, so 59999 ms remaining shows as 59 seconds.
			textView.setText(String.format(context.getString(R.string.time_count_sms), millisUntilFinished / 1000));
			break;
		case MODE_PAY:
            // The formatter receives whole seconds, truncated the same way as in the SMS case.
            textView.setText(String.format(context.getString(R.string.time_count_pay), DateUtil.formatMinuteSeconds(millisUntilFinished / 1000)));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		switch (mode) {
		case MODE_SMS:
			textView.setText(R.string.login_get_sms_code);
			textView.setClickable(true);
			textView.setTextSize(13);
			break;
		case MODE_PAY:
			textView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Runs after the mode-specific view changes, in every mode, including an unknown one.
		if (finishListener != null) {
			finishListener.onFinished();
		}
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	public static interface OnFinishListener {
		public void onFinished();
	}
}
