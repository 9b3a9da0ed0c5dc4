/*
 * Fills a screen-sized bitmap with the colour at the tapped position and hands it to
 * WallpaperManager.
 */
package com.draledor.aster.launcher.ui.settings

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.util.Log
import com.draledor.aster.launcher.R
import java.io.IOException

/** Plain colours; the chosen one becomes the device wallpaper. */
class WallpaperList : SettingsListFragment(R.array.wallpaper_color_names) {
    override fun onRowClicked(position: Int) {
        val metrics = resources.displayMetrics
        // Four bytes a pixel, so a 1080 × 2400 display needs 10,368,000 bytes.
        val wallpaper = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        // wallpaper_colors must list its colours in the order of wallpaper_color_names.
        wallpaper.eraseColor(resources.getIntArray(R.array.wallpaper_colors)[position])
        try {
            WallpaperManager.getInstance(requireContext()).setBitmap(wallpaper)
        } catch (e: IOException) {
            Log.d("Tag", "Wallpaper not set", e)
        }
    }
}
