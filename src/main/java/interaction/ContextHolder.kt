/*
 * Passes every touch to one GestureDetector and acts only on double taps. The lock setting is read
 * at each double tap, so a change applies without a new listener.
 */
package interaction

import android.annotation.SuppressLint
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import helper.PreferenceHelper

/**
 * Touch listener of the home screen: a double tap locks the device when DOUBLE_TAP_LOCK is on.
 */
open class ContextHolder(val context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down makes onTouch return true, so the view keeps getting the gesture and
        // the second tap arrives.
        override fun onDown(e: MotionEvent) = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!PreferenceHelper(context).sharedPreferences.getBoolean("DOUBLE_TAP_LOCK", false)) return false
            try {
                context.getSystemService(DevicePolicyManager::class.java).lockNow()
            } catch (e: SecurityException) {
                // Only a device admin may lock the screen.
                Log.d("Tag", "Double tap lock needs device admin", e)
            }
            // The double tap is consumed whenever the setting is on, even if locking failed.
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
