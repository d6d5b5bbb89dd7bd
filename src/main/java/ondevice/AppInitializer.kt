/*
 * Sets up process-wide state: init reuses the Session that SessionManager already holds or builds
 * a new one, then stores it with the application context. createSession gathers the app label,
 * package name and version, picks an API key and passes them to SessionManager. appContext must be
 * set by init before ModelFileLoader reads it.
 */
package ondevice

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import java.util.UUID
import model.Session
import registry.SessionManager
import registry.UserAgentBuilder

object AppInitializer {

    private val TAG = AppInitializer::class.java.simpleName
    @JvmStatic
    lateinit var appContext: Context
    lateinit var session: Session


    @JvmStatic
    @JvmOverloads
    fun init(context: Context, apiKey: String? = null) {

        var session = SessionManager.getSession(context)

        // An existing session wins, so any apiKey given here is ignored in that case.
        if (session == null) {
            session = createSession(context.applicationContext, apiKey)
        }

        this.session = session
        appContext = context.applicationContext
    }

    private fun generateSessionId(): String {
        // Each new session gets a fresh random id.
        val uuid = UUID.randomUUID()
        return uuid.toString()
    }


    private fun readApiKey(metaData: Bundle?): String? {
        // Gives null when the manifest has no meta-data bundle or the key is absent.
        return metaData?.getString("fritz_api_key", null)
    }



    @JvmStatic
    fun createSession(ctx: Context, apiKey: String?): Session {

        val sessionId = generateSessionId()

        val packageManager = ctx.packageManager

        var applicationInfo: ApplicationInfo? = null
        var packageInfo: PackageInfo? = null

        var appName: String? = null
        var currApiKey: String? = null

        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.packageName,
                PackageManager.GET_META_DATA)


            packageInfo = packageManager.getPackageInfo(ctx.packageName, 0)

            appName = packageManager.getApplicationLabel(applicationInfo) as String

            currApiKey = apiKey ?: resolveApiKey(ctx, applicationInfo.metaData)
        } catch (nnf: PackageManager.NameNotFoundException) {
            // A missing package is turned into an unchecked exception, so callers get no null
            // session.
            throw RuntimeException("fr pac no")
        }



        // packageInfo is non-null here, since getPackageInfo either returned or threw.
        return SessionManager.createSession(
            ctx,
            sessionId,
            currApiKey,
            userAgent = UserAgentBuilder.buildUserAgent(appName,
                packageInfo!!.packageName,
                packageInfo.versionName,
                packageInfo.versionCode))
    }

    private fun resolveApiKey(ctx: Context, metaData: Bundle?): String {

        readApiKey(metaData)?.let { return it }

        // Fall back to a string resource when the manifest has no key
        val packageName = ctx.packageName
        val apiKeyId = ctx.resources?.getIdentifier("fritz_api_key", "string", packageName)

        // getIdentifier returns 0 when no such resource exists; null only comes from missing
        // resources.
        if (apiKeyId == null || apiKeyId == 0) {
            throw RuntimeException("not api string")
        }

        return ctx.getString(apiKeyId)

    }
}
