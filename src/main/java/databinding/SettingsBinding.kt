package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import com.draledor.aster.launcher.view.GestureNestedScrollView

/** Views of fragment_settings. */
class SettingsBinding(
    val rootView: FrameLayout,
    val batterySwitchCompat: SwitchCompat,
    val darkThemesSwitchCompat: SwitchCompat,
    val dateSwitchCompat: SwitchCompat,
    val favoriteText: AppCompatTextView,
    val feedbackView: AppCompatTextView,
    val gesturesLockSwitchCompat: SwitchCompat,
    val gesturesNotificationSwitchCompat: SwitchCompat,
    val gesturesSearchSwitchCompat: SwitchCompat,
    val githubView: AppCompatTextView,
    val hiddenText: AppCompatTextView,
    val nestScrollView: GestureNestedScrollView,
    val rateView: AppCompatTextView,
    val selectAppearanceAlignment: LinearLayoutCompat,
    val selectAppearanceColor: LinearLayoutCompat,
    val selectAppearanceTextSize: LinearLayoutCompat,
    val setAppWallpaper: LinearLayoutCompat,
    val setLauncherSelector: AppCompatTextView,
    val shareView: AppCompatTextView,
    val statueBarSwitchCompat: SwitchCompat,
    val timeSwitchCompat: SwitchCompat,
)
