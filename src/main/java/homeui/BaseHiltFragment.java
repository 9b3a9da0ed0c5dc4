package homeui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.o_2;
import androidx.lifecycle.v0;

import com.draledor.aster.launcher.ui.home.HomeFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import compat.FragmentExtensions;

import contextfix.FragmentContextFix;

import hiltcomponent.GeneratedComponentManager;

import viewmodels.FragmentViewModelFactories;

/**
 * Supplies Hilt injection and a component-aware context for HomeFragment. The injected flag
 * ensures inject runs at most once per instance.
 */
public abstract class BaseHiltFragment extends o_2 implements GeneratedComponentManager {
    public ViewComponentManager$FragmentContextWrapper hiltContextWrapper;

    @Override
    public final void K(Activity context) {

        G = true;
        ViewComponentManager$FragmentContextWrapper viewComponentManager$FragmentContextWrapper = this.hiltContextWrapper;
        // A second attach must use the same base context. A different one means the fragment was
        // retained across activities.
        FragmentExtensions.checkState(viewComponentManager$FragmentContextWrapper == null || dagger.hilt.android.internal.managers.f_2.b(viewComponentManager$FragmentContextWrapper) == context, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((HomeFragmentInjector) generatedComponent()).inject((HomeFragment) this);
        }
    }

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    @Override
    public final void L(Context context) {
        super.L(context);
        initializeContextWrapper();
        if (!injected) {
            injected = true;
            ((HomeFragmentInjector) generatedComponent()).inject((HomeFragment) this);
        }
    }

    public boolean contextWrapperRequired;
    public boolean injected = false;
    public final Object componentLock = new Object();

    @Override
    public final LayoutInflater Q(Bundle savedInstanceState) {
        // The cloned inflater carries the Hilt context wrapper, so views inflated by this fragment
        // resolve it as their context.
        LayoutInflater localInflater = super.Q(savedInstanceState);
        return localInflater.cloneInContext(
                new ViewComponentManager$FragmentContextWrapper(localInflater, this));
    }

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public BaseHiltFragment() {}

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The field is volatile so other threads never see a partly built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }
        return componentManager.f();
    }

    /**
     * The wrapper is built only once. contextWrapperRequired reflects the base context at that
     * moment.
     */
    public final void initializeContextWrapper() {
        if (hiltContextWrapper == null) {
            Context context = super.w();
            hiltContextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            contextWrapperRequired = FragmentContextFix.isWrapperRequired(super.w());
        }
    }

    @Override
    public final v0.b_2 l() {
        return FragmentViewModelFactories.create(this, super.l());
    }
    @Override
    public final Context w() {
        // Without a base context this returns null, unless the wrapper is flagged as required. In
        // that case the existing wrapper is returned.
        if (super.w() == null && !contextWrapperRequired) {
            return null;
        }
        initializeContextWrapper();
        return hiltContextWrapper;
    }
}
