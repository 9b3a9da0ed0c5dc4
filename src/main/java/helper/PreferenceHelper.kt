/*
 * Reads settings from an app-private file, with defaults for keys never written, and writes every
 * boolean through put.
 */
package helper

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

/** The launcher's settings, one SharedPreferences file; the keys are the ones the screens read. */
class PreferenceHelper(context: Context) {

    @JvmField
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE)

    fun getAppColor(): Int = sharedPreferences.getInt("APP_COLOR", Color.WHITE)

    /**
     * Color.TRANSPARENT is 0, so an unset bar colour is fully see-through.
     */
    fun getColorNavigationBar(): Int = sharedPreferences.getInt("COLOR_NAVIGATION_BAR", Color.TRANSPARENT)

    fun isStatusBarEnabled(): Boolean = sharedPreferences.getBoolean("SHOW_STATUS_BAR", true)

    fun setStatusBarEnabled(enabled: Boolean) = put("SHOW_STATUS_BAR", enabled)

    fun setShowTime(show: Boolean) = put("SHOW_TIME", show)

    fun setShowDate(show: Boolean) = put("SHOW_DATE", show)

    fun setShowBattery(show: Boolean) = put("SHOW_BATTERY", show)

    fun setGesturesEnabled(enabled: Boolean) = put("DOUBLE_TAP_LOCK", enabled)

    fun setNotificationsEnabled(enabled: Boolean) = put("SWIPE_DOWN_NOTIFICATION", enabled)

    fun setSearchEnabled(enabled: Boolean) = put("SWIPE_UP_SEARCH", enabled)

    fun setDarkThemesEnabled(enabled: Boolean) = put("DARK_THEMES", enabled)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    private fun put(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
}
