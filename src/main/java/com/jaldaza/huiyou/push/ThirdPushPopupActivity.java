/*
 * Handles a notification opened through the push SDK's popup activity. It logs the title, summary
 * and extras, routes to the main screen and then closes itself.
 */
package com.jaldaza.huiyou.push;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.obnolix.common.router.AppRouter;

import java.util.Map;

public class ThirdPushPopupActivity extends AndroidPopupActivity {

  @Override protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
    Log.e("MyMessageReceiver", "ThirdPushPopupActivity notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
    Log.e("push_filter_popop", "title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

    AppRouter.navigate("/app/main");

    // Closes this popup once routing has been requested, so it does not stay on screen.
    finish();
  }
}
