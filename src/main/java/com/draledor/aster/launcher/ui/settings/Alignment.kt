/*
 * Opens a bottom sheet of alignment labels and values for the tapped row, passing that row's
 * preference key.
 */
package com.draledor.aster.launcher.ui.settings

import app.colors.ListBottomSheetFragment
import com.draledor.aster.launcher.R

/** Alignment of the time, the date and the app names on home. */
class Alignment : SettingsListFragment(R.array.appearance_rows) {
    override fun onRowClicked(position: Int) {
        // Positions 0 to 2 follow appearance_rows, so position 1 opens HOME_DATE_ALIGNMENT.
        val key = listOf("HOME_TIME_ALIGNMENT", "HOME_DATE_ALIGNMENT", "HOME_APP_ALIGNMENT")[position]
        ListBottomSheetFragment(key, R.array.alignment_labels, R.array.alignment_values)
            .show(childFragmentManager, "ListBottomSheetFragment")
    }
}
