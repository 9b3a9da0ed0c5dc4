package app.colors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo
import listener.AppInfoListener

/** The app sheet: add the app to or remove it from the favourites, or open it. */
class PickerResult(private val appInfo: AppInfo) : BaseHiltBottomSheetDialogFragment() {

    lateinit var listener: AppInfoListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottomsheet_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.picker_title).text = appInfo.appName
        view.findViewById<TextView>(R.id.favorite_action).apply {
            setText(if (appInfo.isFavorite) R.string.remove_favorite else R.string.add_favorite)
            setOnClickListener {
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
