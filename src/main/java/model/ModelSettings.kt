package model

import org.json.JSONObject

/**
 * Settings a session carries for its models, stored under "settings_key" as a flat JSON object.
 * Two settings are equal when they hold the same values.
 */
data class ModelSettings(private val values: Map<String, String> = emptyMap()) {

    fun toJson(): JSONObject = JSONObject(values)

    companion object {
        @JvmStatic
        fun default() = ModelSettings()

        @JvmStatic
        fun fromJson(json: JSONObject) =
            ModelSettings(json.keys().asSequence().associateWith { json.getString(it) })
    }
}
