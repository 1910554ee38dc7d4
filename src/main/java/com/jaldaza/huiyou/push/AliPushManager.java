/*
 * Wraps the CloudPushService push SDK behind PushChannelApi as one shared instance. initPush does
 * the full setup: it creates the notification channel, initializes PushServiceFactory, obtains the
 * service and registers the device, and then registers the vendor channels. Each other operation
 * calls initCloudService to get the service lazily and forwards to the matching SDK call. It turns
 * the SDK's CommonCallback into the app's PushCallback, joining failures as
 * errorCode::errorMessage. When no service can be obtained, an operation does nothing and its
 * callback is never invoked.
 */
package com.jaldaza.huiyou.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.obnolix.common.ui.LogHelper;

public class AliPushManager implements PushChannelApi {

    private static AliPushManager instance;

    /**
     * Null until initCloudService obtains a service. Once it is non-null it is never reassigned,
     * so the factory lookup and fetchDeviceId run only on the call that first obtains it.
     */
    private CloudPushService cloudPushService;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AliPushManager getInstance() {
        if (instance == null) {
            instance = new AliPushManager();
        }

        return instance;
    }

    /**
     * Every operation calls this before touching the field. If the factory returns null, the field
     * stays null, the lookup is tried again on the next call, and fetchDeviceId does nothing.
     */
    private void initCloudService() {
        if (cloudPushService == null) {
            cloudPushService = PushServiceFactory.getCloudPushService();
            fetchDeviceId();
        }
    }

    /**
     * Channel setup runs before vendor registration. With a null context both helpers return at
     * once and callback is never called.
     */
    @Override
    public void initPush(Context context, PushCallback callback) {
        // 初始化消息通道（消息接收服务）
        initCloudChannel(context, callback);
        // 接入厂商推送
        registerVendorPush(context);
    }

    @Override
    public void checkChannelStatus(final Context context, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            // Maps the SDK's text status to the interface constants: a response of "on" gives
            // CHANNEL_ON ("1"), while "off", an empty string or null all give CHANNEL_OFF ("2").
            // TextUtils.isEmpty is checked first, so a null response never reaches equals.
            cloudPushService.checkPushChannelStatus(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // 检查推送服务是否开启
                    if (!TextUtils.isEmpty(response) && response.equals("on")) {
                        callback.onSuccess(PushChannelApi.CHANNEL_ON);
                    } else {
                        callback.onSuccess(PushChannelApi.CHANNEL_OFF);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // Failure text is errorCode and errorMessage joined by "::", so code "E1" with
                    // message "timeout" becomes "E1::timeout". Every onFailed in this class uses
                    // the same format.
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void turnOnChannel(Context context, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            cloudPushService.turnOnPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    // The SDK's response is dropped and an empty string is passed on.
                    // turnOffChannel, bindAccount and unbindAccount do the same.
                    callback.onSuccess("");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void turnOffChannel(Context context, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            cloudPushService.turnOffPushChannel(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    callback.onSuccess("");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void bindAccount(Context context, String account, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            // account is handed to the SDK unchanged, with no null or empty check here.
            cloudPushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    callback.onSuccess("");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void unbindAccount(Context context, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            cloudPushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    callback.onSuccess("");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void bindTags(Context context, String[] tags, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            // Tags are bound against CloudPushService.DEVICE_TARGET with an empty third argument.
            // Unlike the channel and account calls, the SDK's response is passed through to
            // onSuccess.
            cloudPushService.bindTag(CloudPushService.DEVICE_TARGET, tags, "", new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    @Override
    public void unbindTags(Context context, String[] tags, final PushCallback callback) {
        initCloudService();
        if (cloudPushService != null) {
            // Uses the same target and empty third argument as bindTags, so it removes tags from
            // the same target they were added to.
            cloudPushService.unbindTag(CloudPushService.DEVICE_TARGET, tags, "", new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });
        }
    }

    /**
     * Called from initCloudService once a service is obtained; it does nothing while
     * cloudPushService is null.
     */
    public void fetchDeviceId() {
        if (cloudPushService != null) {
            cloudPushService.getDeviceId();
        }
    }

    /**
     * The steps run in a fixed order: notification channel, SDK init with the context, service
     * lookup, device registration, then log level. register dereferences cloudPushService directly
     * and relies on initCloudService having set it just before.
     */
    private void initCloudChannel(Context applicationContext, final PushCallback callback) {
        if (applicationContext != null) {
            /*
             * 创建通知渠道
             */
            createNotificationChannel(applicationContext);

            /**
             * 初始化SDK
             */
            PushServiceFactory.init(applicationContext);

            /**
             * 初始化cloudService
             */
            initCloudService();

            /**
             * 注册推送服务
             */
            cloudPushService.register(applicationContext, new CommonCallback() {
                // The registration outcome is written to LogHelper and reported to initPush's
                // callback.
                @Override
                public void onSuccess(String response) {
                    LogHelper.log("init cloudchannel success");
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    LogHelper.log("init cloudchannelcloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                    callback.onFailure(errorCode + "::" + errorMessage);
                }
            });

            // 关闭推送 SDK 日志
            cloudPushService.setLogLevel(-1);
        }
    }

    /**
     * 初始化厂商通道
     */
    private void registerVendorPush(Context applicationContext) {
        // Registers three vendor channels in turn, all with the same context. The first and third
        // registrars also take the key strings given here.
        if (applicationContext != null) {
            //接入小米推送。
            MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

            //接入华为推送
            HuaWeiRegister.register(applicationContext);

            //接入OPPO推送
            OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        }
    }

    /**
     * Only runs on API 26 and above, where notification channels exist; on older versions it does
     * nothing.
     */
    private void createNotificationChannel(Context applicationContext) {
        // 适配8.0推送消息必须设置channel
        if (Build.VERSION.SDK_INT >= 26) {
            // 通知渠道的id
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "notification channel";
            // 用户可以看到的通知渠道的描述
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager notificationManager = (NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so calling
            // initPush again does not duplicate channel "1".
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            //LED灯
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置震动
            mChannel.enableVibration(true);
            // Values are milliseconds that alternate between waiting and vibrating, starting with
            // a wait: wait 100, vibrate 200, wait 300, and so on through all nine entries.
            mChannel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400});
            // 最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
