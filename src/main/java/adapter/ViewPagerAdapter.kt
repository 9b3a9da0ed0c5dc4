/*
 * Creates a new fragment each time the pager asks for a position; FragmentStateAdapter keeps their
 * state through the given manager and lifecycle.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.ui.home.HomeFragment
import com.draledor.aster.launcher.ui.settings.SettingsFragment

/** The pager's three pages: home, app drawer, settings. */
class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = 3

    /**
     * Every position from 2 up gets the settings page, so raising the count alone adds more
     * settings pages.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> DrawFragment()
        else -> SettingsFragment()
    }
}
