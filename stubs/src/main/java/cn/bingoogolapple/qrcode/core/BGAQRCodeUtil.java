// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode.core.BGAQRCodeUtil), which no
// registry serves: the dp to pixel conversion the QR code size is given in.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public final class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
