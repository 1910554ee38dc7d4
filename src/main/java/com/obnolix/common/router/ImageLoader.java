/*
 * Turns stored image paths into full URLs and loads them into ImageViews through Glide. Every
 * loader uses the same prefix rule: a non-empty path that does not start with "http" gets BASE_URL
 * put in front, and anything starting with "http" (https included) is left unchanged. The suffix
 * variants then append a size tag such as SUFFIX_120, but only to URLs under BASE_URL. The other
 * loaders differ only in their Glide options: default drawables, bitmap center crop, a circle crop
 * for avatars, or rounded corners for local resources.
 */
package com.obnolix.common.router;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.obnolix.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载封装工具类
 * - 支持图片后缀拼接（缩略图）
 * - 支持图片变换
 */
public class ImageLoader {

    // 图片后缀常量
    public static final String SUFFIX_80 = "_80x80";
    public static final String SUFFIX_120 = "_120x120";
    public static final String SUFFIX_230 = "_230x230";
    public static final String SUFFIX_328 = "_328x328";
    public static final String BASE_URL = "http://img.shop.example/";

    /**
     * A null or empty url goes to Glide unchanged, with no placeholder or error drawable set.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        String fullUrl = url;
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            fullUrl = BASE_URL + url;
        }

        Glide.with(context).load(fullUrl).into(imageView);
    }

    /**
     * Uses the same prefix rule as loadImage and adds only an error drawable, which shows when the
     * load fails; nothing is shown while loading.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        String fullUrl = url;
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            fullUrl = BASE_URL + url;
        }
        Glide.with(context)
                .load(fullUrl)
                .error(R.mipmap.ic_goods_head_default)
                .into(imageView);
    }

    /**
     * A null suffix skips the size tag but keeps the bitmap, center-crop and default-image options
     * of loadImageWithSuffix.
     */
    public static void loadImageBasic(Context context, String url, ImageView imageView) {
        loadImageWithSuffix(context, url, null, imageView);
    }

    /**
     * 加载网络图片（带后缀）
     * @param context  上下文
     * @param url      图片地址
     * @param suffix   图片后缀（如 SUFFIX_120）
     * @param imageView 目标ImageView
     */
    public static void loadImageWithSuffix(Context context, String url, String suffix, ImageView imageView) {
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)){

            if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                fullUrl = BASE_URL + url;
            }
            if(fullUrl.startsWith(BASE_URL)){
                if(!TextUtils.isEmpty(suffix)){
                    fullUrl = fullUrl + suffix;
                }
            }
        }
        // asBitmap decodes the image as a single still frame; one default goods image covers both
        // loading and failure.
        Glide.with(context)
                .load(fullUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.ic_goods_head_default)
                .error(R.mipmap.ic_goods_head_default)
                .into(imageView);
    }

    /**
     * 加载网络图片（使用默认商品图）
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 目标ImageView
     */
    public static void loadImageWithDefault(Context context, String url, ImageView imageView) {
        String fullUrl = url;
        if(!TextUtils.isEmpty(url)){
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
                fullUrl = BASE_URL + url;
            }
        }
        // There is no asBitmap or centerCrop here, so the view's own scale type decides how the
        // image fits.
        Glide.with(context)
                .load(fullUrl)
                .placeholder(R.mipmap.ic_goods_head_default)
                .error(R.mipmap.ic_goods_head_default)
                .into(imageView);
    }

    /**
     * 加载头像图片
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 目标ImageView
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        loadHeadImageWithSuffix(context, url, null, imageView);
    }

    public static void loadHeadImageWithSuffix(Context context, String url, String suffix, ImageView imageView) {
        String fullUrl = url;
        if (!TextUtils.isEmpty(url)) {
            // 先拼接域名
            if (!url.startsWith("http")) {
                fullUrl = BASE_URL + url;
            }

            // 只有本域名的图片才拼接后缀
            if (fullUrl.startsWith(BASE_URL) && !TextUtils.isEmpty(suffix)) {
                fullUrl += suffix;
            }
        }

        // CropCircleTransformation trims only the loaded avatar to a circle; the default head
        // drawable shown while loading or on failure is not transformed.
        Glide.with(context)
                .load(fullUrl)
                .placeholder(R.drawable.ic_head_default)
                .error(R.drawable.ic_head_default)
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                .into(imageView);
    }

    /**
     * 加载本地图片资源（带变换）
     * @param context      上下文
     * @param resourceId   图片资源ID
     * @param imageView    目标ImageView
     */
    public static void loadRoundedImage(Context context, int resourceId, ImageView imageView) {
        // Boxing the id as Integer makes Glide load it as a drawable resource; all four corners
        // get radius 10 with margin 0.
        Glide.with(context)
                .load(Integer.valueOf(resourceId))
                .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.ALL)})
                .into(imageView);
    }

    /**
     * 批量转换为全路径URL
     * @param urlList 原始路径列表
     * @return 带域名的完整URL列表
     */
    public static List<String> toFullUrlList(List<String> urlList) {
        // A null list returns null and an empty list returns an empty list; paths keep their
        // order.
        if (urlList != null) {
            List<String> fullUrls = new ArrayList<>();
            for (String url : urlList) {
                if (!url.startsWith("http")) {
                    fullUrls.add(BASE_URL + url);
                } else {
                    fullUrls.add(url);
                }
            }
            return fullUrls;
        }
        return null;
    }

    /**
     * 单字符串转全路径数组
     * @param str 多个图片用逗号分隔的字符串
     * @return 带域名的完整URL列表
     */
    public static List<String> splitToFullUrls(String str) {
        if (!TextUtils.isEmpty(str)) {
            List<String> fullUrls = new ArrayList<>();
            // split drops trailing empty pieces and does not trim spaces, so "a.jpg, b.jpg" yields
            // BASE_URL + "a.jpg" and BASE_URL + " b.jpg".
            String[] urlArray = str.split(",");
            for (String url : urlArray) {
                if (!url.startsWith("http")) {
                    fullUrls.add(BASE_URL + url);
                } else {
                    fullUrls.add(url);
                }
            }
            return fullUrls;
        }
        return null;
    }
}
