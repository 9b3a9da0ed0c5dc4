/*
 * Creates the activity's component on first request. In onCreate it injects MainActivity, sets the
 * theme from the stored setting, and only then calls super.onCreate. The order matters: the theme
 * read uses the injected PreferenceHelper, and setTheme must come before super.onCreate and any
 * inflation.
 */
package com.draledor.aster.launcher.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.draledor.aster.launcher.R;
import com.draledor.aster.launcher.di.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Supplies Hilt injection for MainActivity and the component its fragments build theirs from. The
 * injected flag ensures inject runs at most once per instance.
 */
public abstract class BaseHiltActivity extends AppCompatActivity
    implements GeneratedComponentManager<Object> {
  public volatile ActivityComponent component;
  public final Object componentLock = new Object();
  public boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A recreated activity is a new instance and injects again; both casts below throw for any
    // subclass other than MainActivity.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject((MainActivity) this);
    }
    // The stored DARK_THEMES choice picks the theme before any view is made.
    boolean dark = ((MainActivity) this).preferenceHelper.sharedPreferences.getBoolean("DARK_THEMES", true);
    // With no stored value, the default true selects AppTheme.
    setTheme(dark ? R.style.AppTheme : R.style.AppTheme_Light);
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking. The field is volatile so other threads never see a partly built
    // component.
    if (component == null) {
      // componentLock guards the build, so two threads racing here still create one component.
      synchronized (componentLock) {
        if (component == null) {
          component = new ActivityComponent(this);
        }
      }
    }
    return component;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from the component's factory; other classes go to AppCompat's default
    // factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
