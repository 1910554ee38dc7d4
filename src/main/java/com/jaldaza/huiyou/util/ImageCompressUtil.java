/*
 * Shrinks photos. Each file is decoded at a reduced sample size aimed at 480 by 800 pixels, turned
 * upright from its EXIF orientation, and written as JPEG at quality 50 into a compressfiles folder
 * in the app's external files directory, under the original file name. compressImage returns the
 * new file, or null on failure, and compressImages applies it to each path in a list.
 */
package com.jaldaza.huiyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressUtil {

    private static final String COMPRESS_DIR_NAME = "compressfiles";
    private static final int COMPRESS_QUALITY = 50;

    /**
     * 多图压缩
     *
     * @param context
     * @param paths
     * @return
     */
    public static List<File> compressImages(Context context, @NonNull List<String> paths) {
        List<File> result = new ArrayList<>();
        // One result per path, in the same order as paths; null where it could not be compressed.
        for (String path : paths)
            result.add(compressImage(context, path));

        return result;
    }

    /**
     * 单图压缩
     *
     * @param context
     * @param path
     * @return
     */
    public static File compressImage(Context context, String path) {

        int angle;
        Bitmap bitmap = decodeSampled(path); //初次压缩
        if ((angle = readExifRotation(path)) != 0) { //旋转图片
            bitmap = rotateBitmap(bitmap, angle);
        }

        File file = new File(path);
        // If getExternalFilesDir returns null, as it does when external storage is unavailable,
        // the call on it inside the try throws NullPointerException and the method returns null.
        File compressFile = context.getExternalFilesDir(COMPRESS_DIR_NAME + File.separator + file
                .getName());
        FileOutputStream fos;
        try {
            // Anything already at the target path, such as an earlier result for a file of the
            // same name, is deleted first; otherwise the parent folders are created.
            if (!compressFile.exists()) {
                compressFile.getParentFile().mkdirs();
            } else {
                compressFile.delete();
            }
            fos = new FileOutputStream(compressFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // No image was written (a decode that failed, a write that threw): callers skip null.
            return null;
        }
        return compressFile;
    }

    //按采样率解码图片，采样率最小为1
    private static Bitmap decodeSampled(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only fills outWidth and outHeight, without allocating pixels; the flag
        // must be cleared before the second pass, which would otherwise also return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //计算图片的缩放值
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Takes the smaller of the two rounded ratios, so a 3000 by 4000 photo gives
        // min(round(4000/800)=5, round(3000/480)=6) = 5, which BitmapFactory rounds down to the
        // power of two 4.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    //读取图片的旋转角度
    private static int readExifRotation(String path) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored orientations, a missing tag and
            // a read error all give 0, which leaves the image as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //旋转图片
    private static Bitmap rotateBitmap(Bitmap orginBitmap, int rotate) {
        if (orginBitmap == null)
            return null;

        Matrix matrix = new Matrix();
        // createBitmap fits the output to the rotated bounds, so a 480 by 640 bitmap turned 90
        // degrees comes out 640 by 480.
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(orginBitmap, 0, 0,
                orginBitmap.getWidth(), orginBitmap.getHeight(), matrix, true);
    }
}
