/*
 * Wraps another font callback so that a retrieved typeface is first applied to a TextPaint through
 * the text appearance and then passed on. Failures are passed on without touching the paint.
 */
package textfont;

import com.google.android.material.resources.TextAppearanceFontCallback;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearanceFontCallback callback;
    public final Context context;
    public final TextAppearance appearance;
    public final TextPaint paint;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
        // Applying before forwarding means the wrapped callback sees the paint already updated.
        this.appearance.applyTypefaceToPaint(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, isFallback);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // The paint keeps whatever typeface it had before the load began.
        this.callback.onFontRetrievalFailed(reason);
    }
}
