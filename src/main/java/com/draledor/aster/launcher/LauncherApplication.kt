/*
 * Owns the app-wide PreferenceHelper and AppRepository; each is built lazily on first use and then
 * shared by every ActivityComponent. Building the repository also builds the launcher.db Room
 * database.
 */
package com.draledor.aster.launcher

import android.app.Application
import androidx.room.Room
import app.database.LauncherDatabase
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import helper.PreferenceHelper
import z3.AppRepository

/**
 * Holds the app-wide singletons that the activity and fragment components hand out, and stands in
 * for Hilt's application component where Hilt's runtime asks the application.
 */
class LauncherApplication : Application(), GeneratedComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    val preferenceHelper by lazy { PreferenceHelper(this) }

    val appRepository by lazy {
        // Building does not open the file; Room opens it on the first query.
        val database = Room.databaseBuilder(this, LauncherDatabase::class.java, "launcher.db").build()
        AppRepository(database.appInfoDao(), packageManager)
    }

    // An empty set leaves Hilt's fragment getContext() fix on.
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
