/*
 * Feeds each list that the view model's drawerApps flow emits into the fragment's drawer adapter.
 * collect suspends the caller until that flow completes or its coroutine is cancelled.
 */
package app.drawer.coroutines

import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.flow.FlowCollector

class ObserveDrawerAppsJob(private val fragment: DrawFragment) {

    suspend fun collect() {
        fragment.appViewModel.drawerApps.collect(
            DrawerAppsCollector(fragment)
        )
    }

    private class DrawerAppsCollector(private val fragment: DrawFragment) : FlowCollector<List<AppInfo>> {
        /**
         * Runs once per emission, in emission order, on the coroutine that called collect.
         */
        override suspend fun emit(value: List<AppInfo>) {
            fragment.drawAdapter.submitList(value)
            val adapter = fragment.drawAdapter
            // Submit a fresh copy and force a full redraw
            adapter.submitList(value.toMutableList())
            adapter.notifyDataSetChanged()
        }
    }
}
