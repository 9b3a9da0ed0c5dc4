package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of bottomsheetdialog_color_settings. */
class ColorSettingsBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val bottomColorAppView: LinearLayoutCompat,
    @JvmField val bottomColorBatteryView: LinearLayoutCompat,
    @JvmField val bottomColorDateView: LinearLayoutCompat,
    @JvmField val bottomColorTimeView: LinearLayoutCompat,
    @JvmField val selectAppTextColor: AppCompatTextView,
    @JvmField val selectBatteryTextColor: AppCompatTextView,
    @JvmField val selectDateTextColor: AppCompatTextView,
    @JvmField val selectTimeTextColor: AppCompatTextView
)
