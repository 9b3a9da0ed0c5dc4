/*
 * Stand-in for the published colour chooser library's result callback, which no registry here
 * serves. Written from this app's callers only: it reads the chooser's fragment result and calls
 * onColorSelected with the chosen colour, or onCancel when the chooser was cancelled.
 */
package colorchooser

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import colorchooser.dialog.ColorChooserDialogFragment

class ColorChooserCallback(
    private val onCancel: () -> Any?,
    private val onColorSelected: (Int) -> Any?
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (result.containsKey(ColorChooserDialogFragment.KEY_SELECTED_COLOR)) {
            onColorSelected(result.getInt(ColorChooserDialogFragment.KEY_SELECTED_COLOR))
        } else {
            onCancel()
        }
    }
}
