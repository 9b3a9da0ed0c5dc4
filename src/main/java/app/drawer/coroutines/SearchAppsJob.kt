/*
 * Runs a DAO search for one fixed query and pushes every result list the returned flow emits into
 * the drawer adapter. The query is fixed at construction, so a different query needs a new job.
 */
package app.drawer.coroutines

import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.flow.FlowCollector

class SearchAppsJob(
    private val fragment: DrawFragment,
    private val query: String
) {

    suspend fun collect() {
        fragment.appViewModel.repository.appInfoDao
            .searchApps(query)
            .collect(
                SearchResultsCollector(fragment)
            )
    }

    private class SearchResultsCollector(private val fragment: DrawFragment) : FlowCollector<List<AppInfo>> {
        override suspend fun emit(value: List<AppInfo>) {
            fragment.drawAdapter.submitList(value)
        }
    }
}
