/*
 * Opens a bottom sheet of text size labels and values for the tapped row, passing that row's
 * preference key.
 */
package com.draledor.aster.launcher.ui.settings

import app.colors.ListBottomSheetFragment
import com.draledor.aster.launcher.R

/** Text sizes of the time, the date and the app names. */
class TextSize : SettingsListFragment(R.array.appearance_rows) {
    override fun onRowClicked(position: Int) {
        // Same row order as appearance_rows, so position 2 edits APP_TEXT_SIZE.
        val key = listOf("TIME_TEXT_SIZE", "DATE_TEXT_SIZE", "APP_TEXT_SIZE")[position]
        ListBottomSheetFragment(key, R.array.text_size_labels, R.array.text_size_values)
            .show(childFragmentManager, "ListBottomSheetFragment")
    }
}
