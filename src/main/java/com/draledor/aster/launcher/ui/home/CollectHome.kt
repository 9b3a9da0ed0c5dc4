/*
 * Links HomeFragment's view model to its adapter: each favoriteApps emission replaces the
 * adapter's whole list.
 */
package com.draledor.aster.launcher.ui.home

/** Puts each emitted list of favourite apps into the home grid; it runs until its scope ends. */
suspend fun collectHome(fragment: HomeFragment) {
    fragment.appViewModel.favoriteApps.collect { apps ->
        fragment.appAdapter.submitList(apps)
    }
}
