/*
 * Connects a Hilt-injected fragment to its component: on attach it builds a wrapped context and
 * injects the fragment once, and it routes inflaters, context lookups and view-model factories
 * through Hilt's managers. The component manager is created lazily under a lock, and the injected
 * flag stops the two onAttach overloads from injecting twice. Injection casts this to
 * HomeFragment, so any other subclass fails at that cast.
 */
package homeui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draledor.aster.launcher.ui.home.HomeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created on the first attach or getContext call and kept afterwards; any later attach must be
     * to the same activity.
     */
    public ViewComponentManager.FragmentContextWrapper hiltContextWrapper;

    @Override
    public final void onAttach(Activity context) {

        super.onAttach(context);
        ViewComponentManager.FragmentContextWrapper wrapper = this.hiltContextWrapper;
        // A retained fragment re-attached to a different activity would keep a wrapper over the
        // old one, so checkState throws in that case.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == context, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((HomeFragmentInjector) generatedComponent()).inject((HomeFragment) this);
        }
    }

    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        if (!injected) {
            injected = true;
            ((HomeFragmentInjector) generatedComponent()).inject((HomeFragment) this);
        }
    }

    /**
     * Taken from Hilt's get-context fix flag; when true, getContext returns the wrapper even after
     * the fragment detaches.
     */
    public boolean contextWrapperRequired;
    public boolean injected = false;
    public final Object componentLock = new Object();

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with the cloned inflater get a context that carries this fragment's
        // component.
        return localInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public BaseHiltFragment() {}

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeContextWrapper() {
        if (hiltContextWrapper == null) {
            Context context = super.getContext();
            hiltContextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            contextWrapperRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    public final Context getContext() {
        // When detached and the flag is off, this returns null, as a plain fragment would, instead
        // of a wrapper.
        if (super.getContext() == null && !contextWrapperRequired) {
            return null;
        }
        initializeContextWrapper();
        return hiltContextWrapper;
    }
}
