package com.draledor.aster.launcher.data.entities

/**
 * One launchable app as stored in the app_info table; the columns are named as QueryAppsTask reads
 * them (app_name, package_name, is_favorite, is_hidden, is_lock, create_time, app_order).
 */
data class AppInfo(
    @JvmField var id: Int,
    @JvmField var appName: String?,
    @JvmField var packageName: String?,
    @JvmField var isFavorite: Boolean,
    @JvmField var isHidden: Boolean,
    @JvmField var isLocked: Boolean,
    @JvmField var createTime: String?,
    @JvmField var appOrder: Int
) : java.io.Serializable
