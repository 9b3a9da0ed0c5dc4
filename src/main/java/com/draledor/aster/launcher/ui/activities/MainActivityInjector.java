/*
 * ActivityComponent implements it by copying its PreferenceHelper and AppHelper into the activity.
 */
package com.draledor.aster.launcher.ui.activities;

/**
 * MainActivity's component is cast to this type. inject runs once per activity instance.
 */
public interface MainActivityInjector {
    void inject(MainActivity activity);
}
