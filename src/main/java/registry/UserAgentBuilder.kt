package registry

import android.annotation.SuppressLint
import android.os.Build
import java.lang.reflect.Modifier
import java.util.Locale

object UserAgentBuilder {
    @JvmStatic
    fun buildUserAgent(appName: String?, packageName: String?,
                       versionName: String?,
                       appVersion: Int): String {
        // Locale.ENGLISH keeps the %d digits ASCII on any device. For example, "Demo", package
        // "p1", version name "v1" and version 3 give "Demo/v1 (p1; build:3; platform:android;
        // <codename>; <device>) F/29".
        return String.format(
                Locale.ENGLISH,
                "%s/%s (%s; build:%d; platform:android; %s; %s) %s",
                appName ?: "Unknown",
                versionName ?: "Unknown",
                packageName ?: "Unknown",
                appVersion,
                sdkCodeName,
                deviceName,
                sdkTag
        )
    }

    @get:SuppressLint("NewApi")
    private val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // If either value is missing, the whole name becomes "Unknown".
            return if (manufacturer != null && model != null) {
                "$manufacturer $model"
            } else {
                "Unknown"
            }
        }

    private val sdkCodeName: String
        @SuppressLint("NewApi")
        get() {
            val fields = Build.VERSION_CODES::class.java.fields
            // The constant whose value is this device's SDK level, e.g. VANILLA_ICE_CREAM for 35.
            val codeName = fields.firstOrNull { Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name
            return codeName ?: "Unknown"
        }

    @JvmStatic
    @get:SuppressLint("NewApi")
    val sdkTag: String
        get() = String.format("F/%s", "29")
}
