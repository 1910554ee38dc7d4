/*
 * Tints drawables through DrawableCompat and applies them to view backgrounds, ImageView images
 * and compound drawables. From Lollipop on, a tint list is placed into a StateListDrawable with
 * focused, pressed, selected and default entries; on older versions the single tinted drawable is
 * set instead. Lookups take resource ids, and -1 means no drawable in getDrawable and no tint in
 * tintDrawable. Most setters return quietly when the context or view is null.
 */
package com.jaldaza.huiyou.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawableUtil {
    /**
     * Framework state attribute ids, in the form used by state arrays for
     * StateListDrawable.addState and ColorStateList.
     */
    public static final int STATE_PRESSED = android.R.attr.state_pressed;
    public static final int STATE_FOCUSED = android.R.attr.state_focused;

    public static final int STATE_CHECKED = android.R.attr.state_checked;
    public static final int STATE_SELECTED = android.R.attr.state_selected;

    /**
     * 给图片染色
     *
     * @param drawable
     * @param colorStateList
     * @return
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // A null drawable yields null, which setTextViewDrawables relies on to leave a side empty.
        if (drawable == null) {
            return null;
        } else {
            // With a null list, the drawable comes back unwrapped and untinted.
            if (colorStateList != null) {
                // mutate gives the wrapped drawable its own state, so the tint does not spread to
                // other drawables loaded from the same resource, which share constant state.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable.mutate(), colorStateList);
            }

            return drawable;
        }
    }

    /**
     * 给图片染色
     *
     * @param drawable
     * @param color
     * @return
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        } else {
            // -1 means no tint. As an ARGB int, -1 is also opaque white (0xFFFFFFFF), so passing
            // white returns the drawable untinted.
            if (color != -1) {
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), color);
            }

            return drawable;
        }
    }

    /**
     * Unlike tintDrawable(Drawable, int), this applies the colour even when it is -1, and it loads
     * the drawable through getDrawable.
     */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = DrawableCompat.wrap(getDrawable(context, resId));
        DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }

    /**
     * 设置染色背景
     *
     * @param context
     * @param view
     * @param drawableResId
     * @param colorResId
     */
    public static void setSelectorBackground(Context context, View view, int drawableResId, int colorResId) {
        if (view == null || context == null)
            return;

        // The drawable and the tint list are read from ids without a theme, so theme attributes
        // inside them are not resolved.
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        // colorResId must name a colour or colour state list resource; a single colour yields a
        // list with that one colour for every state.
        ColorStateList colorStateList = context.getResources().getColorStateList(colorResId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StateListDrawable stateListDrawable = new StateListDrawable();
            // Entries are matched in the order they are added, so the empty state set, which
            // matches everything, has to stay last; placed first, it would hide the focused,
            // pressed and selected entries.
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable
                    (drawable, colorStateList));
            view.setBackground(stateListDrawable);
        } else {
            // Before Lollipop only the tinted drawable itself is set, with no StateListDrawable
            // around it.
            view.setBackgroundDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    /**
     * 设置染色background
     */
    public static void setStateBackground(Context context, View view, Drawable drawable, ColorStateList colorStateList) {
        // Same steps as setSelectorBackground, with the drawable and tint list passed in rather
        // than loaded from ids.
        if (null == view || context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable(drawable, colorStateList));
            view.setBackground(stateListDrawable);
        } else {
            view.setBackgroundDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    public static void setStateBackground(Context context, View view, int drawableResId, ColorStateList colorStateList) {
        if (null == view || context == null) {
            return;
        }
        // Variant that loads the drawable from drawableResId without a theme and takes the tint
        // list ready-made.
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable(drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable(drawable, colorStateList));
            view.setBackground(stateListDrawable);
        } else {
            view.setBackgroundDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    /**
     * *********************
     * Color
     * **********************
     */
    public static ColorStateList createColorStateList(Context context, int normal, int pressed) {
        // Either id may be a color resource or a theme attribute, resolved by getColor. The
        // "pressed" color is applied to the checked state, not the pressed one. With normal red
        // and pressed blue, a checked view shows blue and every other state shows red.
        int defaultColor = getColor(context,normal);
        int[] colors = new int[]{getColor(context,pressed), defaultColor};
        // States are matched in array order, so {STATE_CHECKED} comes before the catch-all {}, and
        // each colour sits at the same index as its state.
        int[][] states = new int[][]{{STATE_CHECKED}, {}};
        return new ColorStateList(states, colors);
    }

    //ImageView
    public static void setStateImage(Context context, ImageView view, Drawable drawable, ColorStateList colorStateList) {

        // Same state-list tinting as the background helpers, applied as the ImageView's image
        // instead of its background.
        if (view == null || context == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable
                    (drawable, colorStateList));
            view.setImageDrawable(stateListDrawable);
        } else {
            view.setImageDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    //ImageView
    public static void setStateImage(Context context, ImageView view, int drawableResId, int colorResId) {

        // Loads both the drawable and the tint list from resource ids, as setSelectorBackground
        // does.
        if (view == null || context == null)
            return;

        Drawable drawable = context.getResources().getDrawable(drawableResId);
        ColorStateList colorStateList = context.getResources().getColorStateList(colorResId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable
                    (drawable, colorStateList));
            view.setImageDrawable(stateListDrawable);
        } else {

            view.setImageDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    //ImageView
    public static void setStateImage(Context context, ImageView view, int drawableResId, ColorStateList colorStateList) {

        // Takes a ready tint list and loads only the drawable from its id.
        if (view == null || context == null)
            return;

        Drawable drawable = context.getResources().getDrawable(drawableResId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable
                    (drawable, colorStateList));
            stateListDrawable.addState(new int[]{}, tintDrawable
                    (drawable, colorStateList));
            view.setImageDrawable(stateListDrawable);
        } else {

            view.setImageDrawable(tintDrawable(drawable, colorStateList));
        }
    }

    /**
     * Returns 0, a fully transparent colour, when the context is null or the id is neither an attr
     * nor a color resource, for example a drawable id.
     */
    public static int getColor(Context context, int id) {
        int color = 0;
        if (context != null) {
            // Branches on the id's resource type name, so both R.attr and R.color ids are
            // accepted; an id the resources do not know makes getResourceTypeName throw
            // Resources.NotFoundException.
            String resourceType = context.getResources().getResourceTypeName(id);
            switch (resourceType) {
                case "attr":
                    TypedValue typedValue = new TypedValue();
                    // Resolves the attribute through the current theme, following references, and
                    // takes data, which holds the ARGB value when the attribute ends in a colour.
                    context.getTheme().resolveAttribute(id, typedValue, true);
                    color = typedValue.data;
                    break;
                case "color":
                    // Plain resource lookup, without the theme.
                    color = context.getResources().getColor(id);
                    break;
            }
        }

        return color;
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds with StateListDrawable
     *
     * @param compoundButton the compoundButton which needs to set drawableTop with
     *                       StateListDrawable
     * @param defaultId      the default drawable id.
     * @param pressedId      the pressed drawable id.
     * @param defaultColorId the default color id.
     * @param pressedColorId the pressed or checked color id.
     */
    public static void setCheckBoxDrawables(Context context, CompoundButton compoundButton, int defaultId, int defaultDrawableId, int pressedId, int defaultColorId, int pressedColorId) {
        // defaultId is read only before Lollipop and defaultDrawableId only from Lollipop on, so
        // each version uses a different default drawable id.
        if (context == null || compoundButton == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Drawable defaultDrawable = getDrawable(context, defaultDrawableId);
            Drawable pressedDrawable = getDrawable(context, pressedId);
            // These colours go straight to Resources.getColor, so both ids must be color resources
            // and not theme attributes, unlike the older-version path through
            // createColorStateList.
            int pressedColor = context.getResources().getColor(pressedColorId);
            int defaultColor = context.getResources().getColor(defaultColorId);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Checked shows the pressedId drawable tinted with the pressed colour; every other
            // state falls through to the default drawable and colour.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, tintDrawable
                    (pressedDrawable, pressedColor));
            stateListDrawable.addState(new int[]{}, tintDrawable
                    (defaultDrawable, defaultColor));

            // The state list becomes the top compound drawable, and left, right and bottom are
            // cleared.
            compoundButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
        } else {
            // Older versions use one drawable whose tint switches to the pressed colour when the
            // button is checked.
            ColorStateList colorStateList = createColorStateList(context, defaultColorId, pressedColorId);
            Drawable drawable = getDrawable(context, defaultId);
            compoundButton.setCompoundDrawablesWithIntrinsicBounds(null, tintDrawable(drawable, colorStateList), null, null);
        }
    }

    public static void setTextViewDrawables(Context context, TextView textView, int leftId, int topId, int rightId, int bottomId, int colorId) {
        if (context == null || textView == null)
            return;

        // One tint list is shared by all four sides.
        ColorStateList colorStateList = context.getResources().getColorStateList(colorId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An id of -1 gives a null drawable through getDrawable, and both
            // createStateListDrawable and tintDrawable pass null through, so
            // setTextViewDrawables(ctx, tv, R.drawable.icon, -1, -1, -1, colorId) sets only the
            // left drawable.
            Drawable left = createStateListDrawable(getDrawable(context, leftId), colorStateList);
            Drawable top = createStateListDrawable(getDrawable(context, topId), colorStateList);
            Drawable right = createStateListDrawable(getDrawable(context, rightId), colorStateList);
            Drawable bottom = createStateListDrawable(getDrawable(context, bottomId), colorStateList);

            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } else {
            Drawable left = tintDrawable(getDrawable(context, leftId), colorStateList);
            Drawable top = tintDrawable(getDrawable(context, topId), colorStateList);
            Drawable right = tintDrawable(getDrawable(context, rightId), colorStateList);
            Drawable bottom = tintDrawable(getDrawable(context, bottomId), colorStateList);

            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        // Here -1, not 0, marks no drawable, while setBackgroundResource treats 0 as no
        // background.
        if (id == -1 || context == null)
            return null;

        return context.getResources().getDrawable(id);
    }

    public static StateListDrawable createStateListDrawable(Drawable drawable, ColorStateList colorStateList) {

        // Null in gives null out, so a missing side stays empty rather than becoming an empty
        // state list.
        if (drawable == null)
            return null;

        // The entry order matches setSelectorBackground, with the catch-all {} state added last.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, tintDrawable
                (drawable, colorStateList));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, tintDrawable
                (drawable, colorStateList));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, tintDrawable
                (drawable, colorStateList));
        stateListDrawable.addState(new int[]{}, tintDrawable
                (drawable, colorStateList));

        return stateListDrawable;
    }

    public static Drawable getDrawableCompat(Context context, int id) {
        if (context == null)
            return null;

        // From API 22 the drawable is loaded with the context's theme, so theme attributes inside
        // it resolve; earlier versions use the unthemed call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public static void setBackgroundResource(Context context, View v, int resid) {
        if (v == null || context == null)
            return;

        // setBackground exists from API 16; below that, the older setBackgroundDrawable is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A resid of 0 clears the background instead of looking up a resource.
            if (resid == 0) {
                v.setBackground(null);
            } else {
                v.setBackground(getDrawableCompat(context, resid));
            }
        } else {
            if (resid == 0) {
                v.setBackgroundDrawable(null);
            } else {
                v.setBackgroundDrawable(getDrawableCompat(context, resid));
            }
        }
    }

    /**
     * 设置drawable背景
     *
     * @param context
     * @param view
     * @param drawable
     */
    public static void setBackgroundDrawable(Context context, View view, Drawable drawable) {
        if (view == null || context == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A null drawable removes the background.
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Unlike the other setters, this has no null check on the view. The NewApi lint warning is
     * suppressed because the version check guards setBackground.
     */
    @SuppressLint("NewApi")
    public static void setImageBackground(ImageView imageView, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(drawable);
        } else {
            imageView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * From Android M the colour is read with the context's theme, so colour resources that
     * reference theme attributes resolve; earlier versions use the unthemed call.
     */
    @SuppressLint("NewApi")
    public static int getColorCompat(@NonNull Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(id, context.getTheme());
        }

        return context.getResources().getColor(id);
    }
}
