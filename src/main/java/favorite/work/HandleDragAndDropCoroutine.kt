package favorite.work

import com.draledor.aster.launcher.ui.favorite.FavoriteFragment
import com.draledor.aster.launcher.data.entities.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FavoriteFragment.handleDragAndDropCoroutine( appList : List<AppInfo>){
    // Resolve the view model on the calling thread before switching to IO
    val model = viewModel
    // The order update runs on the IO dispatcher, and the caller suspends until it finishes.
    withContext(Dispatchers.IO){
        model.updateFavoriteOrder(appList)
    }
}
