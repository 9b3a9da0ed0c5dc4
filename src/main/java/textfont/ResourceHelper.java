package textfont;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.a1_2;

import colorres.ColorResources;

import drawableres.DrawableResources;

public final class ResourceHelper {
    /**
     * A resource reference resolved through ColorResources wins. The TypedArray's own value is
     * used when the attribute is absent, is not a reference, or resolves to null.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }
    /**
     * Same lookup order as the TypedArray version, read through a1_2.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, a1_2 tintedArray, int index) {
        if (tintedArray.l(index)) {
            int resourceId = tintedArray.i(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return tintedArray.b(index);
    }
    /**
     * Same order for drawables: a DrawableResources lookup by id first, then the TypedArray's own
     * drawable.
     */
    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = DrawableResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(index);
    }
    public static boolean isLargeFontScale(Context context) {
        // The boundary is inclusive: a font scale of 1.3 counts as large, 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
