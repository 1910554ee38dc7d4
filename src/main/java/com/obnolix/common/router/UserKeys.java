/*
 * Holds the SharedPreferences key names and user level codes, which UserPrefs pulls in by static
 * import.
 */
package com.obnolix.common.router;

public interface UserKeys {
    // SharedPreferences 键名
    String KEY_USER_ID = "user_id";
    String KEY_USER_NAME = "user_name";
    String KEY_USER_OPEN_ID = "user_open_id";
    String KEY_HEAD_IMG_URL = "user_head_img_url";
    String KEY_SEX = "user_sex";
    String KEY_MOBILE = "user_mobile";
    String KEY_IS_LOGIN = "user_is_login";
    String KEY_NO_PAY_ORDER = "user_no_pay_order";
    String KEY_NO_SEND_ORDER = "user_no_send_order";
    String KEY_NO_RECEIVE_ORDER = "user_no_receive_order";
    String KEY_SERVICE_ORDER = "user_service_order";
    String KEY_CASH = "user_cash";
    String KEY_COIN = "user_coin";
    String KEY_LEVEL = "user_level";
    String KEY_EXPERI_COIN = "experi_coin";
    String KEY_LAST_USE_LOCATION = "user_last_use_location";
    String KEY_LAST_USE_CARD = "user_last_use_card";
    /**
     * The token is written only by the savers that call saveToken, not by the field-only path.
     */
    String KEY_TOKEN = "user_token";
    String KEY_WX_OPEN_ID = "wx_login_open_id";
    String KEY_WX_ACCESS_TOKEN = "wx_login_access_token";
    String KEY_WX_REFRESH_TOKEN = "wx_login_refresh_token";
    // 用户等级
    int LEVEL_NORMAL = 1;
    /**
     * getLevel defaults to LEVEL_NORMAL when nothing is stored, and isVip compares against this
     * value, so only a stored level of 2 counts as VIP.
     */
    int LEVEL_VIP = 2;
}
