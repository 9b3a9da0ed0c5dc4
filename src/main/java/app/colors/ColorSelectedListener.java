/*
 * Stores a picked colour in shared preferences and shows it on the label. It extends Kotlin's
 * Lambda so Kotlin code can call it as a one-argument function, and invoke returns Unit.INSTANCE
 * for that call.
 */
package app.colors;

import androidx.appcompat.widget.AppCompatTextView;

import extensions.FragmentExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument Kotlin function taking the chosen colour. It saves the colour under the setting
 * the request key names (REQUEST_DATE_COLOR saves DATE_COLOR, and so on) and shows it on the label.
 */
public final class ColorSelectedListener extends Lambda<Object> implements Function1<Integer, Object> {
    public final ColorSettingsFragment fragment;
    public final AppCompatTextView label;
    public final String requestKey;
    public final int initialColor;

    public ColorSelectedListener(ColorSettingsFragment fragment, AppCompatTextView label, String requestKey, int initialColor) {
        // The 1 is the Lambda's arity, matching invoke's single argument.
        super(1);
        this.fragment = fragment;
        this.label = label;
        this.requestKey = requestKey;
        this.initialColor = initialColor;
    }

    @Override
    public final Object invoke(Integer color) {
        // The request key must start with REQUEST_, since substring just drops its first eight
        // characters without checking them.
        String key = requestKey.substring("REQUEST_".length());
        // apply saves in the background, so the label changes without waiting for the write.
        fragment.getPreferenceHelper().sharedPreferences.edit().putInt(key, color).apply();
        label.setText(FragmentExtensions.colorLabel(color));
        label.setTextColor(color);
        return Unit.INSTANCE;
    }
}
