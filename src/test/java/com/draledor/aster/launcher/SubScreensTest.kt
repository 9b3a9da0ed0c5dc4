/*
 * Drives the launcher's two settings sub-screens under Robolectric: favourites, reordered by
 * dragging a row's handle, and hidden apps, whose rows start an app on click and unhide it on long
 * click. Each test opens a sub-screen through open, reads its list through the adapter's
 * currentList, acts with clicks or hand-built touch events, then checks home, the started intent
 * and the way back. Saves and list updates land later, so checks wait on a condition with waitFor
 * instead of asserting at once.
 */
package com.draledor.aster.launcher

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.draledor.aster.launcher.LauncherTesting.app
import com.draledor.aster.launcher.LauncherTesting.drawer
import com.draledor.aster.launcher.LauncherTesting.favorite
import com.draledor.aster.launcher.LauncherTesting.homeNames
import com.draledor.aster.launcher.LauncherTesting.started
import com.draledor.aster.launcher.LauncherTesting.startWithApps
import com.draledor.aster.launcher.LauncherTesting.waitFor
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.ui.activities.MainActivity
import com.draledor.aster.launcher.ui.favorite.FavoriteAdapter
import com.draledor.aster.launcher.ui.favorite.FavoriteFragment
import com.draledor.aster.launcher.ui.hidden.HiddenFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings rows that open a sub-screen: favourites and hidden apps. */
@RunWith(RobolectricTestRunner::class)
class SubScreensTest {

    /**
     * Settings is pager page 2. Jumping there without animation and then idling creates the page
     * before its row is clicked. The reified T allows the run-time is-check on the fragment in
     * android.R.id.content.
     */
    private inline fun <reified T : Fragment> open(activity: MainActivity, row: Int): T {
        activity.findViewById<ViewPager2>(R.id.pager).setCurrentItem(2, false)
        LauncherTesting.idle()
        LauncherTesting.page<Fragment>(activity, 2).requireView().findViewById<View>(row).performClick()
        waitFor("sub-screen") { activity.supportFragmentManager.findFragmentById(android.R.id.content) is T }
        return activity.supportFragmentManager.findFragmentById(android.R.id.content) as T
    }

    private fun rows(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.app_list)

    /**
     * Reads the list the adapter last received, not the rows drawn. The cast fails if the adapter
     * is not a ListAdapter.
     */
    @Suppress("UNCHECKED_CAST")
    private fun names(list: RecyclerView) = (list.adapter as ListAdapter<AppInfo, *>).currentList.map { it.appName }

    /**
     * findViewHolderForAdapterPosition gives null until the row is laid out, so the non-null
     * assertion comes after the wait.
     */
    private fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Back must pop the sub-screen, leaving an empty back stack, with the pager still on the
     * settings page.
     */
    private fun backReturnsToSettings(activity: MainActivity) {
        activity.onBackPressed()
        LauncherTesting.idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    @Test
    fun favouritesReorderByTheHandleAndStart() {
        val activity = startWithApps().get()
        favorite(activity, "Calculator", "Camera", "Maps")
        val favorites = open<FavoriteFragment>(activity, R.id.favorite_text)
        val list = rows(favorites)
        waitFor("favourites") { names(list) == listOf("Calculator", "Camera", "Maps") }
        // Press the first row's handle and drag it two rows down.
        val handle = holderAt(list, 0).itemView.findViewById<View>(R.id.drag_handle)
        // Events sent to the list use the list's own coordinates, so the handle's window position
        // is taken relative to the list's and then centred: a 48-pixel handle at window (900, 300)
        // in a list at (0, 200) gives x 924, y 124.
        val location = IntArray(2).also { handle.getLocationInWindow(it) }
        val listLocation = IntArray(2).also { list.getLocationInWindow(it) }
        val x = location[0] - listLocation[0] + handle.width / 2f
        var y = location[1] - listLocation[1] + handle.height / 2f
        val rowHeight = holderAt(list, 0).itemView.height
        // The target is 2.2 rows down, past both neighbours. With 100-pixel rows that is 220
        // pixels, reached after 55 moves of 4 pixels.
        val bottom = y + 2.2f * rowHeight
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Move slowly, as a finger does: each swap renumbers the rows in place and is saved before
        // the finger goes on, so the shown list is in app_order again before the next step.
        var step = 0L
        waitFor("drag to the bottom row") {
            y = minOf(y + 4f, bottom)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * ++step, MotionEvent.ACTION_MOVE, x, y, 0))
            // Adjacent app_order values must not fall: 0, 1, 2 passes, while 1, 0, 2 means a swap
            // is not saved yet.
            waitFor("swap saved") { (list.adapter as FavoriteAdapter).currentList.map { it.appOrder }.zipWithNext().all { (a, b) -> a <= b } }
            names(list) == listOf("Camera", "Maps", "Calculator")
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * ++step, MotionEvent.ACTION_UP, x, y, 0))
        // Home lists favourites by the saved app_order.
        waitFor("new order on home") { homeNames(activity) == listOf("Camera", "Maps", "Calculator") }
        // Camera is now first, so row 0 must launch its package.
        holderAt(list, 0).itemView.performClick()
        assertEquals("org.example.camera", started!!.component!!.packageName)
        backReturnsToSettings(activity)
    }

    @Test
    fun hiddenAppsStartAndUnhide() {
        val activity = startWithApps().get()
        favorite(activity, "Camera")
        // Camera is hidden while still a favourite, so it must vanish from home.
        drawer(activity).appViewModel.updateAppHidden(app(activity, "Camera"), true)
        waitFor("hidden") { homeNames(activity).isEmpty() }
        val hidden = open<HiddenFragment>(activity, R.id.hidden_text)
        val list = rows(hidden)
        waitFor("hidden list") { names(list) == listOf("Camera") }
        holderAt(list, 0).itemView.performClick()
        assertEquals("org.example.camera", started!!.component!!.packageName)
        // A long click unhides the app: it leaves this list and, still a favourite, returns to
        // home and the drawer.
        holderAt(list, 0).itemView.performLongClick()
        waitFor("unhidden") { names(list).isEmpty() && homeNames(activity) == listOf("Camera") }
        assertTrue("Camera" in drawer(activity).drawAdapter.currentList.map { it.appName })
        backReturnsToSettings(activity)
    }
}
