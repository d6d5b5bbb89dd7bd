/*
 * Holds one client session's instance id, app token and user agent plus its model settings, and
 * converts them to and from a JSONObject whose four keys the JSON constructor and toJson share.
 */
package model

import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

class Session {
    private var appToken: String
    private var userAgent: String
    private var settings: ModelSettings
    private var instanceId: String

    constructor(instanceId: String, appToken: String, userAgent: String) {
        this.instanceId = instanceId
        this.appToken = appToken
        this.userAgent = userAgent
        // New sessions start with default settings; only the JSON constructor restores stored
        // ones.
        settings = ModelSettings.default()
    }

    /**
     * Throws JSONException if any of the four keys is missing.
     */
    @Throws(JSONException::class)
    constructor(obj: JSONObject) {
        instanceId = obj.getString("instance_id")
        appToken = obj.getString("app_token")
        userAgent = obj.getString("user_agent")
        settings = ModelSettings.fromJson(obj.getJSONObject("settings_key"))
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("instance_id", instanceId)
        json.put("app_token", appToken)
        json.put("user_agent", userAgent)
        json.put("settings_key", settings.toJson())
        return json
    }

    /**
     * Equality and hashCode use the same four fields, so equal sessions hash alike.
     */
    override fun equals(obj: Any?): Boolean {
        return (obj is Session
                && obj.instanceId == instanceId
                && obj.appToken == appToken
                && obj.userAgent == userAgent
                && obj.settings == settings)
    }

    override fun hashCode(): Int = Objects.hash(instanceId, appToken, userAgent, settings)

    companion object
}
