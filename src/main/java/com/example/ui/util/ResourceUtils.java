/*
 * Static helpers that resolve strings, colors and drawables through the application Context from
 * AppConfig and apply them to views as backgrounds, compound drawables or tints. The setters go
 * through getColor and getDrawable, so those methods' fallbacks carry over to them: 0 for a
 * missing color, and a vector retry for a drawable.
 */
package com.example.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.galnerex.core.security.crypto.AppConfig;

/**
 * 资源工具类
 */

public class ResourceUtils {

    public static String formatString(int resId, Object... args) {
        Context context = AppConfig.getInstance().getApplication();
        // The args fill the string's format placeholders; for example "%1$d items" with 3 gives "3
        // items".
        return context.getString(resId, args);
    }

    public static int getColor(int colorId) {
        // Starts at 0, a fully transparent color, so a missing resource yields transparent instead
        // of an exception.
        int color = 0;
        try {
            Context context = AppConfig.getInstance().getApplication();
            color = ContextCompat.getColor(context, colorId);
        } catch (Resources.NotFoundException e) {
        }
        return color;
    }

    public static Drawable getDrawable(int resId) {
        Drawable drawable;
        Context context = AppConfig.getInstance().getApplication();
        try {
            drawable = ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            // When the normal lookup throws, the id is tried again as a vector drawable through
            // VectorDrawableCompat.
            drawable = android.support.graphics.drawable.VectorDrawableCompat.create(context.getResources(), resId, null);
        }
        return drawable;
    }

    /** Same as setBackgroundDrawable. */
    public static void setBackground(View view, Drawable background) {
        setBackgroundDrawable(view, background);
    }

    public static void setBackgroundDrawable(View view, Drawable background){
        ViewCompat.setBackground(view, background);
    }

    public static void setBackgroundWithAlpha(View view,int drawable, int alpha) {
        // mutate gives this drawable its own state, so the alpha (0 to 255) does not spread to
        // other drawables loaded from the same resource.
        Drawable d = getDrawable(drawable).mutate();
        d.setAlpha(alpha);
        view.setBackgroundDrawable(d);
    }

    public static void setCompoundDrawables(TextView view, Drawable... drawables) {
        Drawable left = null;
        Drawable top = null;
        Drawable right = null;
        Drawable bottom = null;
        // Slots fill in the order left, top, right, bottom, and fewer arguments leave the rest
        // null, so two drawables set left and top. More than four match no case, so all four stay
        // null and the view's compound drawables are cleared.
        switch (drawables.length) {
            case 0:
                break;
            case 1:
                left = drawables[0];
                break;
            case 2:
                left = drawables[0];
                top = drawables[1];
                break;
            case 3:
                left = drawables[0];
                top = drawables[1];
                right = drawables[2];
                break;
            case 4:
                left = drawables[0];
                top = drawables[1];
                right = drawables[2];
                bottom = drawables[3];
                break;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setCompoundDrawablesRes(TextView view, int... resIds) {
        int length = resIds.length;
        // From API 17 the relative variant takes ids directly, with 0 meaning no drawable, and the
        // first and third slots are start and end. On older versions the ids are resolved through
        // getDrawable and passed to the absolute setter, so the first slot is left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int left = 0, top = 0, right = 0, bottom = 0;
            switch (length) {
                case 0:
                    break;
                case 1:
                    left = resIds[0];
                    break;
                case 2:
                    left = resIds[0];
                    top = resIds[1];
                    break;
                case 3:
                    left = resIds[0];
                    top = resIds[1];
                    right = resIds[2];
                    break;
                case 4:
                    left = resIds[0];
                    top = resIds[1];
                    right = resIds[2];
                    bottom = resIds[3];
                    break;
            }
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        } else {
            Drawable[] drawables = new Drawable[length];
            for (int i = 0; i < length; i++) {
                drawables[i] = getDrawable(resIds[i]);
            }
            setCompoundDrawables(view, drawables);
        }
    }

    public static void tintDrawable(Drawable drawable, int colorId) {
        // The tint is set on the DrawableCompat wrapper, and the color comes through getColor, so
        // a missing color tints with 0.
        Drawable wrapDrawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(wrapDrawable, getColor(colorId));
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        ViewCompat.setBackground(view, background);
    }

    /**
     * Builds a new oval filled with the color on each call.
     */
    public static void setShapeBackground(View v, @ColorRes int colorId) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(ResourceUtils.getColor(colorId));
        v.setBackgroundDrawable(shapeDrawable);
    }

    /**
     * 设置渲染颜色
     *
     * @param view
     * @param resId
     * @param colorResId
     */
    public static void setTintedBackground(View view, int resId, int colorResId) {
        // Returns early only for a null view or a color id of 0; resId is not checked.
        if (view == null || colorResId == 0) {
            return;
        }
        Drawable drawable = ResourceUtils.getDrawable(resId);
        ResourceUtils.tintDrawable(drawable, colorResId);
        view.setBackgroundDrawable(drawable);
    }

}
