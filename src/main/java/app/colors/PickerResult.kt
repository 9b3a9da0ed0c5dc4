/*
 * Inflates bottomsheet_picker, fills the title and the favourite label from the app record in the
 * arguments, and hands each tap to an AppInfoListener before dismissing.
 */
package app.colors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo
import listener.AppInfoListener

/**
 * The app sheet: add the app to or remove it from the favourites, or open it. The app travels in
 * the arguments, so the fragment manager can restore the sheet with a recreated activity.
 */
class PickerResult() : BaseHiltBottomSheetDialogFragment() {

    constructor(appInfo: AppInfo) : this() {
        arguments = bundleOf("APP_INFO" to appInfo)
    }

    /**
     * getSerializable(String) is deprecated on newer API levels; lazy keeps one deserialised
     * record, so the favourite toggle below changes the same object each time.
     */
    @Suppress("DEPRECATION")
    private val appInfo by lazy { requireArguments().getSerializable("APP_INFO") as AppInfo }

    /** Set by the fragment that shows the sheet; a restored sheet takes its parent. */
    lateinit var listener: AppInfoListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottomsheet_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before any click can happen, so the handlers always have a listener; the cast
        // throws if there is no parent fragment or it is not an AppInfoListener.
        if (!::listener.isInitialized) listener = parentFragment as AppInfoListener
        view.findViewById<TextView>(R.id.picker_title).text = appInfo.appName
        view.findViewById<TextView>(R.id.favorite_action).apply {
            setText(if (appInfo.isFavorite) R.string.remove_favorite else R.string.add_favorite)
            setOnClickListener {
                // Example: a favourite app is flipped to isFavorite = false on the cached record,
                // and that same record goes to addToFavorites.
                appInfo.isFavorite = !appInfo.isFavorite
                listener.addToFavorites(appInfo)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.open_action).setOnClickListener {
            listener.launchApp(appInfo)
            dismiss()
        }
    }
}
