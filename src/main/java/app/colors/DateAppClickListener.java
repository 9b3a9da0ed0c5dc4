/*
 * One click handler serves both the date color selector and the app color selector. The action
 * code set at construction decides which bound text view, request key and stored color go to the
 * fragment's color chooser.
 */
package app.colors;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import databinding.ColorSettingsBinding;

public final class DateAppClickListener implements View.OnClickListener {
    // 0 opens the date color chooser, anything else the app color chooser
    public final int action;
    public final ColorSettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ColorSettingsFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The binding is read on each click, so it must already be set before the view can
                // be clicked.
                ColorSettingsBinding dateBinding = fragment.binding;
                AppCompatTextView selectDateTextColor = dateBinding.selectDateTextColor;
                // If DATE_COLOR has never been saved, the read returns -1, and that value goes to
                // the chooser unchanged.
                fragment.showColorChooser(selectDateTextColor, "REQUEST_DATE_COLOR", fragment.getPreferenceHelper().sharedPreferences.getInt("DATE_COLOR", -1));
                return;
            default:
                ColorSettingsBinding appBinding = fragment.binding;
                AppCompatTextView selectAppTextColor = appBinding.selectAppTextColor;
                // The app branch reads its color through the helper's getAppColor instead of
                // reading the preference directly.
                fragment.showColorChooser(selectAppTextColor, "REQUEST_APP_COLOR", fragment.getPreferenceHelper().getAppColor());
                return;
        }
    }

    public DateAppClickListener(ColorSettingsFragment colorSettingsFragment, int i) {
        this.action = i;
        this.fragment = colorSettingsFragment;
    }
}
