/*
 * Persists one session as a JSON string under the fritz_session key in a private SharedPreferences
 * file, so each save replaces the last.
 */
package registry

import android.content.Context
import android.content.SharedPreferences
import model.Session
import org.json.JSONException
import org.json.JSONObject

object SessionStore {
    /**
     * Get the stored session.
     *
     * @param context application context
     * @return the stored session, null if no session exists.
     */
    @JvmStatic
    fun getSession(context: Context): Session? {
        // No stored string yields null; a stored string that fails to parse is rethrown unchecked.
        val sessionString = getString(context, "fritz_session") ?: return null
        return try {
            Session(JSONObject(sessionString))
        } catch (ex: JSONException) {
            throw RuntimeException(ex)
        }
    }

    @JvmStatic
    private fun getPreferences(context: Context?): SharedPreferences {
        // The file name is the package name with com.fritz.core appended directly, with no
        // separator.
        return context!!.getSharedPreferences(
                context.packageName + "com.fritz.core",
                Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getString(context: Context, key: String?): String? {
        return getPreferences(context).getString(key, null)
    }

    @JvmStatic
    fun putString(context: Context, key: String?, value: String?) {
        // apply writes to disk in the background, but reads see the new value at once.
        getPreferences(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun saveSession(context: Context, session: Session) {
        return try {
            putString(context, "fritz_session", session.toJson().toString())
        } catch (ex: JSONException) {
            throw RuntimeException(ex)
        }
    }
}
