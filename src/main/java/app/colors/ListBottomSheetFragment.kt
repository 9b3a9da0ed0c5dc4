/*
 * Fills a ListView with labels from one string-array resource and, on a tap, saves the entry at
 * the same position in a parallel int-array resource, then closes the sheet. preferenceHelper is
 * set by FragmentComponent.injectListBottomSheet and must be in place before a row is tapped.
 */
package app.colors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import helper.PreferenceHelper

/**
 * A sheet of choices for one setting: the chosen value is saved under key, as a float for a
 * text size and as an int otherwise. The three travel in the arguments, so the fragment manager
 * can restore the sheet with a recreated activity.
 */
class ListBottomSheetFragment() : BaseHiltBottomSheetListFragment() {

    constructor(key: String, labels: Int, values: Int) : this() {
        arguments = bundleOf("KEY" to key, "LABELS" to labels, "VALUES" to values)
    }

    /**
     * Each read goes back to the arguments; the !! throws if the sheet was made without a key.
     */
    private val key get() = requireArguments().getString("KEY")!!
    private val labels get() = requireArguments().getInt("LABELS")
    private val values get() = requireArguments().getInt("VALUES")

    lateinit var preferenceHelper: PreferenceHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, resources.getStringArray(labels))
            setOnItemClickListener { _, _, position, _ ->
                val value = resources.getIntArray(values)[position]
                val editor = preferenceHelper.sharedPreferences.edit()
                // Example: with value 14, a key ending in TEXT_SIZE stores the float 14.0 and any
                // other key stores the int 14.
                if (key.endsWith("TEXT_SIZE")) editor.putFloat(key, value.toFloat()) else editor.putInt(key, value)
                editor.apply()
                dismiss()
            }
        }
}
