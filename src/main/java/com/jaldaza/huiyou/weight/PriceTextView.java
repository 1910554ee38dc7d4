/*
 * Styles prices in a TextView: when the text holds both a ¥ sign and a dot, everything from the
 * first dot on is set 3dp smaller and everything from the first ¥ on is recolored. Any other text
 * is passed through without spans.
 */
package com.jaldaza.huiyou.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.obnolix.common.ui.DensityUtils;

public class PriceTextView extends AppCompatTextView {
    public PriceTextView(Context context) {
        super(context);
        init();
    }

    public PriceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }
    // 价格中含¥和小数点时，缩小小数部分并为价格着色
    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text shows as empty, as in a plain TextView.
        if (text == null) {
            text = "";
        }
        // Derived from the current text size in pixels, so it follows any size set before the
        // text.
        int smallTextSize = (int) getTextSize()-DensityUtils.dp2px(getContext(),3);
        String targetText =text.toString();
        SpannableString sp = new SpannableString(text);

        if(!TextUtils.isEmpty(targetText)){
            int length=targetText.length();
            int prefix = targetText.indexOf("¥");
            int index = targetText.indexOf(".");
            if(prefix >= 0 && index>=0){
                // For "¥12.50": ¥ at 0, dot at 3, length 6, so ".50" is shrunk and the whole
                // string is colored.
                sp.setSpan(new AbsoluteSizeSpan(smallTextSize), index , length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE22425")), prefix, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(sp, type);
    }

}
