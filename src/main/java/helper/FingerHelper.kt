/*
 * Runs one fingerprint scan and maps its outcome to Callback. A match starts the given app, while
 * a non-matching finger and an error each get their own report.
 */
package helper

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import com.draledor.aster.launcher.data.entities.AppInfo

/** Asks for a fingerprint before a locked app starts; the sensor is reached through Android's fingerprint API. */
class FingerHelper(private val context: Context) {

    interface Callback {
        fun launchApp(appInfo: AppInfo)
        fun showAuthenticationError()
        fun showAuthenticationFailed()
    }

    @Suppress("DEPRECATION")
    fun authenticate(appInfo: AppInfo, callback: Callback) {
        // A device without a fingerprint sensor has no manager: that is an authentication error.
        val manager = context.getSystemService(FingerprintManager::class.java) ?: return callback.showAuthenticationError()
        // No crypto object and flags 0, so only whether an enrolled finger matches is checked.
        manager.authenticate(null, CancellationSignal(), 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) =
                callback.launchApp(appInfo)

            override fun onAuthenticationFailed() = callback.showAuthenticationFailed()

            // errorCode and errString are dropped, so every error, cancellation included, reaches
            // the callback alike.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                callback.showAuthenticationError()
        }, null)
    }
}
