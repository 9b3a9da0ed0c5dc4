/*
 * Hosts the launcher's pager and navigation host, and feeds the navigation-bar colour and
 * first-launch state from shared preferences into the preference view model. onCreate must run
 * first, because it builds the binding and NavController that later callbacks use. When the user
 * leaves the app, navigation pops back to HomeFragment. Back presses close a back-stack entry,
 * defer to the system in the drawer, or step the pager back one page.
 */
package com.draledor.aster.launcher.ui.activities

import activity.ColorNavigationBarUpdater
import activity.OnResumeJob
import adapter.ViewPagerAdapter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.viewmodel.AppViewModel
import com.draledor.aster.launcher.viewmodel.PreferenceViewModel
import databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint
import helper.AppHelper
import helper.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : BaseHiltActivity() {

    private val appViewModel: AppViewModel by viewModels()
    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    private val preferenceViewModel: PreferenceViewModel by viewModels()
    @Inject
    lateinit var appHelper: AppHelper
    private val pagerAdapter by lazy { ViewPagerAdapter(supportFragmentManager, this.lifecycle) }

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflatedView = this.layoutInflater.inflate(R.layout.activity_main, null, false)
        // The pager is required: if the layout lacks it, creation fails here with the resource
        // name in the message.
        val pager = ViewBindings.findChildViewById<ViewPager2>(inflatedView, R.id.pager)
        if (pager == null) {
            val resourceName = inflatedView.resources.getResourceName(R.id.pager)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast assumes the layout's root is a CoordinatorLayout; any other root throws
        // ClassCastException here.
        val coordinatorLayout = inflatedView as CoordinatorLayout
        binding = ActivityMainBinding(coordinatorLayout, pager)
        setContentView(coordinatorLayout)

        preferenceViewModel.setColorNavigationBar(preferenceHelper.getColorNavigationBar())
        // Observed once here; onResume only pushes the stored colour.
        this.preferenceViewModel.colorNavigationBar.observe(this, Observer(ColorNavigationBarUpdater(this)))
        // FIRST_LAUNCH defaults to true when never written. It is read, written back unchanged,
        // then read again, so the view model gets true on the first run and false once onResume
        // has stored false.
        val firstLaunch = preferenceHelper.sharedPreferences.getBoolean("FIRST_LAUNCH", true)
        val preferenceHelper = preferenceViewModel.preferenceHelper
        preferenceHelper.sharedPreferences.edit().putBoolean("FIRST_LAUNCH", firstLaunch).apply()
        preferenceViewModel.firstLaunch.value = preferenceHelper.sharedPreferences.getBoolean("FIRST_LAUNCH", true)

        this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        navController = findNavController(R.id.nav_host_fragment_content_main)
        val graph = navController.graph
        // Only the graph's start destination counts as top level. The fallback listener returns
        // false, so when navigateUp cannot go up, onSupportNavigateUp falls through to super.
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.add(graph.findStartDestination().id)
        val callback = AppBarConfiguration.OnNavigateUpListener { false }
        this.appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(callback).build()
        binding.pager.setAdapter(this.pagerAdapter)
        binding.pager.setOffscreenPageLimit(1)
    }

    override fun onResume() {
        super.onResume()

        // OnResumeJob runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = OnResumeJob(this))

        // Cleared after the first resume, so later onCreate calls read false.
        this.preferenceHelper.sharedPreferences.edit().putBoolean("FIRST_LAUNCH", false).apply()
        // Re-pushes the stored colour into the LiveData observed in onCreate, so its observer
        // applies the current stored value on every resume.
        this.preferenceViewModel.setColorNavigationBar(this.preferenceHelper.getColorNavigationBar())
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment_content_main).navigateUp(this.appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The settings item is consumed without any action; all other items go to super.
        return item.itemId == R.id.action_settings || super.onOptionsItemSelected(item)
    }

    private fun navigateToHome() {
        // popBackStack with inclusive false leaves HomeFragment as the current destination; if
        // HomeFragment is not on the back stack, nothing is popped.
        if (navController.currentDestination?.id != R.id.HomeFragment) {
            navController.popBackStack(R.id.HomeFragment, false)
        }
    }

    override fun onStop() {
        navigateToHome()
        super.onStop()
    }

    override fun onUserLeaveHint() {
        navigateToHome()
        super.onUserLeaveHint()
    }

    override fun onBackPressed() {
        // A settings sub-screen is on the fragment back stack: back closes it.
        if (supportFragmentManager.backStackEntryCount > 0) return super.onBackPressed()
        val viewPager = binding.pager
        // Takes the nav host's first child fragment; an empty child list would throw here.
        val currentFragment = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).childFragmentManager.fragments.get(0)
        // In the drawer the system handles back; elsewhere go to the previous page
        if (currentFragment is DrawFragment) {
            super.onBackPressed()
        } else {
            // On page 0 this asks for page -1, which ViewPager2 clamps to 0, so back does nothing
            // there.
            viewPager.setCurrentItem(viewPager.currentItem - 1)
        }
    }
}
