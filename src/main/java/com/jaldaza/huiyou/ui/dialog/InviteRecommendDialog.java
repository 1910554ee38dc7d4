/*
 * Shows an invite promotion image and sends the user to the invite page, or first to the login
 * page if they are logged out. The fragment registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so it can receive a login success while it exists. A tap on the image
 * navigates, and for a logged-in user it also dismisses. Otherwise the dialog waits for the
 * LOGIN_SUCCESS event, then navigates again and dismisses. Showing, closing and tapping the image
 * are each tracked as analytics events.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.qlkj.shoper.R;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InviteRecommendDialog extends DialogFragment {

	private final String tag = "confirm";

	public InviteRecommendDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_invite_recommed, container, false);
		ImageView inviteImage = (ImageView) view.findViewById(R.id.iv_dialog_invite);

		view.findViewById(R.id.iv_invite_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHolder.getInstance().trackEvent("dialog_invite_close");
				dismissAllowingStateLoss();
			}
		});

		inviteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHolder.getInstance().trackEvent("dialog_invite_jump");
				// Logged out, the dialog stays to open the invite page once the user has logged in.
				boolean login = UserPrefs.isLogin(YxApplication.getContext());
				// Login is read before navigating, so the decision to dismiss reflects the state
				// at the moment of the tap.
				navigateToInvitePage();
				if (login) {
					dismissAllowingStateLoss();
				}
			}
		});

		return view;
	}

	public void showDialog(FragmentManager fm) {
		super.show(fm, tag);
		AnalyticsHolder.getInstance().trackEvent("dialog_invite_show");
	}

	private void navigateToInvitePage() {
		if (UserPrefs.isLogin(YxApplication.getContext())) {
			AppRouter.navigate("/app/my/invite");
		} else {
			AppRouter.navigate("/app/user/sms");
		}
	}

	@Subscribe
	public void handleLoginEvents(Priority event) {
		// Other event values are ignored and leave the dialog open.
		if (event != null) {
			if (event.value == Priority.LOGIN_SUCCESS) {
				navigateToInvitePage();
				dismissAllowingStateLoss();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
