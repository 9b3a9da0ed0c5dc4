/*
 * Tests the home page: the bars and first launch, how clock, date and battery follow their
 * preferences, the favourites grid, resync after package changes, fingerprint-gated launching, the
 * long-press app sheet, and gesture switches. Preferences are committed before startWithApps when
 * the activity must read them on creation. Otherwise they are committed mid-test to flip a switch
 * that is read when a gesture happens. Touch input is built from hand-made MotionEvents, and the
 * status bar shadow below counts notification-panel expansions in a shared counter.
 */
package com.draledor.aster.launcher

import android.app.KeyguardManager
import android.content.Intent
import android.graphics.Color
import android.hardware.fingerprint.FingerprintManager
import android.os.SystemClock
import android.provider.AlarmClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.colors.PickerResult
import com.draledor.aster.launcher.LauncherTesting.app
import com.draledor.aster.launcher.LauncherTesting.favorite
import com.draledor.aster.launcher.LauncherTesting.home
import com.draledor.aster.launcher.LauncherTesting.homeNames
import com.draledor.aster.launcher.LauncherTesting.installApp
import com.draledor.aster.launcher.LauncherTesting.preferences
import com.draledor.aster.launcher.LauncherTesting.started
import com.draledor.aster.launcher.LauncherTesting.startWithApps
import com.draledor.aster.launcher.LauncherTesting.waitFor
import com.draledor.aster.launcher.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun startOpensHomeAndAppliesBars() {
        // Both values are committed before start, so the first window setup sees them.
        preferences.edit().putInt("COLOR_NAVIGATION_BAR", Color.RED).putBoolean("SHOW_STATUS_BAR", false).commit()
        val activity = startWithApps().get()
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.pager).currentItem)
        // FIRST_LAUNCH is read with a default of true, so false proves that starting wrote it.
        assertFalse(preferences.getBoolean("FIRST_LAUNCH", true))
        @Suppress("DEPRECATION")
        assertEquals(Color.RED, activity.window.navigationBarColor)
        // SHOW_STATUS_BAR set to false must set FLAG_FULLSCREEN; the mask isolates that one bit.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
    }

    @Test
    fun clockDateAndBatteryFollowTheirSettings() {
        preferences.edit().putBoolean("SHOW_DATE", false).putInt("TIME_COLOR", Color.GREEN)
            .putFloat("TIME_TEXT_SIZE", 60f).putInt("HOME_TIME_ALIGNMENT", Gravity.CENTER).commit()
        val binding = home(startWithApps().get()).binding!!
        assertEquals("hh:mm", binding.clock.format24Hour)
        assertEquals("EEE  dd MM", binding.date.format12Hour)
        // startWithApps sends level 50 out of a scale of 100, which is shown with one decimal
        // place.
        assertEquals("Battery 50.0%", binding.battery.text.toString())
        assertEquals(View.VISIBLE, binding.clock.visibility)
        assertEquals(View.GONE, binding.date.visibility)
        assertEquals(Color.GREEN, binding.clock.currentTextColor)
        assertEquals(60f, binding.clock.textSize)
        assertEquals(Gravity.CENTER, binding.clock.gravity)
    }

    @Test
    fun favouritesShowInTheGridAndStartOnTap() {
        preferences.edit().putInt("APP_COLOR", Color.YELLOW).putFloat("APP_TEXT_SIZE", 30f)
            .putInt("HOME_APP_ALIGNMENT", Gravity.END).commit()
        val activity = startWithApps().get()
        // Two favourites are added, so the grid has a first row for firstRow to wait on.
        favorite(activity, "Maps", "Camera")
        val list = home(activity).binding!!.appListAdapter
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
        val row = firstRow(list)
        assertEquals(Color.YELLOW, row.binding.nameView.currentTextColor)
        assertEquals(30f, row.binding.nameView.textSize)
        // Alignment is applied as the name view's layout gravity inside its LinearLayoutCompat
        // parent, not as text gravity.
        assertEquals(Gravity.END, (row.binding.nameView.layoutParams as androidx.appcompat.widget.LinearLayoutCompat.LayoutParams).gravity)
        row.itemView.performClick()
        // The package of the first home entry is compared rather than a fixed app, so no grid
        // order is assumed.
        assertEquals(homeNames(activity)[0].let { app(activity, it!!).packageName }, started!!.component!!.packageName)
    }

    @Test
    fun appsInstalledOrRemovedShowAfterResume() {
        val controller = startWithApps()
        favorite(controller.get(), "Maps")
        installApp("Notes", "org.example.notes")
        // Camera is removed both from the launcher intent filter and as a package, so it
        // disappears from either kind of lookup.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            clearIntentFilterForActivity(android.content.ComponentName("org.example.camera", "org.example.camera.MainActivity"))
            removePackage("org.example.camera")
        }
        // Pausing and resuming is what triggers the resync under test.
        controller.pause().resume()
        val names = { LauncherTesting.drawer(controller.get()).drawAdapter.currentList.map { it.appName } }
        waitFor("sync") { "Notes" in names() && "Camera" !in names() }
        // A sync keeps what the user set on the apps that stay.
        assertEquals(listOf("Maps"), homeNames(controller.get()))
    }

    @Test
    fun lockedAppAsksForTheFingerprint() {
        val activity = startWithApps().get()
        // Only a locked copy is passed to onAppClicked; the drawer's stored entry is left as it
        // is.
        val maps = app(activity, "Maps").copy(isLocked = true)
        val fingerprint = org.robolectric.shadow.api.Shadow.extract<ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java))
        home(activity).onAppClicked(maps)
        // A failed match shows the failure toast, and the callback stays registered, as the next
        // step relies on it.
        fingerprint.authenticationFails()
        assertEquals(activity.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast())
        // Hardware-unavailable is delivered straight to the registered callback to reach the error
        // toast.
        pendingCallback().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "")
        assertEquals(activity.getString(R.string.authentication_error), ShadowToast.getTextOfLatestToast())
        // Neither the failure nor the error starts the app.
        assertNull(started)
        // A second click registers a new authentication, which the successful scan then completes.
        home(activity).onAppClicked(maps)
        fingerprint.authenticationSucceeds()
        assertEquals("org.example.maps", started!!.component!!.packageName)
    }

    @Test
    fun appSheetTogglesFavouriteAndOpens() {
        val controller = startWithApps()
        var activity = controller.get()
        favorite(activity, "Camera")
        // The long-press opens the app sheet, tagged BottomSheetDialog, in home's child manager.
        firstRow(home(activity).binding!!.appListAdapter).itemView.performLongClick()
        LauncherTesting.idle()
        val sheet = home(activity).childFragmentManager.findFragmentByTag("BottomSheetDialog") as PickerResult
        sheet.requireView().findViewById<View>(R.id.open_action).performClick()
        assertEquals("org.example.camera", started!!.component!!.packageName)
        // The sheet is opened again so that it is showing when the activity is recreated.
        firstRow(home(activity).binding!!.appListAdapter).itemView.performLongClick()
        LauncherTesting.idle()
        // The open sheet outlives a recreated activity.
        activity = controller.recreate().get()
        LauncherTesting.idle()
        // The sheet is found again under the same tag in the new home fragment.
        val again = home(activity).childFragmentManager.findFragmentByTag("BottomSheetDialog") as PickerResult
        again.requireView().findViewById<View>(R.id.favorite_action).performClick()
        // Toggling favourite on an app that is already a favourite removes it from home and clears
        // the flag.
        waitFor("Camera off home") { homeNames(activity).isEmpty() }
        assertFalse(app(activity, "Camera").isFavorite)
    }

    @Test
    @Config(shadows = [RecordingStatusBarManager::class])
    fun homeGesturesFollowTheirSwitches() {
        val activity = startWithApps().get()
        val binding = home(activity).binding!!
        // A clock click opens the alarms; a date click starts a selector intent for the calendar
        // category.
        binding.clock.performClick()
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started!!.action)
        binding.date.performClick()
        assertTrue(started!!.selector!!.hasCategory(Intent.CATEGORY_APP_CALENDAR))
        swipe(binding.nestScrollView, up = false)
        // Swipe down expands the notification panel while SWIPE_DOWN_NOTIFICATION is at its
        // default of on.
        assertEquals(1, RecordingStatusBarManager.expanded)
        preferences.edit().putBoolean("SWIPE_DOWN_NOTIFICATION", false).commit()
        swipe(binding.nestScrollView, up = false)
        // The count stays at 1 once the switch is off.
        assertEquals(1, RecordingStatusBarManager.expanded)
        swipe(binding.nestScrollView, up = true)
        // Swipe-up search is off by default, so nothing starts.
        assertNull(started)
        preferences.edit().putBoolean("SWIPE_UP_SEARCH", true).commit()
        swipe(binding.nestScrollView, up = true)
        assertEquals(Intent.ACTION_WEB_SEARCH, started!!.action)
        val keyguard = activity.getSystemService(KeyguardManager::class.java)
        doubleTap(binding.mainView)
        // The keyguard stays unlocked until DOUBLE_TAP_LOCK is turned on.
        assertFalse(keyguard.isDeviceLocked)
        preferences.edit().putBoolean("DOUBLE_TAP_LOCK", true).commit()
        doubleTap(binding.mainView)
        assertTrue(keyguard.isDeviceLocked)
    }

    private fun firstRow(list: RecyclerView): homeui.HomeAppViewHolder {
        waitFor("a laid out row") { list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0) as homeui.HomeAppViewHolder
    }

    /**
     * Reads the shadow's private pendingCallback field by reflection; get(null) works because the
     * field is static.
     */
    private fun pendingCallback() = ShadowFingerprintManager::class.java.getDeclaredField("pendingCallback")
        .apply { isAccessible = true }.get(null) as FingerprintManager.AuthenticationCallback

    private fun swipe(view: View, up: Boolean) {
        val t = SystemClock.uptimeMillis()
        // Down swipes go from y 50 to 400 and up swipes the reverse, at x 100. Only the down and
        // up events are sent, with no move events between them.
        val (from, to) = if (up) 400f to 50f else 50f to 400f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, from, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100f, to, 0))
    }

    private fun doubleTap(view: View) {
        val t = SystemClock.uptimeMillis()
        // The taps land 5 px above the view's bottom, at x 10.
        val y = view.height - 5f
        // Two taps of 50 ms each, with their down events 150 ms apart.
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (dt, action) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 10f, y, 0)) }
    }
}

/** Counts the app's requests to pull the notification panel down. */
@Implements(android.app.StatusBarManager::class)
class RecordingStatusBarManager {
    /**
     * Stands in for the platform method and counts each call instead of opening a panel.
     */
    @Implementation
    fun expandNotificationsPanel() {
        expanded++
    }

    companion object {
        /**
         * Kept in the companion object so the test can read it without reaching the shadow
         * instance.
         */
        var expanded = 0
    }
}
