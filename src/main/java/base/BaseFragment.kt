/*
 * Fills its subclasses' fields in onAttach, before any view is made, by casting the host
 * activity's component to ActivityComponent; a host without one throws there.
 */
package base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.draledor.aster.launcher.di.ActivityComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the screens without a Hilt base of their own: injected by the activity's component on
 * attach, with view models from the activity's Hilt factory.
 */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponent).inject(this)
    }

    /**
     * Only the factory comes from the activity; viewModels() in a subclass still keeps its view
     * model in this fragment's store.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /** Called when a back gesture on this screen completes; passes the back press on to the activity. */
    open fun onBackPressed() = requireActivity().onBackPressedDispatcher.onBackPressed()
}
