/*
 * Shows the battery percentage from battery broadcasts in the home fragment's battery label,
 * formatted through the battery_level string.
 */
package homeui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draledor.aster.launcher.R;
import com.draledor.aster.launcher.ui.home.HomeFragment;

import databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class BatteryReceiver extends BroadcastReceiver {
    public final HomeFragment fragment;

    public BatteryReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // Percentage as a float: level 45 on scale 50 gives 4500 / 50 = 90.0, passed on as the
        // text "90.0".
        float batteryLevel = (float) (level * 100) / (float) scale;
        String batteryText = this.fragment.requireContext().getString(R.string.battery_level, String.valueOf(batteryLevel));
        FragmentHomeBinding binding = fragment.binding;
        // The fragment's binding must still exist when a broadcast arrives.
        Intrinsics.checkNotNull(binding);
        binding.battery.setText(batteryText);
    }
}
