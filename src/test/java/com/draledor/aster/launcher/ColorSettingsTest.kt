/*
 * Drives the colour settings sheet from the settings page of the main pager through to the colour
 * chooser dialog and back. The tests check four things: stored colours appear as hex labels tinted
 * in that colour, a colour typed into the chooser is saved and shown on both the sheet and the
 * home clock, cancelling keeps the old value, and the sheet survives activity recreation.
 * openSheet must run before chooser, because the chooser is looked up in the sheet's own child
 * fragment manager.
 */
package com.draledor.aster.launcher

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.colors.ColorSettingsFragment
import colorchooser.dialog.ColorChooserDialogFragment
import com.draledor.aster.launcher.LauncherTesting.home
import com.draledor.aster.launcher.LauncherTesting.preferences
import com.draledor.aster.launcher.LauncherTesting.startWithApps
import com.draledor.aster.launcher.ui.activities.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ColorSettingsTest {

    private fun openSheet(activity: MainActivity): ColorSettingsFragment {
        // Page 2 is settings. Switching without smooth scroll lets the page fragment exist after a
        // single idle.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(2, false)
        LauncherTesting.idle()
        val settings = LauncherTesting.page<Fragment>(activity, 2)
        // The click's transaction runs on idle and adds the sheet to the settings fragment's child
        // manager under the tag looked up below.
        settings.requireView().findViewById<View>(R.id.select_appearance_color).performClick()
        LauncherTesting.idle()
        return settings.childFragmentManager.findFragmentByTag("ColorSettingsFragment") as ColorSettingsFragment
    }

    private fun chooser(sheet: ColorSettingsFragment, row: Int): ColorChooserDialogFragment {
        sheet.requireView().findViewById<View>(row).performClick()
        LauncherTesting.idle()
        return sheet.childFragmentManager.findFragmentByTag("ColorChooserDialog") as ColorChooserDialogFragment
    }

    private fun label(sheet: ColorSettingsFragment, id: Int) = sheet.requireView().findViewById<TextView>(id)

    @Test
    fun sheetShowsStoredColoursAsLabels() {
        // commit writes synchronously, so the value is stored before the activity starts and reads
        // it.
        preferences.edit().putInt("DATE_COLOR", Color.RED).commit()
        val sheet = openSheet(startWithApps().get())
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (sheet.dialog as BottomSheetDialog).behavior.state)
        assertEquals("#FFFF0000", label(sheet, R.id.select_date_text_color).text.toString())
        assertEquals(Color.RED, label(sheet, R.id.select_date_text_color).currentTextColor)
        // Battery has no stored colour, so its label shows white.
        assertEquals("#FFFFFFFF", label(sheet, R.id.select_battery_text_color).text.toString())
        assertEquals(Color.WHITE, label(sheet, R.id.select_battery_text_color).currentTextColor)
    }

    @Test
    fun chosenColourIsSavedShownAndUsedOnHome() {
        val activity = startWithApps().get()
        val sheet = openSheet(activity)
        val chooser = chooser(sheet, R.id.bottom_color_time_view)
        // The chooser receives the time row's current colour as its initial argument, which is
        // white when nothing is stored.
        assertEquals(Color.WHITE, chooser.requireArguments().getInt("KEY_INITIAL_COLOR"))
        val dialog = chooser.dialog as AlertDialog
        // The dialog's first EditText, found by a depth-first walk, takes the hex text that the
        // positive button then applies.
        editText(dialog.window!!.decorView)!!.setText("#FF00FF00")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LauncherTesting.idle()
        assertEquals(Color.GREEN, preferences.getInt("TIME_COLOR", 0))
        assertEquals("#FF00FF00", label(sheet, R.id.select_time_text_color).text.toString())
        // Going back to page 0 lets the home clock be read with the new colour.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(0, false)
        LauncherTesting.idle()
        assertEquals(Color.GREEN, home(activity).binding!!.clock.currentTextColor)
    }

    @Test
    fun cancelShowsTheToastAndKeepsTheColour() {
        val sheet = openSheet(startWithApps().get())
        chooser(sheet, R.id.bottom_color_app_view).dialog!!.cancel()
        LauncherTesting.idle()
        // Cancel is observed only through the text of the latest toast.
        assertEquals("onCancel", ShadowToast.getTextOfLatestToast())
        assertFalse(preferences.contains("APP_COLOR"))
        assertEquals("#FFFFFFFF", label(sheet, R.id.select_app_text_color).text.toString())
    }

    @Test
    fun openSheetIsRestoredWhenTheActivityIsRecreated() {
        preferences.edit().putInt("TIME_COLOR", Color.BLUE).commit()
        val controller = startWithApps()
        openSheet(controller.get())
        // recreate rebuilds the activity. The sheet is then found again through the new settings
        // page's child manager.
        controller.recreate()
        LauncherTesting.idle()
        val settings = LauncherTesting.page<Fragment>(controller.get(), 2)
        val sheet = settings.childFragmentManager.findFragmentByTag("ColorSettingsFragment") as ColorSettingsFragment
        // The restored sheet's label still shows the blue that was stored before start.
        assertEquals("#FF0000FF", label(sheet, R.id.select_time_text_color).text.toString())
    }

    /**
     * Walks the tree depth-first in child order and returns the first EditText, or null when the
     * tree has none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }
}
