/*
 * Exposes the repository's app lists (all, favorite, hidden, drawer) as flows that skip repeated
 * equal lists, and runs repository writes in viewModelScope. Every method except
 * updateFavoriteOrder launches its work and returns at once, so the caller cannot wait for the
 * write to finish.
 */
package com.draledor.aster.launcher.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draledor.aster.launcher.data.entities.AppInfo
import z3.AppRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class AppViewModel(val repository: AppRepository) : ViewModel() {

    /**
     * distinctUntilChanged drops any emission equal to the one before it, so collectors do not
     * re-submit an unchanged list.
     */
    val allApps: Flow<List<AppInfo>> = repository.allApps.distinctUntilChanged()

    val favoriteApps: Flow<List<AppInfo>> = repository.favoriteApps.distinctUntilChanged()

    val hiddenApps: Flow<List<AppInfo>> = repository.hiddenApps.distinctUntilChanged()

    val drawerApps: Flow<List<AppInfo>> = repository.drawerApps.distinctUntilChanged()

    /**
     * Launched in viewModelScope, so the work is cancelled when this ViewModel is cleared.
     */
    fun compareInstalledAppInfo() {
        viewModelScope.launch {
            repository.compareInstalledAppInfo()
        }
    }

    fun update(appInfo: AppInfo) {
        viewModelScope.launch {
            repository.update(appInfo)
        }
    }

    fun updateAppInfoAppName(appInfo: AppInfo, newAppName: String) {
        viewModelScope.launch {
            repository.updateAppName(appInfo, newAppName)
            Log.d("Tag", "ViewModel Home Name : ${appInfo.appName}")
        }
    }

    fun updateAppHidden(appInfo: AppInfo, hidden: Boolean) {
        viewModelScope.launch { z3.updateAppHidden(appInfo, hidden, repository) }
    }

    fun updateAppLock(appInfo: AppInfo, locked: Boolean) {
        viewModelScope.launch { z3.updateAppLock(appInfo, locked, repository) }
    }

    /**
     * Suspends in the caller's coroutine rather than viewModelScope; handleDragAndDropCoroutine
     * awaits it on Dispatchers.IO.
     */
    suspend fun updateFavoriteOrder(appInfos: List<AppInfo>) = z3.updateAppOrder(appInfos, repository)

}
