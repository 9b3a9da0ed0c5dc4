package app.drawer.coroutines

import com.draledor.aster.launcher.ui.drawer.DrawFragment
import kotlinx.coroutines.flow.FlowCollector

class SearchAppsJob(
    private val fragment: DrawFragment,
    private val query: String
) {

    suspend fun invokeSuspend() {
        // Each new result list for this query replaces the drawer list. Collection lasts until the
        // launching coroutine is cancelled.
        fragment.appViewModel.appRepository.appDao
            .searchApps(query)
            .collect(
                SearchResultsCollector(fragment)
            )
    }

    private class SearchResultsCollector(private val fragment: DrawFragment) : FlowCollector<List<Launchable>> {
        override suspend fun emit(value: List<Launchable>) {
            fragment.drawAdapter.submitList(value)
        }
    }
}
