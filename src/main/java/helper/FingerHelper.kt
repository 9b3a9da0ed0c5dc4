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
        val manager = context.getSystemService(FingerprintManager::class.java)
        manager.authenticate(null, CancellationSignal(), 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) =
                callback.launchApp(appInfo)

            override fun onAuthenticationFailed() = callback.showAuthenticationFailed()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                callback.showAuthenticationError()
        }, null)
    }
}
