// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode.zxing.QRCodeEncoder), which no
// registry serves. It has ZXing core encode the content and draws the QR code into a bitmap, with
// the logo, if one is given, in the middle.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    /**
     * Encodes content as a size x size QR code in foregroundColor on white; returns null when the
     * content cannot be encoded. Call it off the main thread.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The highest correction level keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            drawLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void drawLogo(Bitmap qrCode, Bitmap logo) {
        // The logo takes a fifth of the code's width, centred.
        float logoSize = qrCode.getWidth() / 5f;
        float left = (qrCode.getWidth() - logoSize) / 2f;
        float top = (qrCode.getHeight() - logoSize) / 2f;
        Canvas canvas = new Canvas(qrCode);
        // The logo is stretched into a square a fifth of the code's width, so a logo that is not
        // square changes shape; the library's encoder scales it evenly by that fifth of the width
        // and keeps its shape.
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoSize, top + logoSize), null);
    }
}
