/*
 * Stand-in for the published colour chooser library's dialog, which no registry here serves.
 * Written from this app's callers only. It reads KEY_REQUEST_KEY, KEY_INITIAL_COLOR and
 * KEY_WITH_ALPHA, and shows preset swatches above an #AARRGGBB field on one page (the tab
 * arguments KEY_INITIAL_TAB and KEY_TABS are not used). The choice goes back through the
 * fragment-result API under the request key, as KEY_SELECTED_COLOR; a cancel sends a result
 * without it.
 */
package colorchooser.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

class ColorChooserDialogFragment : DialogFragment() {

    private val requestKey get() = requireArguments().getString("KEY_REQUEST_KEY")!!
    private val withAlpha get() = requireArguments().getBoolean("KEY_WITH_ALPHA", false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val initialColor = requireArguments().getInt("KEY_INITIAL_COLOR", Color.WHITE)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val field = EditText(context).apply { setText(String.format("#%08X", initialColor)) }
        val swatches = LinearLayout(context)
        for (preset in PRESETS) {
            swatches.addView(View(context).apply {
                setBackgroundColor(preset)
                setOnClickListener { select(preset) }
            }, LinearLayout.LayoutParams(0, 96, 1f))
        }
        content.addView(swatches)
        content.addView(field)
        return AlertDialog.Builder(context)
            .setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parse(field.text.toString())?.let { select(it) } ?: sendCancel()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> sendCancel() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        sendCancel()
    }

    private fun parse(text: String): Int? = try {
        Color.parseColor(text.trim())
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun select(color: Int) {
        val chosen = if (withAlpha) color else color or 0xFF000000.toInt()
        parentFragmentManager.setFragmentResult(requestKey, bundleOf(KEY_SELECTED_COLOR to chosen))
        dismiss()
    }

    private fun sendCancel() = parentFragmentManager.setFragmentResult(requestKey, Bundle())

    companion object {
        const val KEY_SELECTED_COLOR = "KEY_SELECTED_COLOR"
        private val PRESETS = intArrayOf(
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE
        )
    }
}
