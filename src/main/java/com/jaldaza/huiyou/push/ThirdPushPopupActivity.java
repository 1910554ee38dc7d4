package com.jaldaza.huiyou.push;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.obnolix.common.router.AppRouter;

import java.util.Map;

/**
 * Opened when a notification delivered through a vendor push channel is tapped; it routes to the
 * main screen and closes itself.
 */
public class ThirdPushPopupActivity extends AndroidPopupActivity {

  @Override protected void onSysNoticeOpened(String s, String s1, Map<String, String> map) {
    Log.e("MyMessageReceiver", "ThirdPushPopupActivity notification, title: " + s + ", summary: " + s1 + ", extraMap: " + map);
    Log.e("push_filter_popop", "title: " + s + ", summary: " + s1 + ", extraMap: " + map);

    // The title, summary and extras are only logged and are not passed to the main route.
    AppRouter.navigate("/app/main");

    // Finishing here means this activity stays only as long as it takes to hand off to the main
    // screen.
    finish();
  }
}
