/*
 * One per activity, made by BaseHiltActivity on first request. It fills the fields of MainActivity
 * and of the BaseFragment screens, and builds a FragmentComponent for each fragment with a Hilt
 * base. It also gives Hilt's view-model factory the constructors for AppViewModel and
 * PreferenceViewModel. The activity's AppHelper and FingerHelper live here, so every fragment of
 * one activity shares them, while PreferenceHelper and AppRepository come from the application.
 */
package com.draledor.aster.launcher.di

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.draledor.aster.launcher.LauncherApplication
import com.draledor.aster.launcher.ui.activities.MainActivity
import com.draledor.aster.launcher.ui.activities.MainActivityInjector
import com.draledor.aster.launcher.ui.drawer.DrawFragment
import com.draledor.aster.launcher.ui.hidden.HiddenFragment
import com.draledor.aster.launcher.ui.settings.SettingsFragment
import com.draledor.aster.launcher.viewmodel.AppViewModel
import com.draledor.aster.launcher.viewmodel.PreferenceViewModel
import base.BaseFragment
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import helper.AppHelper
import helper.FingerHelper
import javax.inject.Provider

/**
 * Hand-written stand-in for the activity component Hilt's code generator would make: it injects
 * MainActivity and the plain BaseFragment screens, builds each fragment's component, and creates
 * the view models with their arguments.
 */
class ActivityComponent(activity: Activity) : GeneratedComponent, MainActivityInjector,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint {

    /**
     * The cast throws if the activity's application is not LauncherApplication.
     */
    private val application = activity.application as LauncherApplication
    /**
     * A getter, so each read returns the application's single lazy instance.
     */
    val preferenceHelper get() = application.preferenceHelper
    /**
     * Made with the component, once per activity; a recreated activity gets new ones.
     */
    val appHelper = AppHelper(activity)
    val fingerHelper = FingerHelper(activity)

    override fun inject(activity: MainActivity) {
        activity.preferenceHelper = preferenceHelper
        activity.appHelper = appHelper
    }

    /**
     * Other BaseFragment types fall through untouched, so a new screen with lateinit fields needs
     * its own branch here, or those fields throw on first use.
     */
    fun inject(fragment: BaseFragment) {
        when (fragment) {
            is SettingsFragment -> {
                fragment.preferenceHelper = preferenceHelper
                fragment.appHelper = appHelper
            }
            is DrawFragment -> {
                fragment.appHelper = appHelper
                fragment.fingerHelper = fingerHelper
            }
            is HiddenFragment -> fragment.appHelper = appHelper
        }
    }

    /**
     * Each build returns a new FragmentComponent over this one; the fragment passed in is not
     * kept.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment) = this
        override fun build() = FragmentComponent(this@ActivityComponent)
    }

    /**
     * The keys name the view-model classes Hilt's factory builds; requests for other classes go to
     * the default factory.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            mapOf(AppViewModel::class.java to true, PreferenceViewModel::class.java to true),
            ViewModelBuilder()
        )

    /**
     * The saved-state handle and lifecycle are dropped, so neither view model can receive them;
     * each build makes a fresh ViewModels.
     */
    private inner class ViewModelBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = ViewModels()
    }

    private inner class ViewModels : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Each Provider makes a new view model when the store has none; every AppViewModel gets
         * the application's single AppRepository, so all of them share one database.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<androidx.lifecycle.ViewModel>> = mapOf(
            AppViewModel::class.java to Provider { AppViewModel(application.appRepository) },
            PreferenceViewModel::class.java to Provider { PreferenceViewModel(preferenceHelper) }
        )

        /**
         * Empty because no view model here takes assisted arguments.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}
