/*
 * A suspend function that sets or clears the window's fullscreen flag from the stored status-bar
 * setting; it ignores the scope and never suspends.
 */
package activity

import android.view.WindowManager
import com.draledor.aster.launcher.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

/** Shows or hides the status bar as the settings switch says, each time MainActivity resumes. */
class OnResumeJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope) {
        // The setting is read on every call, not cached, so a changed switch applies at the next
        // call.
        if (activity.preferenceHelper.isStatusBarEnabled()) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
