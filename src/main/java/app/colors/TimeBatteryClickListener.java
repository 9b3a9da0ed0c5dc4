/*
 * One click handler serves both the time color selector and the battery color selector. The action
 * code set at construction chooses which text view, request key and saved color preference go to
 * the fragment's color chooser.
 */
package app.colors;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import databinding.ColorSettingsBinding;

public final class TimeBatteryClickListener implements View.OnClickListener {
    // 0 opens the time color chooser, anything else the battery color chooser
    public final int action;
    public final ColorSettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ColorSettingsFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The binding is read on each click, so it must be non-null by the time the view
                // can be clicked.
                ColorSettingsBinding timeBinding = fragment.binding;
                AppCompatTextView selectTimeTextColor = timeBinding.selectTimeTextColor;
                // If TIME_COLOR has never been saved, the read returns -1, and that value goes to
                // the chooser unchanged.
                fragment.showColorChooser(selectTimeTextColor, "REQUEST_TIME_COLOR", fragment.getPreferenceHelper().sharedPreferences.getInt("TIME_COLOR", -1));
                return;
            default:
                ColorSettingsBinding batteryBinding = fragment.binding;
                AppCompatTextView selectBatteryTextColor = batteryBinding.selectBatteryTextColor;
                // The battery branch uses its own request key and the BATTERY_COLOR preference,
                // with the same -1 default.
                fragment.showColorChooser(selectBatteryTextColor, "REQUEST_BATTERY_COLOR", fragment.getPreferenceHelper().sharedPreferences.getInt("BATTERY_COLOR", -1));
                return;
        }
    }

    public TimeBatteryClickListener(ColorSettingsFragment colorSettingsFragment, int i) {
        this.action = i;
        this.fragment = colorSettingsFragment;
    }
}
