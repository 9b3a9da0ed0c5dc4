/*
 * Gives ApplyFontCallback a TextView's TypefaceHelper through its Host interface, fixed at
 * construction.
 */
package texthelper;

import textfont.ApplyFontCallback;

/** Owner of a TypefaceHelper, handed to ApplyFontCallback. */
public class TypefaceHelperHost implements ApplyFontCallback.Host {
    public final TypefaceHelper helper;

    public TypefaceHelperHost(TypefaceHelper helper) {
        this.helper = helper;
    }
}
