/*
 * Creates a session and saves it at once through SessionStore, so a later getSession reads back
 * the latest one; getSession only delegates to the store.
 */
package registry

import android.content.Context
import model.Session

object SessionManager {
    @JvmStatic
    fun createSession(context: Context,
                      instanceId: String,
                      appToken: String,
                      userAgent: String): Session {
        val session = Session(instanceId, appToken, userAgent)
        SessionStore.saveSession(context, session)
        return session
    }

    @JvmStatic
    fun getSession(context: Context): Session? {
        return SessionStore.getSession(context)
    }
}
