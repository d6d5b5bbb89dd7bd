/*
 * Receives broadcasts but ignores every intent it is handed.
 */
package registry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ModelEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
