/*
 * Exercises the app drawer page: listing apps in name order, launching on tap, filtering by search
 * text, and the long-press menu's rename, hide and lock actions. Helpers build on the shared
 * LauncherTesting setup. They reach rows in the drawer's RecyclerView only once those rows are
 * bound, and they poll with waitFor because list changes arrive asynchronously. Launches are read
 * from the next started intent.
 */
package com.draledor.aster.launcher

import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.draledor.aster.launcher.LauncherTesting.app
import com.draledor.aster.launcher.LauncherTesting.drawer
import com.draledor.aster.launcher.LauncherTesting.favorite
import com.draledor.aster.launcher.LauncherTesting.homeNames
import com.draledor.aster.launcher.LauncherTesting.started
import com.draledor.aster.launcher.LauncherTesting.startWithApps
import com.draledor.aster.launcher.LauncherTesting.waitFor
import com.draledor.aster.launcher.ui.activities.MainActivity
import com.draledor.aster.launcher.ui.hidden.HiddenFragment
import hidden.adapter.HiddenAppViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    /**
     * Reads the adapter's submitted list rather than the visible rows, so it also covers rows that
     * are off screen.
     */
    private fun names(activity: MainActivity) = drawer(activity).drawAdapter.currentList.map { it.appName }

    private fun row(activity: MainActivity, name: String): HiddenAppViewHolder {
        // Page 1 is the drawer. Its rows only get view holders once the pager shows it.
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(1, false)
        val list = drawer(activity).requireView().findViewById<RecyclerView>(R.id.drawer_list)
        // Position is recomputed on each poll, because the list can be replaced while the test
        // waits.
        val position = { drawer(activity).drawAdapter.currentList.indexOfFirst { it.appName == name } }
        // Both the list entry and its bound view holder must exist; a row that is not yet laid out
        // has no holder.
        waitFor("row $name") { position() >= 0 && list.findViewHolderForAdapterPosition(position()) != null }
        return list.findViewHolderForAdapterPosition(position()) as HiddenAppViewHolder
    }

    /** Long-presses the app's row and picks an action: 0 favourite, 1 rename, 2 hide, 3 lock. */
    private fun menu(activity: MainActivity, name: String, action: Int) {
        row(activity, name).itemView.performLongClick()
        // The long-press shows an AlertDialog, which is taken as the most recent dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, action, 0)
        LauncherTesting.idle()
    }

    @Test
    fun listsVisibleAppsAndStartsThem() {
        val activity = startWithApps().get()
        // The three installed apps plus the launcher itself, in alphabetical order.
        assertEquals(listOf("Calculator", "Camera", "Launcher", "Maps"), names(activity))
        row(activity, "Camera").itemView.performClick()
        assertEquals("org.example.camera", started!!.component!!.packageName)
    }

    @Test
    fun searchFiltersAndClearingRestores() {
        val activity = startWithApps().get()
        val field = drawer(activity).requireView().findViewById<EditText>(R.id.search_field)
        field.setText("CA")
        // The upper-case query still matches Calculator and Camera, so the filter ignores case.
        waitFor("search") { names(activity) == listOf("Calculator", "Camera") }
        field.setText("zzz")
        waitFor("no match") { names(activity).isEmpty() }
        field.setText("")
        // An empty query brings back all four entries.
        waitFor("full list") { names(activity).size == 4 }
    }

    @Test
    fun renameShowsOnHomeAndInTheDrawer() {
        val activity = startWithApps().get()
        // Maps is made a favourite first, so the rename can also be checked on home.
        favorite(activity, "Maps")
        menu(activity, "Maps", 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEditText(dialog).setText("Atlas")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("new name") { "Atlas" in names(activity) && homeNames(activity) == listOf("Atlas") }
        assertEquals("Atlas", row(activity, "Atlas").binding.appHiddenName.text.toString())
    }

    @Test
    fun hiddenAppLeavesDrawerAndHomeForTheHiddenScreen() {
        val activity = startWithApps().get()
        favorite(activity, "Camera")
        menu(activity, "Camera", 2)
        waitFor("hidden") { "Camera" !in names(activity) && homeNames(activity).isEmpty() }
        // The hidden-apps screen is attached directly over the content, outside the pager.
        val hidden = HiddenFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, hidden).commitNow()
        val list = hidden.requireView().findViewById<RecyclerView>(R.id.app_list)
        waitFor("hidden list") { (list.adapter as hidden.adapter.HiddenAppAdapter).currentList.map { it.appName } == listOf("Camera") }
    }

    @Test
    fun lockedAppAsksForTheFingerprint() {
        val activity = startWithApps().get()
        menu(activity, "Maps", 3)
        // Lock state is read from the drawer's list entry, since the change is written
        // asynchronously.
        waitFor("locked") { app(activity, "Maps").isLocked }
        row(activity, "Maps").itemView.performClick()
        // Tapping a locked app starts nothing until the fingerprint shadow reports success.
        assertNull(started)
        Shadow.extract<ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java)).authenticationSucceeds()
        assertEquals("org.example.maps", started!!.component!!.packageName)
    }

    /** The rename field, which starts with the app's current name. */
    private fun findEditText(dialog: AlertDialog): EditText {
        val views = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches contained text and ignores case, so other views mentioning
        // Maps can match; filtering to EditText keeps only the field.
        dialog.window!!.decorView.findViewsWithText(views, "Maps", View.FIND_VIEWS_WITH_TEXT)
        return views.filterIsInstance<EditText>().first()
    }
}
