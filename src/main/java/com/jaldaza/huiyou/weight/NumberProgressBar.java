/*
 * Draws a ProgressBar as a percentage label at the left followed by a horizontal line, with the
 * reached part in one color laid over the unreached part in another. Colors, heights, text size,
 * text offset and label visibility come from the HorizontalProgressBarWithNumber styleable in
 * initAttributes, before the constructor copies text size and color into the shared paint.
 * onMeasure takes the full given width and sets drawableWidth, which onDraw uses to scale progress
 * against getMax into a pixel length. One Paint serves text and both bars, so each drawing step
 * sets its color and stroke width first.
 */
package com.jaldaza.huiyou.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class NumberProgressBar extends ProgressBar {
    private static final int DEFAULT_TEXT_SIZE = 10;//10sp
    private static final int DEFAULT_REACHED_COLOR = 0XFFFC00D1;
    protected static final int DEFAULT_VALUE = 0;
    private static final int DEFAULT_UNREACHED_COLOR = 0XFFD3D6DA;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_BAR_HEIGHT = 2;//2dp
    private static final int DEFAULT_OFFSET = 10;
    //画笔（画字符和画线）
    protected Paint paint = new Paint();
    //进度文字的颜色
    protected int reachedColor = DEFAULT_REACHED_COLOR;
    //已达到部分进度条的颜色
    protected int reachedBarColor = DEFAULT_REACHED_COLOR;
    //已达到部分进度条的高度
    protected int reachedHeight = dp2px(DEFAULT_BAR_HEIGHT);
    //未达到的颜色
    protected int unreachedColor = DEFAULT_UNREACHED_COLOR;
    //未达到部分进度条的高度
    protected int unreachedHeight = dp2px(DEFAULT_BAR_HEIGHT);
    //字符大小
    protected int textSize = sp2px(DEFAULT_TEXT_SIZE);
    //字符与进度条之间的偏移量
    protected int textOffset = dp2px(10);
    /**
     * Set only in onMeasure, so it holds the value from the last measure pass: measured width
     * minus both paddings and DEFAULT_OFFSET.
     */
    protected int drawableWidth;//显示内容的宽度（substract padding）
    protected boolean textVisible = true;

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(reachedColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
        drawableWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft() - DEFAULT_OFFSET;//注：减去10
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Under EXACTLY the given size is kept; otherwise the wanted height is the tallest of the
        // two bars and the text line, plus top and bottom padding.
        if (mode != MeasureSpec.EXACTLY) {
            float textHeight = paint.descent() - paint.ascent();//字符的高度
            float padding = getPaddingTop() + getPaddingBottom();
            int height = (int) (Math.max(Math.max(reachedHeight, unreachedHeight), Math.abs(textHeight)) + padding);
            // For a wanted 38px, AT_MOST 30 yields 30, while UNSPECIFIED yields 38.
            if (mode == MeasureSpec.AT_MOST)
                size = Math.min(height, size);
            else
                size = height;
        }
        return size;
    }

    private void initAttributes(AttributeSet attrs) {
        // Attributes are read by index into the styleable array, so each index must match that
        // array's order.
        TypedArray _ta = getContext().obtainStyledAttributes(attrs, com.jaldaza.huiyou.R.styleable.HorizontalProgressBarWithNumber);
        reachedColor = _ta.getColor(2, DEFAULT_REACHED_COLOR);
        //默认字符大小
        textSize = (int) _ta.getDimension(4, textSize);
        // Falls back to reachedColor, so it has to run after reachedColor has been read above.
        reachedBarColor = _ta.getColor(1, reachedColor);
        unreachedColor = _ta.getColor(7, DEFAULT_UNREACHED_COLOR);

        reachedHeight = (int) _ta.getDimension(0, reachedHeight);

        unreachedHeight = (int) _ta.getDimension(6, unreachedHeight);

        textOffset = (int) _ta.getDimension(3, textOffset);
        int textVisible = _ta.getInt(5, DEFAULT_VALUE);
        // Any nonzero value hides the label; the default 0 keeps it shown.
        if (textVisible != 0) {
            this.textVisible = false;
        }

        _ta.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        //主要实现真正的绘图工作
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        // Progress 50 with max 100 and drawableWidth 400 gives 200px.
        int dWidth = (int) (getProgress() * 1.0F / getMax() * drawableWidth);
        String text = getProgress() + "%";
        float textWidth = paint.measureText(text);
        // Half of ascent plus descent is negative, so drawing the text at its negation puts the
        // text's vertical center on y 0.
        float textCenterOffset = (paint.descent() + paint.ascent()) / 2;
        boolean overflow = false;
        float curWidth = 0.0f;
        // If the label plus the reached length would pass drawableWidth, the reached length is cut
        // back by the label width and the unreached line is not drawn.
        if (dWidth + textWidth > drawableWidth) {
            overflow = true;
            curWidth = drawableWidth - textWidth;
        } else {
            curWidth = dWidth;
        }
        //draw text 绘制进度文字
        if (textVisible) {//是否显示进度文字
            paint.setColor(reachedColor);
            canvas.drawText(text, 0, -textCenterOffset, paint);
        }
        // Both bars start after the label width plus textOffset, whether or not the label is
        // shown.
        float barStart = textOffset + textWidth;
        //draw unreach bar
        if (!overflow) {
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedHeight);
            canvas.drawLine(barStart, 0.0f, drawableWidth, 0.0f, paint);
        }
        //draw reach bar
        float reachedEnd = barStart + curWidth - DEFAULT_OFFSET;
        // Continuing the example with a 30px label and 20px offset, barStart is 50, and the
        // reached line runs from 50 to 240 (50 + 200 - 10) over the unreached line from 50 to 400;
        // zero progress or a non-positive end draws no reached line.
        if (getProgress() > DEFAULT_VALUE && reachedEnd > 0.0f) {
            paint.setColor(reachedBarColor);
            paint.setStrokeWidth(reachedHeight);
            canvas.drawLine(barStart, 0.0f, reachedEnd, 0.0f, paint);
        }
        canvas.restore();
    }

    protected int dp2px(int dp) {
        // The cast truncates, so fractional pixel results round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
