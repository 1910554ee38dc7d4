/*
 * A two-button confirmation dialog whose title and optional message come from the argument bundle
 * that newInstance sets; the listener is set separately through setListener. onCreateView reads
 * the arguments after initViews has found the text views, and it hides the message view when no
 * message was given. The confirm button reports onConfirm, the cancel button and the outer layout
 * both report onCancel, and each of them then dismisses. Because the texts live in arguments they
 * survive the system recreating the fragment, but the listener does not.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qlkj.shoper.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

	private static final String KEY_TITLE = "dialog_title";
	private static final String KEY_MESSAGE = "dialog_message";
	private final String tag = "confirm";
	private TextView titleView;
	private TextView messageView;
	private ConfirmDialogListener listener;

	/**
	 * The empty public constructor lets the framework recreate the fragment. Build it through
	 * newInstance so the arguments are set.
	 */
	public ConfirmDialog() {
	}

	public static ConfirmDialog newInstance(@NonNull String title) {
		ConfirmDialog dialog = new ConfirmDialog();
		Bundle arguments = new Bundle();
		arguments.putString(KEY_TITLE, title);
		dialog.setArguments(arguments);
		return dialog;
	}

	public static ConfirmDialog newInstance(@NonNull String title, @NonNull String message) {
		ConfirmDialog dialog = new ConfirmDialog();
		Bundle arguments = new Bundle();
		arguments.putString(KEY_TITLE, title);
		arguments.putString(KEY_MESSAGE, message);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm, container, false);
		initViews(view);
		Bundle arguments = getArguments();
		// A dialog built with the bare constructor has no arguments, so its title and message stay
		// as the layout defines them.
		if (arguments != null) {
			String title = arguments.getString(KEY_TITLE);
			String message = arguments.getString(KEY_MESSAGE);
			titleView.setText(title);
			// The single-argument newInstance stores no message, so getString returns null here
			// and the message view is hidden. An empty string is hidden the same way.
			if (TextUtils.isEmpty(message)) {
				messageView.setVisibility(View.GONE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(message);
			}
		}
		return view;
	}

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_confirm_Title);
		messageView = (TextView) view.findViewById(R.id.tv_confirm_message);
		view.findViewById(R.id.ll_dialog_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_content_layout).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_dialog_sure).setOnClickListener(this);
	}

	public void showDialog(FragmentManager fm) {
		super.show(fm, tag);
	}

	public void show(FragmentManager fm) {
		showDialog(fm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_dialog_layout:
			case R.id.tv_dialog_cancel:
				if (listener != null) {
					listener.onCancel();
				}
				dismissAllowingStateLoss();
				break;
			case R.id.tv_dialog_sure:
				if (listener != null) {
					listener.onConfirm();
				}
				dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public interface ConfirmDialogListener {
		void onConfirm();

		void onCancel();
	}
}
