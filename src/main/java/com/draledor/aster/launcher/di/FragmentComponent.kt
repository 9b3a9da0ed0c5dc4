/*
 * Made by ActivityComponent for each fragment with a Hilt base. Each inject method copies that
 * activity component's helpers into the fragment's lateinit fields, so fragments of one activity
 * share them. View-model factory requests are passed up to the activity component.
 */
package com.draledor.aster.launcher.di

import app.colors.BottomSheetSettingsInjector
import app.colors.ColorSettingsFragment
import app.colors.DualColorTabSettings
import app.colors.ListBottomSheetFragment
import app.colors.ListBottomSheetInjector
import app.colors.ColorSettingsInjector
import app.colors.PickerResult
import app.colors.PickerResultListener
import com.draledor.aster.launcher.ui.favorite.FavoriteFragment
import com.draledor.aster.launcher.ui.home.HomeFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent
import extensions.FragmentExtensions
import favorite.work.FavoriteFragmentInjector
import homeui.HomeFragmentInjector

/**
 * Hand-written stand-in for Hilt's fragment component: one injector for each Hilt base fragment.
 */
class FragmentComponent(private val activityComponent: ActivityComponent) :
    dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    HomeFragmentInjector, FavoriteFragmentInjector, ColorSettingsInjector, PickerResultListener,
    BottomSheetSettingsInjector, ListBottomSheetInjector {

    override fun getHiltInternalFactoryFactory() = activityComponent.getHiltInternalFactoryFactory()

    /**
     * HomeFragment gets all three activity-wide helpers.
     */
    override fun inject(fragment: HomeFragment) {
        fragment.preferenceHelper = activityComponent.preferenceHelper
        fragment.appHelper = activityComponent.appHelper
        fragment.fingerHelper = activityComponent.fingerHelper
    }

    override fun inject(fragment: FavoriteFragment) {
        fragment.appHelper = activityComponent.appHelper
    }

    override fun injectColorSettings(colorSettingsFragment: ColorSettingsFragment) {
        colorSettingsFragment.preferenceHelper = activityComponent.preferenceHelper
        // Unlike the helpers, a new FragmentExtensions is made for each injection.
        colorSettingsFragment.bottomDialogHelper = FragmentExtensions()
    }

    // The app sheet and the dual colour sheet have no injected fields.
    override fun onResult(result: PickerResult) = Unit

    override fun injectSettings(dualColorTabSettings: DualColorTabSettings) = Unit

    override fun injectListBottomSheet(listBottomSheetFragment: ListBottomSheetFragment) {
        // The sheet saves its choice through this shared helper.
        listBottomSheetFragment.preferenceHelper = activityComponent.preferenceHelper
    }
}
