/*
 * Sends the launcher's outgoing intents: an installed app by package, the system home-app choice,
 * and the store, share sheet, a link and a mail app. Every method that opens an outside page goes
 * through start, which logs a missing handler instead of throwing. applyTextStyle only sets a
 * TextView's look.
 */
package helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo

/** Starts apps and the settings screen's outside pages, and styles the home texts. */
class AppHelper(private val activity: Activity) {

    fun launch(context: Context, appInfo: AppInfo) {
        // getLaunchIntentForPackage gives null for a package without a launcher activity. That
        // case and a null packageName both end in the log below.
        val intent = appInfo.packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
        if (intent == null) {
            Log.d("Tag", "No launch intent for ${appInfo.packageName}")
            return
        }
        context.startActivity(intent)
    }

    fun applyTextStyle(view: TextView, gravity: Int, color: Int, textSize: Float, visible: Boolean) {
        view.gravity = gravity
        view.setTextColor(color)
        // The Kotlin setter calls setTextSize(float), which reads the value in sp.
        view.textSize = textSize
        // GONE frees the text's space in the layout, unlike INVISIBLE.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Opens the system's choice of home app. */
    fun checkDefaultLauncher(requestCode: Int) {
        // The result comes back to the activity's onActivityResult with this requestCode.
        start { activity.startActivityForResult(Intent(Settings.ACTION_HOME_SETTINGS), requestCode) }
    }

    fun rateApp() = view("market://details?id=${activity.packageName}")

    fun shareApp() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        start { activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app))) }
    }

    fun openGithub() = view(activity.getString(R.string.github_url))

    fun sendFeedback() {
        val uri = Uri.parse("mailto:" + activity.getString(R.string.feedback_email))
        start { activity.startActivity(Intent(Intent.ACTION_SENDTO, uri)) }
    }

    private fun view(uri: String) = start { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) }

    // A device without a store, browser or mail app has nothing to answer the intent.
    private fun start(block: () -> Unit) {
        try {
            block()
        } catch (e: ActivityNotFoundException) {
            Log.d("Tag", "No app for this intent", e)
        }
    }
}
