/*
 * Shared fixture for the launcher tests. installApp registers a package with an exported
 * MAIN/LAUNCHER activity in the shadow package manager, sendBattery posts a sticky battery
 * broadcast, and start runs MainActivity through its full lifecycle. Tests install apps and set
 * the battery before starting, then use page, drawer and home to reach the pager's fragments. They
 * use waitFor to poll until asynchronous database work shows up in the adapters.
 */
package com.draledor.aster.launcher

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.fragment.app.Fragment
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.ui.home.HomeFragment
import com.draledor.aster.launcher.ui.activities.MainActivity
import helper.PreferenceHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The host's part: apps on the device, the battery broadcast, and a started MainActivity. */
object LauncherTesting {

    fun installApp(label: String, packageName: String) {
        val application = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        val activity = ActivityInfo().apply {
            this.packageName = packageName
            // The activity is named after the package plus .MainActivity, the same component that
            // the intent filter below targets and that HomeTest removes for Camera.
            name = "$packageName.MainActivity"
            nonLocalizedLabel = label
            applicationInfo = application
            exported = true
        }
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Both a package entry and an activity entry are registered. The intent filter then makes
        // the activity answer launcher queries.
        packageManager.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = application
        })
        packageManager.addOrUpdateActivity(activity)
        packageManager.addIntentFilterForActivity(
            ComponentName(packageName, activity.name),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    fun sendBattery(level: Int, scale: Int = 100) {
        // A sticky broadcast stays available to receivers registered later, so sending it before
        // start still reaches the activity.
        @Suppress("DEPRECATION")
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale)
        )
    }

    /**
     * setup drives the activity through create, start, post-create, resume and visible; idle then
     * drains work posted to the main looper.
     */
    fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /**
     * Builds a new PreferenceHelper on every read.
     */
    val preferences get() = PreferenceHelper(RuntimeEnvironment.getApplication()).sharedPreferences

    /**
     * Each read pops the next started intent, so two reads see different intents, and null once
     * none is left.
     */
    val started: Intent? get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Three installed apps, a 50% battery and a started launcher whose drawer lists them. */
    fun startWithApps(): ActivityController<MainActivity> {
        installApp("Calculator", "org.example.calculator")
        installApp("Camera", "org.example.camera")
        installApp("Maps", "org.example.maps")
        sendBattery(50)
        // The wait only needs the three installed apps to have loaded into the drawer.
        return start().also { controller -> waitFor("apps") { drawer(controller.get()).drawAdapter.currentList.size >= 3 } }
    }

    fun drawer(activity: MainActivity): DrawFragment = page(activity, 1)

    fun home(activity: MainActivity): HomeFragment = page(activity, 0)

    /**
     * Throws NoSuchElementException when no drawer entry has that name.
     */
    fun app(activity: MainActivity, name: String): AppInfo =
        drawer(activity).drawAdapter.currentList.first { it.appName == name }

    fun homeNames(activity: MainActivity) = home(activity).appAdapter.currentList.map { it.appName }

    /** Marks apps favourite through the app's own view model, and waits until home shows them. */
    fun favorite(activity: MainActivity, vararg names: String) {
        names.forEach { name ->
            drawer(activity).appViewModel.update(app(activity, name).copy(isFavorite = true))
            waitFor("$name on home") { name in homeNames(activity) }
        }
    }

    /** Runs the main looper until the condition holds; Room works on its own threads meanwhile. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        // The 20 000 ms deadline is wall-clock time, and the 10 ms sleep gives background threads
        // real time to progress.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // A timeout names what was being awaited.
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Advances the paused main looper's clock by 10 ms and runs everything that falls due in that
     * window, including delayed posts.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    /** The pager's page fragment: 0 home, 1 drawer, 2 settings. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> page(activity: MainActivity, position: Int): T =
        activity.supportFragmentManager.findFragmentByTag("f$position") as T
}
