/*
 * Base for popup dialogs where the subclass supplies getLayoutId, initViews and onViewClick.
 * Construction removes the title, makes the window background transparent, inflates the layout,
 * makes this dialog the click listener of every view in the layout through ClickBinder, and then
 * calls initViews. Clicks go through onClick to onViewClick with the view's id, and notifyResult
 * passes string results to the StringCallback. The size is applied when the dialog is attached,
 * from the width and height ratios. Setters return D so calls can be chained.
 */
package com.obnolix.common.weight.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnolix.common.weight.popup.click.ClickBinder;
import com.obnolix.common.weight.popup.util.ScreenUtils;
import com.obnolix.common.weight.popup.listener.BackKeyListener;
import com.obnolix.common.weight.popup.listener.StringCallback;

/**
 * Description:Base Dialog
 */
public abstract class BaseDialog<D extends BaseDialog> extends Dialog implements View.OnClickListener {
    protected View contentView;

    protected Context context;

    protected DisplayMetrics metrics;

    protected int gravity;

    public StringCallback callback;

    protected int position;
    /**
     * Defaults to 1.0, so the dialog spans the full screen width unless this is changed; 0 means
     * wrap content.
     */
    protected float widthRatio = 1.0f;

    /**
     * Defaults to 0, which means wrap content; 1 means MATCH_PARENT, and any other value scales
     * availableHeight.
     */
    protected float heightRatio;

    /**
     * Screen height in pixels minus the status bar height, computed in setup.
     */
    protected float availableHeight;

    /**
     * Defaults to the concrete class's simple name and is set in setup.
     */
    public Object tag;

    /**
     * getLayoutId and initViews are called from inside this super constructor, so they run before
     * any field initializers of the subclass.
     */
    public BaseDialog(Context context) {
        super(context);

        this.context = context;
        this.setupWindow();
        this.setup();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.setupWindow();
        this.setup();
    }

    /**
     * The steps run in this order: metrics before anything sizes the dialog, inflation before
     * binding, and initViews last so subclasses see every view already bound to this listener and
     * can rebind. The layout is inflated with a null root, which drops the root's layout
     * attributes; onAttachedToWindow sets FrameLayout params instead.
     */
    protected void setup() {
        Resources res = this.getContext().getResources();
        this.metrics = res.getDisplayMetrics();
        this.availableHeight = this.metrics.heightPixels - ScreenUtils.getStatusBarHeight(context);
        this.contentView = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), null);

        this.tag = this.getClass().getSimpleName();

        this.setContentView(this.contentView);
        // By default a touch outside the dialog does not cancel it.
        this.setCanceledOnTouchOutside(false);
        // 绑定 监听view
        ClickBinder.getInstance().bind(contentView, this);
        this.initViews();
    }


    public D setTag(@NonNull Object tag) {
        if (tag != null) {
            this.tag = tag;
        }
        return (D) this;
    }

    public Object getTag() {
        return this.tag;
    }


    public D setCallback(StringCallback callback) {
        this.callback = callback;
        return (D) this;
    }


    /**
     * This must be the last call on the dialog, because it nulls context, contentView and metrics,
     * which findView, onAttachedToWindow and setGravityOffset dereference.
     */
    public void release() {

        super.dismiss();
        this.context = null;
        this.contentView.destroyDrawingCache();
        this.contentView = null;

        this.metrics = null;
        this.callback = null;

    }


    public D setHeightRatio(float ratio) {
        this.heightRatio = ratio;
        return (D) this;
    }


    public D setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        return (D) this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;

        // 计算 屏幕的宽度 * 比例
        if (this.widthRatio != 0) {
            // Example: widthRatio 0.8 on a screen 1080 px wide gives 864 px.
            width = (int) (this.metrics.widthPixels * this.widthRatio);
        }

        // 计算 高度
        if (this.heightRatio != 0) {
            if (this.heightRatio == 1) {
                height = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                // Example: heightPixels 1920 minus a 60 px status bar gives availableHeight 1860,
                // and a ratio of 0.5 then gives 930 px.
                height = (int) (this.availableHeight * this.heightRatio);
            }
        }

        this.contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    /**
     * This runs before setup because requestWindowFeature must be called before setContentView
     * adds content.
     */
    protected void setupWindow() {
        this.position = 0;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * @param viewId 查找对应id的view
     */
    public <T extends View> T findView(@IdRes int viewId) {
        return (T) this.contentView.findViewById(viewId);
    }

    /**
     * 设置文字
     */
    public D setTextById(@IdRes int viewId, @NonNull String text) {
        return setText(this.findView(viewId), text);
    }

    /**
     * 给view设置文字
     */
    public D setText(@NonNull View view, @NonNull String text) {
        if (view != null && text != null) {

            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            if (view instanceof EditText) {
                ((EditText) view).setSelection(text.length());
            }
        }
        return (D) this;
    }


    /**
     * 绑定监听
     */
    public D bindClick(@IdRes int viewId) {
        View view = this.findView(viewId);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return (D) this;
    }

    /**
     * 绑定监听
     */
    public D bindClicks(@IdRes int... viewIds) {
        // A null array is tolerated, and bindClick skips any id it cannot find.
        for (int i = 0; viewIds != null && i < viewIds.length; i++) {
            this.bindClick(viewIds[i]);
        }
        return (D) this;
    }


    @Override
    public void onClick(View v) {


        // Both views bound by ClickBinder and views bound with bindClick arrive here.
        int viewId = v.getId();


        this.onViewClick(v, viewId);

    }

    public abstract void onViewClick(View view, @IdRes int viewId);


    public void notifyResult(String value) {
        // Does nothing until setCallback has supplied a callback.
        if (this.callback != null) {
            callback.onResult(this, value);
        }
    }


    public D setKeyListener(BackKeyListener listener) {
        super.setOnKeyListener(listener);
        return (D) this;
    }


    public D setGravity(int gravity) {
        this.gravity = gravity;
        this.getWindow().setGravity(gravity);
        return (D) this;
    }


    /**
     * The dp value is converted to pixels through the screen density; for example, 16 dp at
     * density 3.0 gives lp.y = 48. lp.x is reset to 0.
     */
    public D setGravityOffset(int gravity, int dp) {
        this.gravity = gravity;

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = (int) (dp * context.getResources().getDisplayMetrics().density);
        window.setGravity(gravity);

        return (D) this;
    }


    public D setPosition(int position) {
        this.position = position;

        // 2 底部，3 顶部，0、1 居中
        if (2 == position) {
            this.setGravity(Gravity.BOTTOM);
        } else if (3 == position) {
            this.setGravity(Gravity.TOP);
        } else if (1 == position) {
            this.setGravity(Gravity.CENTER);
        } else if (position == 0) {
            this.setGravity(Gravity.CENTER);
        }

        return (D) this;
    }

    /**
     * 把 dialog 锚定到某个view上
     */
    private void anchorTo(View anchor) {

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = location[0] + getViewWidth(anchor) / 2;
        lp.y = location[1] + getViewHeight(anchor) / 2;

        window.setAttributes(lp);
    }


    /**
     * A view without params is treated as match-parent width and wrap-content height. The width
     * spec is derived against an unspecified parent, a positive height is measured exactly, and
     * any other height is measured unconstrained.
     */
    private void measureView(final View target) {
        ViewGroup.LayoutParams p = target.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        target.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Re-measures the view on every call before reading the result.
     */
    protected int getViewWidth(View anchor) {
        this.measureView(anchor);
        return anchor.getMeasuredWidth();
    }

    protected int getViewHeight(View anchor) {
        this.measureView(anchor);
        return anchor.getMeasuredHeight();
    }
}
