package com.obnolix.common.filter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.obnolix.common.stack.ActivityStackManager;

/**
 * Finishes itself at once whatever the stack size.
 */
public class SchemeFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (ActivityStackManager.getInstance().getSize() > 1) {
            finish();
        } else {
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
