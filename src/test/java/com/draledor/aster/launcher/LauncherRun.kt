/*
 * Installs four apps and a 76% battery, then starts the main activity directly rather than through
 * startWithApps. Once the drawer lists at least four entries, it prints the home clock, date and
 * battery text, the favourites list and every drawer name to standard output. Nothing is asserted.
 */
package com.draledor.aster.launcher

import com.draledor.aster.launcher.LauncherTesting.installApp
import com.draledor.aster.launcher.LauncherTesting.page
import com.draledor.aster.launcher.LauncherTesting.waitFor
import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.ui.home.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the launcher as a device would (README: `mvn -B -q test -Dtest=LauncherRun`) and prints
 * what its home and drawer pages show. Not a test: surefire's default run skips it by name.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherRun {
    @Test
    fun run() {
        installApp("Calculator", "org.example.calculator")
        installApp("Camera", "org.example.camera")
        installApp("Clock", "org.example.clock")
        installApp("Maps", "org.example.maps")
        LauncherTesting.sendBattery(76)
        val activity = LauncherTesting.start().get()
        val drawer = page<DrawFragment>(activity, 1)
        // Four or more entries are awaited; the launcher's own entry can also appear in the list.
        waitFor("the drawer list") { drawer.drawAdapter.currentList.size >= 4 }
        val home = page<HomeFragment>(activity, 0).binding!!
        println("Home")
        println("  clock:     ${home.clock.text}")
        println("  date:      ${home.date.text}")
        println("  battery:   ${home.battery.text}")
        val favorites = page<HomeFragment>(activity, 0).appAdapter.currentList.map { it.appName }
        // An empty favourites list prints a hint instead of an empty list.
        println("  favourites: ${favorites.ifEmpty { listOf("(none yet: long-press an app in the drawer)") }}")
        println("Drawer")
        drawer.drawAdapter.currentList.forEach { println("  ${it.appName}") }
    }
}
