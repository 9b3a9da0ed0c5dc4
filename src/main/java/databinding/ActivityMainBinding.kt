package databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

/** Views of activity_main. */
class ActivityMainBinding(@JvmField val root: CoordinatorLayout, @JvmField val pager: ViewPager2)
