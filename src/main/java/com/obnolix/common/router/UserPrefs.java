/*
 * Stores the logged-in user's profile, order counts, balances and login tokens as separate
 * SharedPrefs entries keyed by UserKeys, each with its own save and get method. Every bulk saver
 * goes through saveAllFields, which writes the profile fields but not the token, login flag,
 * last-used values or WeChat tokens. saveUserInfo and saveUserInfoAndToken then write the token as
 * well. Each getter casts the Object from getPref to the type of its default, so a key must always
 * be written with that same type, or the cast throws ClassCastException.
 */
package com.obnolix.common.router;

import android.content.Context;
import android.text.TextUtils;

import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.ui.SharedPrefs;

import static com.obnolix.common.router.UserKeys.*;

public class UserPrefs {
    // 完整保存用户信息（包含token）
    public static void saveUserInfo(Context context, UserInfoBean userInfo) {
        // A null user or context ends the call before anything is written, so earlier values stay
        // in place.
        if (userInfo == null || context == null) return;
        saveAllFields(context, userInfo);
        saveToken(context, userInfo.getToken()); // 保存token
    }

    // 仅保存用户信息（不保存token）
    public static void saveUserBasicInfo(Context context, UserInfoBean userInfo) {
        if (userInfo == null || context == null) return;
        // Leaves the stored token as it was, so saving a profile without a token does not erase
        // the existing one.
        saveAllFields(context, userInfo);
    }

    // 同时保存用户信息和token
    public static void saveUserInfoAndToken(Context context, UserInfoBean userInfo) {
        if (userInfo == null || context == null) return;
        // Writes exactly what saveUserInfo writes, in the same order.
        saveAllFields(context, userInfo);
        saveToken(context, userInfo.getToken());
    }

    // 工具方法：统一保存用户基础字段
    private static void saveAllFields(Context context, UserInfoBean userInfo) {
        if (userInfo == null || context == null) return;
        saveUserId(context, userInfo.getId());
        saveMobile(context, userInfo.getMobile());
        saveHeadImageUrl(context, userInfo.getHeadImage());
        saveGender(context, userInfo.getGender());
        saveUnpaidCount(context, userInfo.getUnpaidCount());
        saveWaitShipmentsCount(context, userInfo.getWaitShipmentsCount());
        saveWaitReceiveCount(context, userInfo.getWaitTackProductCount());
        saveAfterSaleCount(context, userInfo.getAfterSaleCount());
        saveCash(context, userInfo.getBalanceAmount());
        saveCoin(context, userInfo.getGoldCount());
        saveExperiCoin(context, userInfo.getBestowalGoldCount());
        saveLevel(context, userInfo.getUserLevel());
        // The nickname goes under KEY_USER_NAME; getUserName falls back to the mobile number when
        // it is empty.
        saveUserName(context, userInfo.getNickname());
    }

    // 各个字段的存取方法
    public static void saveUserId(Context context, int userId) {
        SharedPrefs.putPref(context, KEY_USER_ID, userId);
    }

    public static int getUserId(Context context) {
        // The cast unboxes an Integer; a value of 0 means no user is stored, and isLogin treats
        // that as logged out.
        return (int) SharedPrefs.getPref(context, KEY_USER_ID, 0);
    }

    public static void saveUserName(Context context, String userName) {
        SharedPrefs.putPref(context, KEY_USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        String userName = (String) SharedPrefs.getPref(context, KEY_USER_NAME, "");
        // With an empty stored name, the stored mobile string is returned; if both are empty, the
        // result is the empty string.
        if (TextUtils.isEmpty(userName)) {
            return getMobile(context);
        }
        return userName;
    }

    public static void saveHeadImageUrl(Context context, String headImageUrl) {
        SharedPrefs.putPref(context, KEY_HEAD_IMG_URL, headImageUrl);
    }

    public static String getHeadImageUrl(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_HEAD_IMG_URL, "");
    }

    public static void saveGender(Context context, int gender) {
        SharedPrefs.putPref(context, KEY_SEX, gender);
    }

    public static int getGender(Context context) {
        // Gender defaults to 1 when nothing has been stored.
        return (int) SharedPrefs.getPref(context, KEY_SEX, 1);
    }

    public static void saveToken(Context context, String token) {
        SharedPrefs.putPref(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_TOKEN, "");
    }

    public static void saveMobile(Context context, String mobile) {
        SharedPrefs.putPref(context, KEY_MOBILE, mobile);
    }

    public static String getMobile(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_MOBILE, "");
    }

    public static void saveUnpaidCount(Context context, int count) {
        SharedPrefs.putPref(context, KEY_NO_PAY_ORDER, count);
    }

    public static int getUnpaidCount(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_NO_PAY_ORDER, 0);
    }

    public static void saveWaitShipmentsCount(Context context, int count) {
        SharedPrefs.putPref(context, KEY_NO_SEND_ORDER, count);
    }

    public static int getWaitShipmentsCount(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_NO_SEND_ORDER, 0);
    }

    public static void saveWaitReceiveCount(Context context, int count) {
        SharedPrefs.putPref(context, KEY_NO_RECEIVE_ORDER, count);
    }

    public static int getWaitReceiveCount(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_NO_RECEIVE_ORDER, 0);
    }

    public static void saveAfterSaleCount(Context context, int count) {
        SharedPrefs.putPref(context, KEY_SERVICE_ORDER, count);
    }

    public static int getAfterSaleCount(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_SERVICE_ORDER, 0);
    }

    public static void saveLastUseLocation(Context context, String location) {
        SharedPrefs.putPref(context, KEY_LAST_USE_LOCATION, location);
    }

    public static String getLastUseLocation(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_LAST_USE_LOCATION, "");
    }

    public static void saveLastUseCard(Context context, int level) {
        SharedPrefs.putPref(context, KEY_LAST_USE_CARD, level);
    }

    public static int getLastUseCard(Context context) {
        // A value of -1 means no card has been saved yet.
        return (int) SharedPrefs.getPref(context, KEY_LAST_USE_CARD, -1);
    }

    public static void saveCash(Context context, float cash) {
        SharedPrefs.putPref(context, KEY_CASH, cash);
    }

    public static float getCash(Context context) {
        return (float) SharedPrefs.getPref(context, KEY_CASH, 0.0f);
    }

    public static void saveCoin(Context context, int coin) {
        SharedPrefs.putPref(context, KEY_COIN, coin);
    }

    public static int getCoin(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_COIN, 0);
    }

    public static void saveExperiCoin(Context context, int experiCoin) {
        SharedPrefs.putPref(context, KEY_EXPERI_COIN, experiCoin);
    }

    public static int getExperiCoin(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_EXPERI_COIN, 0);
    }

    public static void saveLevel(Context context, int level) {
        SharedPrefs.putPref(context, KEY_LEVEL, level);
    }

    public static int getLevel(Context context) {
        return (int) SharedPrefs.getPref(context, KEY_LEVEL, LEVEL_NORMAL);
    }

    public static boolean isVip(Context context) {
        // Any other stored level returns false, including the default LEVEL_NORMAL.
        return getLevel(context) == LEVEL_VIP;
    }

    // 登录状态管理
    public static void saveLoginState(Context context, boolean isLogin) {
        SharedPrefs.putPref(context, KEY_IS_LOGIN, isLogin);
    }

    public static boolean isLogin(Context context) {
        boolean isLogin = (boolean) SharedPrefs.getPref(context, KEY_IS_LOGIN, false);
        // Both the flag and a nonzero user id are required, so a true flag that remains after the
        // id was reset to 0 still reads as logged out.
        return isLogin && getUserId(context) != 0;
    }

    // 清除用户数据（登出）
    public static void clearUser(Context context) {
        // Overwrites the profile fields and the token with whatever a newly constructed
        // UserInfoBean returns, without removing the keys.
        saveUserInfo(context, new UserInfoBean());
        saveLoginState(context, false);
        // The last-used card and the WeChat open id and tokens are not touched here and remain
        // after logout.
        saveLastUseLocation(context, "");
    }

    // 微信登录相关存储
    public static String getWxOpenId(Context context) {
        // WeChat login values are written only through these methods; neither the bulk savers nor
        // clearUser set them.
        return (String) SharedPrefs.getPref(context, KEY_WX_OPEN_ID, "");
    }

    public static void saveWxOpenId(Context context, String openId) {
        SharedPrefs.putPref(context, KEY_WX_OPEN_ID, openId);
    }

    public static String getWxAccessToken(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_WX_ACCESS_TOKEN, "");
    }

    public static void saveWxAccessToken(Context context, String accessToken) {
        SharedPrefs.putPref(context, KEY_WX_ACCESS_TOKEN, accessToken);
    }

    public static String getWxRefreshToken(Context context) {
        return (String) SharedPrefs.getPref(context, KEY_WX_REFRESH_TOKEN, "");
    }

    public static void saveWxRefreshToken(Context context, String refreshToken) {
        SharedPrefs.putPref(context, KEY_WX_REFRESH_TOKEN, refreshToken);
    }
}
