/*
 * Pushes every favorites list the view model emits into favoriteAdapter, suspending while
 * collecting.
 */
package favorite.work

import com.draledor.aster.launcher.ui.favorite.FavoriteFragment

suspend fun FavoriteFragment.observeFavoriteCoroutine(){
    viewModel.favoriteApps.collect { apps ->
        favoriteAdapter.submitList(apps)
    }
}
