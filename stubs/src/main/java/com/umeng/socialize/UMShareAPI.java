// Stand-in for the UMeng share SDK (com.umeng.socialize.UMShareAPI), which no registry serves. The
// system share sheet ShareAction starts reports no outcome, so onActivityResult does nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
