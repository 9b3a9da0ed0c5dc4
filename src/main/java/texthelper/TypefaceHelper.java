/*
 * Keeps one TextView's current typeface; call updateTypeface first, then recalculate to apply it.
 */
package texthelper;

import android.graphics.Typeface;
import android.widget.TextView;

/** Holds the typeface a late font load delivers and puts it on the text view. */
public final class TypefaceHelper {
    public final TextView textView;
    public Typeface typeface;

    public TypefaceHelper(TextView textView) {
        this.textView = textView;
    }

    /** Returns true only when the typeface changed, so the caller knows to recalculate. */
    public boolean updateTypeface(Typeface typeface) {
        // Reference comparison, so a separate but equal Typeface still counts as a change.
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    public void recalculate(boolean forceLayout) {
        textView.setTypeface(typeface);
        if (forceLayout) {
            // A new typeface can change the text's width, hence the optional layout pass.
            textView.requestLayout();
        }
    }
}
