/*
 * Reads two app settings through SharedPrefs.getPref: whether the invite dialog flag is set, and
 * the wheel gold amount, which falls back to 100.
 */
package com.obnolix.common.router;

import android.content.Context;
import android.text.TextUtils;

import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.SharedPrefs;

public class AppConfigs {

    public static boolean isInviteDialogShown(Context context) {
        return "1".equals((String) SharedPrefs.getPref(context, "invite_dialog_show", "0"));
    }

    /**
     * 读取转盘金币配置，未配置、非数字或为0时返回默认值100
     */
    public static int getWheelGold(Context context) {
        String wheelGold = (String) SharedPrefs.getPref(context, "app_wheel_gold", "");
        try {
            if (!TextUtils.isEmpty(wheelGold) && PhoneUtils.isNumeric(wheelGold)) {
                int setGold = Integer.valueOf(wheelGold);
                // A stored "0" falls through to 100, as do empty text, non-numeric text and text
                // that Integer.valueOf cannot parse. For example, "250" returns 250.
                if (setGold != 0) {
                    return setGold;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 100;
    }

}
