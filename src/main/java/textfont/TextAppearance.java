/*
 * Reads a text appearance style once into fields, then resolves its typeface and applies size,
 * style, letter spacing, colour and shadow to a TextPaint. resolvedTypeface and fontResolved are
 * shared state: loadTypefaceSync and the async fetchFont both fill the typeface and set the flag,
 * and later calls reuse that result. applyToPaint is the entry point: it paints a fallback
 * typeface at once and, when the font resource is not cached, applies whatever fetchFont later
 * reports through a PaintFontCallback.
 */
package textfont;

import com.google.android.material.resources.TextAppearanceFontCallback;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TypefaceUtils;

public final class TextAppearance {
    /**
     * Generic family used when no named font resolves: 1 sans-serif, 2 serif, 3 monospace,
     * anything else the default.
     */
    public final int fontFamilyIndex;
    public final int fontResId;
    /**
     * Set once a load attempt has finished, whether it succeeded or not; from then on
     * loadTypefaceSync returns the stored typeface without retrying.
     */
    public boolean fontResolved = false;
    public final String fontFamilyName;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public float textSize;
    public final float shadowRadius;
    public final float shadowDx;
    public final float shadowDy;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final int textStyle;
    public Typeface resolvedTypeface;

    public TextAppearance(Context context, int textAppearanceResId) {
        // Each index below is a position in R.styleable.TextAppearance. Reordering that array silently
        // shifts every value read here.
        TypedArray attributes = context.obtainStyledAttributes(textAppearanceResId, R.styleable.TextAppearance);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = ResourceHelper.resolveColorStateList(context, attributes, 3);
        ResourceHelper.resolveColorStateList(context, attributes, 4);
        ResourceHelper.resolveColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        // The family defaults to 1 (sans-serif) when the attribute is absent.
        this.fontFamilyIndex = attributes.getInt(1, 1);
        // The font family at index 12 takes precedence over the one at index 10
        int fontAttrIndex = 12;
        if (!attributes.hasValue(12)) {
            fontAttrIndex = 10;
        }
        // A family given as a plain name yields id 0 here, which leaves fontFamilyName for
        // resolveFallbackTypeface.
        this.fontResId = attributes.getResourceId(fontAttrIndex, 0);
        this.fontFamilyName = attributes.getString(fontAttrIndex);
        attributes.getBoolean(14, false);
        this.shadowColor = ResourceHelper.resolveColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();
        TypedArray materialAttributes = context.obtainStyledAttributes(textAppearanceResId, R.styleable.MaterialTextAppearance);
        // Letter spacing is applied only when the style sets it, so an unset value never
        // overwrites the paint's own spacing.
        this.hasLetterSpacing = materialAttributes.hasValue(0);
        this.letterSpacing = materialAttributes.getFloat(0, 0.0f);
        materialAttributes.recycle();
    }

    /**
     * Reports through callback exactly once. Without a font id, or once resolved, onFontRetrieved runs
     * synchronously with true. Otherwise the load's outcome arrives as onFontRetrieved(typeface, false)
     * or onFontRetrievalFailed(reason).
     */
    public final void fetchFont(Context context, final TextAppearanceFontCallback callback) {
        // A cached font is loaded synchronously, which marks fontResolved and skips the async path
        // below.
        if (isFontResourceAvailable(context)) {
            loadTypefaceSync(context);
        } else {
            // Otherwise a fallback is prepared so resolvedTypeface is set before any async load
            // finishes.
            resolveFallbackTypeface();
        }
        int resId = this.fontResId;
        // With no font resource there is nothing to load, so the fallback counts as final.
        if (resId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.resolvedTypeface, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {
                @Override
                public final void onFontRetrievalFailed(int reason) {
                    // A failure still marks the font resolved, so later calls stop retrying and
                    // report the fallback.
                    TextAppearance.this.fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public final void onFontRetrieved(Typeface typeface) {
                    TextAppearance textAppearance = TextAppearance.this;
                    // textStyle is applied to the loaded family before it is stored and reported.
                    textAppearance.resolvedTypeface = Typeface.create(typeface, textAppearance.textStyle);
                    textAppearance.fontResolved = true;
                    callback.onFontRetrieved(textAppearance.resolvedTypeface, false);
                }
            };
            // A restricted context may not load fonts, so the failure goes through the callback's
            // async path with a security reason.
            if (context.isRestricted()) {
                fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                // The outcome arrives through fontCallback; style 0 is passed because textStyle is
                // applied in onFontRetrieved.
                ResourcesCompat.getFont(context, resId, new TypedValue(), 0, fontCallback);
            }
        } catch (Resources.NotFoundException unused) {
            // Exceptions thrown while starting the load are reported as failures with a matching
            // reason, and fontResolved is set so the load is not retried.
            this.fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontResolved = true;
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    public final boolean isFontResourceAvailable(Context context) {
        int resId = this.fontResId;
        Typeface typeface = null;
        if (resId != 0) {
            if (!context.isRestricted()) {
                // Only the font cache is consulted; no load is started.
                typeface = ResourcesCompat.getCachedFont(context, resId);
            }
        }
        return typeface != null;
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        // The adjusted typeface is used only when TypefaceUtils returns one. Otherwise the
        // given typeface stays.
        Typeface adjustedTypeface = TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (adjustedTypeface != null) {
            typeface = adjustedTypeface;
        }
        textPaint.setTypeface(typeface);
        // Fake the requested styles the typeface does not provide itself
        int missingStyle = (~typeface.getStyle()) & this.textStyle;
        // Worked example: textStyle BOLD_ITALIC (3) with a bold-only typeface (style 1) gives ~1 &
        // 3 = 2, so italic is faked by skew and bold is not.
        textPaint.setFakeBoldText((missingStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((missingStyle & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void resolveFallbackTypeface() {
        String familyName;
        // A named family takes priority over fontFamilyIndex.
        if (this.resolvedTypeface == null && (familyName = this.fontFamilyName) != null) {
            this.resolvedTypeface = Typeface.create(familyName, this.textStyle);
        }
        if (this.resolvedTypeface == null) {
            int familyIndex = this.fontFamilyIndex;
            if (familyIndex == 1) {
                this.resolvedTypeface = Typeface.SANS_SERIF;
            } else if (familyIndex == 2) {
                this.resolvedTypeface = Typeface.SERIF;
            } else if (familyIndex != 3) {
                this.resolvedTypeface = Typeface.DEFAULT;
            } else {
                this.resolvedTypeface = Typeface.MONOSPACE;
            }
            // The generic family then gets textStyle, as in the named-family and loaded cases.
            this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
        }
    }

    public final Typeface loadTypefaceSync(Context context) {
        // Returns the stored typeface once any earlier attempt, sync or async, has finished.
        if (this.fontResolved) {
            return this.resolvedTypeface;
        }
        if (!context.isRestricted()) {
            try {
                Typeface loadedTypeface = ResourcesCompat.getFont(context, this.fontResId);
                this.resolvedTypeface = loadedTypeface;
                if (loadedTypeface != null) {
                    this.resolvedTypeface = Typeface.create(loadedTypeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
            } catch (Exception e) {
                // Other errors are logged, while missing or unsupported font resources are skipped
                // silently; both fall through to the fallback below.
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        // Runs even after a successful load, but leaves a non-null resolvedTypeface as it is.
        resolveFallbackTypeface();
        // Marked resolved even on failure, so this method loads at most once per instance.
        this.fontResolved = true;
        return this.resolvedTypeface;
    }

    public final void applyToPaintAsync(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        if (isFontResourceAvailable(context)) {
            // A cached font is applied at once, and the callback is not called.
            applyTypefaceToPaint(context, textPaint, loadTypefaceSync(context));
            return;
        }
        resolveFallbackTypeface();
        // The fallback is painted now so the text can be drawn while the real font loads.
        applyTypefaceToPaint(context, textPaint, this.resolvedTypeface);
        // fetchFont may call back synchronously, for example when there is no font resource, and
        // then applies the same fallback again.
        fetchFont(context, new PaintFontCallback(this, context, textPaint, callback));
    }

    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        applyToPaintAsync(context, textPaint, callback);
        // Without a colour list the paint is set to black, and a state with no match takes the
        // list's default colour.
        ColorStateList textColors = this.textColor;
        // The colour is picked for the paint's current drawableState.
        textPaint.setColor(textColors != null ? textColors.getColorForState(textPaint.drawableState, textColors.getDefaultColor()) : Color.BLACK);
        ColorStateList shadowColors = this.shadowColor;
        // With no shadow colour the value is 0, fully transparent, so the shadow layer draws
        // nothing visible.
        int colorForState = shadowColors != null ? shadowColors.getColorForState(textPaint.drawableState, shadowColors.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, colorForState);
    }
}
