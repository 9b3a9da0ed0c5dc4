/*
 * Tests the settings page, reached as page 2 of the main pager: its switches, the dark theme
 * switch, the outside links, the list sub-screens with their choice sheets, the wallpaper colour
 * list and predictive back. Sub-screens are fragments placed in the activity's content container.
 * Each choice sheet is a ListBottomSheetFragment in the sub-screen's child manager, so choose
 * looks them up in that order and leaves with a back press. Effects on home are checked after
 * switching the pager back to page 0.
 */
package com.draledor.aster.launcher

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import androidx.activity.BackEventCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.colors.ListBottomSheetFragment
import com.draledor.aster.launcher.LauncherTesting.home
import com.draledor.aster.launcher.LauncherTesting.preferences
import com.draledor.aster.launcher.LauncherTesting.started
import com.draledor.aster.launcher.LauncherTesting.startWithApps
import com.draledor.aster.launcher.LauncherTesting.waitFor
import com.draledor.aster.launcher.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Selecting page 2 without smooth scroll and idling once makes the page fragment's view
     * available.
     */
    private fun settings(activity: MainActivity): View {
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(2, false)
        LauncherTesting.idle()
        return LauncherTesting.page<Fragment>(activity, 2).requireView()
    }

    private fun goHome(activity: MainActivity) {
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(0, false)
        LauncherTesting.idle()
    }

    private fun subScreenList(activity: MainActivity, row: Int): ListView {
        settings(activity).findViewById<View>(row).performClick()
        LauncherTesting.idle()
        // The clicked row opens a sub-screen, whose root view is a ListView, in
        // android.R.id.content.
        return activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView() as ListView
    }

    /** Picks row `row` of a sub-screen's list, then `choice` in the sheet that opens, after a recreate if asked. */
    private fun choose(controller: ActivityController<MainActivity>, screen: Int, row: Int, choice: Int, recreate: Boolean = false) {
        val list = subScreenList(controller.get(), screen)
        list.performItemClick(null, row, 0)
        LauncherTesting.idle()
        // Recreating between the row click and the choice checks that the open sheet is restored
        // in the new activity.
        if (recreate) controller.recreate().also { LauncherTesting.idle() }
        val activity = controller.get()
        // The sub-screen and sheet are looked up again on the controller's current activity, which
        // may be new.
        val sheet = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!
            .childFragmentManager.findFragmentByTag("ListBottomSheetFragment") as ListBottomSheetFragment
        (sheet.requireView() as ListView).performItemClick(null, choice, 0)
        // Back closes the sub-screen; textSizeAndAlignmentChoicesShowOnHome expects an empty back
        // stack afterwards.
        activity.onBackPressed()
        LauncherTesting.idle()
    }

    @Test
    fun switchesShowDefaultsAndSaveWhatHomeReads() {
        val controller = startWithApps()
        val activity = controller.get()
        val view = settings(activity)
        val switches = mapOf(
            R.id.time_switchCompat to "SHOW_TIME", R.id.date_switchCompat to "SHOW_DATE",
            R.id.battery_switchCompat to "SHOW_BATTERY", R.id.gestures_notification_switchCompat to "SWIPE_DOWN_NOTIFICATION",
            R.id.statue_bar_switchCompat to "SHOW_STATUS_BAR", R.id.gestures_lock_switchCompat to "DOUBLE_TAP_LOCK",
            R.id.gestures_search_switchCompat to "SWIPE_UP_SEARCH"
        )
        switches.forEach { (id, key) ->
            val switch = view.findViewById<SwitchCompat>(id)
            // Only DOUBLE_TAP_LOCK and SWIPE_UP_SEARCH default to off; every other switch starts
            // checked.
            val default = key != "DOUBLE_TAP_LOCK" && key != "SWIPE_UP_SEARCH"
            assertEquals(key, default, switch.isChecked)
            switch.performClick()
            // The stored value is read with the default as fallback, so a key that was never saved
            // fails the check.
            assertEquals(key, !default, preferences.getBoolean(key, default))
        }
        assertTrue(view.findViewById<SwitchCompat>(R.id.darkThemes_switchCompat).isChecked)
        goHome(activity)
        // Time and battery were switched off in the loop, so home hides them.
        assertEquals(View.GONE, home(activity).binding!!.clock.visibility)
        assertEquals(View.GONE, home(activity).binding!!.battery.visibility)
        // Resuming reapplies the bars. The status bar switch was flipped off in the loop, so
        // fullscreen must be set.
        controller.pause().resume()
        LauncherTesting.idle()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
    }

    @Test
    fun darkThemeSwitchRecreatesWithTheOtherTheme() {
        val controller = startWithApps()
        val before = background(controller.get())
        settings(controller.get()).findViewById<SwitchCompat>(R.id.darkThemes_switchCompat).performClick()
        // The switch turns DARK_THEMES off and recreates the activity. The test then reads the new
        // activity from the controller.
        LauncherTesting.idle()
        assertFalse(preferences.getBoolean("DARK_THEMES", true))
        val recreated = controller.get()
        assertNotEquals(before, background(recreated))
        // The light theme's colorBackground resolves to white.
        assertEquals(Color.WHITE, background(recreated))
    }

    private fun background(activity: MainActivity) =
        TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

    @Test
    fun outsideLinksStartTheirIntents() {
        val activity = startWithApps().get()
        val view = settings(activity)
        // Each click is checked before the next one, because started returns one intent per read.
        view.findViewById<View>(R.id.set_launcher_selector).performClick()
        assertEquals(Settings.ACTION_HOME_SETTINGS, started!!.action)
        view.findViewById<View>(R.id.rate_view).performClick()
        assertEquals("market://details?id=com.draledor.aster.launcher", started!!.dataString)
        view.findViewById<View>(R.id.share_view).performClick()
        val share = started!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        view.findViewById<View>(R.id.github_view).performClick()
        assertEquals(activity.getString(R.string.github_url), started!!.dataString)
        view.findViewById<View>(R.id.feedback_view).performClick()
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), started!!.dataString)
    }

    @Test
    fun textSizeAndAlignmentChoicesShowOnHome() {
        val controller = startWithApps()
        // Picks option 3 for row 0 of the text size screen with a recreate while the sheet is
        // open, then option 2 for row 1 of the alignment screen.
        choose(controller, R.id.select_appearance_text_size, row = 0, choice = 3, recreate = true)
        choose(controller, R.id.select_appearance_alignment, row = 1, choice = 2)
        val activity = controller.get()
        // Those choices are stored as TIME_TEXT_SIZE 48 and HOME_DATE_ALIGNMENT END.
        assertEquals(48f, preferences.getFloat("TIME_TEXT_SIZE", 0f))
        assertEquals(Gravity.END, preferences.getInt("HOME_DATE_ALIGNMENT", 0))
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        goHome(activity)
        assertEquals(48f, home(activity).binding!!.clock.textSize)
        // The relative horizontal mask drops the vertical bits, so only the horizontal gravity is
        // compared.
        assertEquals(Gravity.END, home(activity).binding!!.date.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
    }

    @Test
    @Config(shadows = [RecordingWallpaperManager::class])
    fun wallpaperListSetsThePlainColour() {
        val activity = startWithApps().get()
        val list = subScreenList(activity, R.id.set_app_wallpaper)
        // The list has one row per colour name in the resource array.
        assertEquals(activity.resources.getStringArray(R.array.wallpaper_color_names).size, list.adapter.count)
        list.performItemClick(null, 2, 0)
        // Item 2 must set a bitmap whose pixel at (0, 0) is the third entry of wallpaper_colors.
        assertEquals(activity.resources.getIntArray(R.array.wallpaper_colors)[2], RecordingWallpaperManager.bitmap!!.getPixel(0, 0))
    }

    @Test
    fun predictiveBackScalesSettingsAndCancelRestoresIt() {
        val activity = startWithApps().get()
        val view = settings(activity)
        val dispatcher = activity.onBackPressedDispatcher
        // Starts at progress 0 from the left edge, then moves to full progress at x 100.
        dispatcher.dispatchOnBackStarted(BackEventCompat(0f, 0f, 0f, BackEventCompat.EDGE_LEFT))
        dispatcher.dispatchOnBackProgressed(BackEventCompat(100f, 0f, 1f, BackEventCompat.EDGE_LEFT))
        assertTrue(view.scaleY < 1f)
        dispatcher.dispatchOnBackCancelled()
        // Cancel animates the page back, so the test polls until both scales reach 1.
        waitFor("scale 1") { view.scaleX == 1f && view.scaleY == 1f }
    }
}

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35;
 * this one records the bitmap the app sets.
 */
@Implements(WallpaperManager::class)
class RecordingWallpaperManager {
    @Implementation
    protected fun setBitmap(fullImage: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        bitmap = fullImage
        return 1
    }

    companion object {
        /**
         * Held in the companion object so the test can read it after the app calls the shadow; it
         * keeps the last bitmap that was set.
         */
        var bitmap: Bitmap? = null
    }
}
