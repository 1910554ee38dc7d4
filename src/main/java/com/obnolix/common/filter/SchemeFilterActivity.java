package com.obnolix.common.filter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obnolix.common.stack.ActivityStackManager;

/**
 * Opens the page a link names, in a new task when no other screen of the app is open, and
 * finishes itself.
 */
public class SchemeFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // The link's path is a route; its query gives the page's parameters.
        Postcard postcard = ARouter.getInstance().build(uri);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            // A link to an unknown path opens nothing.
            finish();
            return;
        }
        getIntent().putExtras(postcard.getExtras());
        if (ActivityStackManager.getInstance().getSize() > 1) {
            launchActivity(postcard.getDestination(), false);
            finish();
        } else {
            launchActivity(postcard.getDestination(), true);
            finish();
        }
    }

    /**
     * Reuses the incoming intent, so its data URI and extras reach the target. setFlags replaces
     * any flags the intent already had.
     */
    private void launchActivity(Class activity, boolean createNewTask) {
        Intent intent = getIntent();
        intent.setClass(SchemeFilterActivity.this, activity);
        if (createNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
}
