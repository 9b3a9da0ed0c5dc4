package textfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Reapplies a late typeface to the paint and then forwards the result. Failures are forwarded
 * unchanged.
 */
public final class PaintFontCallback extends androidx.activity.result.c_2 {
    public final androidx.activity.result.c_2 callback;
    public final Context context;
    public final TextAppearance appearance;
    public final TextPaint paint;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, androidx.activity.result.c_2 callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void m(Typeface typeface, boolean isFallback) {
        // The paint is updated first, so the wrapped callback already sees the new typeface.
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.m(typeface, isFallback);
    }

    @Override
    public final void l(int reason) {
        this.callback.l(reason);
    }
}
