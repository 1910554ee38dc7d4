/*
 * Text helpers: null-safe emptiness checks and defaults, string-to-number parsing that returns
 * zero unless PhoneUtils accepts the string, and setters that put one styled range into a
 * TextView. Each span setter clears the view, builds a SpannableString of the whole text and spans
 * [start, end) with SPAN_EXCLUSIVE_EXCLUSIVE, so typing at either edge does not extend the style.
 * Null or empty text leaves the view as it was. formatDecimal trims numbers to at most three
 * decimals.
 */
package com.obnolix.common.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 文本相关的方法
 */
public class TextHelper {
    public static String defaultIfEmpty(String text) {
        // Returns "" for null or empty, otherwise the same string.
        return text == null || text.length() <= 0 ? "" : text;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() <= 0;
    }

    /**
     * 将int转换为String
     */
    public static String intToString(int i) {
        return i + "";
    }

    /**
     * 将String转换为int
     */
    public static int parseInt(String s) {
        // The null check runs first, so PhoneUtils.isInteger never receives null.
        if (s != null && PhoneUtils.isInteger(s)) {
            return Integer.valueOf(s);
        }
        return 0;
    }

    /**
     * 将String转换为Float
     */
    public static Float parseFloat(String s) {
        if (s != null && PhoneUtils.isFloat(s)) {
            return Float.valueOf(s);
        }
        // Null or rejected input gives 0 rather than null.
        return Float.valueOf(0);
    }

    /**
     * 设置片段颜色
     *
     * @param text
     * @param start
     * @param end
     * @param color
     */
    public static void setColoredText(Context context, TextView view, String text, int start, int end, int color) {
        if (!TextHelper.isEmpty(text)) {
            // Clearing and then appending leaves the view holding only this text with its span.
            view.setText("");
            SpannableString spannableString = new SpannableString(text);
            // color is a resource id resolved through the context's resources; a start or end
            // outside the text makes setSpan throw IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        }
    }

    /**
     * 设置片段大小
     *
     * @param view
     * @param text
     * @param start
     * @param end
     * @param fontSize
     */
    public static void setSizeSpan(TextView view, String text, int start, int end, int fontSize) {
        if (!TextHelper.isEmpty(text)) {
            view.setText("");
            SpannableString spannableString = new SpannableString(text);
            // AbsoluteSizeSpan with one int argument takes the size in pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        }
    }

    /**
     * 设置片段点击
     */
    public static void setClickableSpan(Context context, TextView view, String text, int start, int end, int color, ClickableSpan clickableSpan) {
        if (!TextHelper.isEmpty(text)) {
            view.setText("");
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click span and the color span cover the same range, so the tappable part is also
            // the colored part.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        }
    }

    /**
     * 设置样式
     */
    public static void setAppearanceSpan(TextView view, String text, int start, int end, TextAppearanceSpan appearanceSpan) {
        if (!TextHelper.isEmpty(text)) {
            view.setText("");
            SpannableString spannableString = new SpannableString(text);
            // The caller's span object is attached as given, so one TextAppearanceSpan instance
            // passed to several views is shared between them.
            spannableString.setSpan(appearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.append(spannableString);
        }
    }
    public static String formatDecimal(Object s){
        // "#.###" keeps at most three decimals and drops trailing zeros: 3.14159 gives "3.142" and
        // 2.0 gives "2". A non-Number argument makes format throw IllegalArgumentException.
        DecimalFormat format = new DecimalFormat( "#.###");
        return format.format(s);
    }
}
