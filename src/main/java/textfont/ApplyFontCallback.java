/*
 * Font-load callback that gives the retrieved typeface to the host's TypefaceHelper, or the
 * typeface given at construction when loading fails. The helper recalculates only when
 * updateTypeface reports a change. Once cancelled is set, both outcomes are ignored.
 */
package textfont;

import com.google.android.material.resources.TextAppearanceFontCallback;
import android.graphics.Typeface;

import texthelper.TypefaceHelper;
import texthelper.TypefaceHelperHost;

public final class ApplyFontCallback extends TextAppearanceFontCallback {
    public final Host host;
    public boolean cancelled;
    public final Typeface typeface;

    public interface Host {
    }

    public ApplyFontCallback(TypefaceHelperHost host, Typeface typeface) {
        this.typeface = typeface;
        this.host = host;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
        if (cancelled) {
            return;
        }
        // The constructor takes a TypefaceHelperHost, so this cast holds for every instance.
        TypefaceHelperHost helperHost = (TypefaceHelperHost) this.host;
        TypefaceHelper helper = helperHost.helper;
        if (helper.updateTypeface(typeface)) {
            helper.recalculate(false);
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (this.cancelled) {
            return;
        }
        TypefaceHelper helper = ((TypefaceHelperHost) this.host).helper;
        if (helper.updateTypeface(this.typeface)) {
            helper.recalculate(false);
        }
    }
}
