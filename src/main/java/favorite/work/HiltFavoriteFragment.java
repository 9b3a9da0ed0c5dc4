package favorite.work;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.draledor.aster.launcher.ui.favorite.FavoriteFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/** Base class of {@link FavoriteFragment} that injects its dependencies through Hilt. */
public abstract class HiltFavoriteFragment extends Fragment
    implements GeneratedComponentManager<Object> {

  public ViewComponentManager.FragmentContextWrapper contextWrapper;
  public boolean contextAttached;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  /**
   * {@inheritDoc}
   *
   * <p>Also checks that the fragment is not attached again to a different activity.
   */
  @Override
  public final void onAttach(Activity activity) {
    // Base onAttach(Activity) work.
    super.onAttach(activity);
    ViewComponentManager.FragmentContextWrapper wrapper = contextWrapper;
    // A second attach must come from the activity already held by the wrapper.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContext();
    // Fragment.onAttach(Context) also calls this overload, so the flag keeps injection to one run.
    if (!injected) {
      injected = true;
      FavoriteFragmentInjector injector = ((FavoriteFragmentInjector) generatedComponent());
      injector.inject((FavoriteFragment) this);
    }
  }

  /**
   * {@inheritDoc}
   *
   * <p>Also calls {@link #ensureContext()} and injects the fragment once.
   */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    // The flag ensures only the first overload to run injects.
    if (!injected) {
      injected = true;
      FavoriteFragmentInjector injector = ((FavoriteFragmentInjector) generatedComponent());
      injector.inject((FavoriteFragment) this);
    }
  }

  /**
   * {@inheritDoc}
   *
   * <p>Clones the inflater with a fragment context wrapper.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get the fragment-scoped wrapper context.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking. volatile makes the unsynchronised first read see a fully built
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * The wrapper is built once, from the base context present at the first call.
   */
  public final void ensureContext() {
    if (contextWrapper == null) {
      Context base = super.getContext();
      contextWrapper = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(base, this);
      contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Constructs a new {@code HiltFavoriteFragment}.
   */
  public HiltFavoriteFragment() {}

  /**
   * Constructs this Fragment with the specified content view.
   *
   * @param contentLayoutId the layout resource ID to be inflated and set as the content view
   */
  public HiltFavoriteFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Context getContext() {
    // Null before attach unless contextAttached was set. Otherwise it is always the wrapper, never
    // the raw host context.
    if (super.getContext() == null && !contextAttached) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }


  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default one.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
