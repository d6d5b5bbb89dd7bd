package registry

import ondevice.AppInitializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object AssetJsonUtils {
    /**
     * Helper method reading a json asset from the application asset bundle.
     * @param assetPath The path of the json asset to read.
     * @throws RuntimeException In case file is not found or the json cannot be parsed
     * @return The parsed json asset as a JSONObject
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @JvmStatic
    fun readAssetJson(assetPath: String): JSONObject {
        // The app context must be set before this call. A null context throws
        // NullPointerException, which the catches below do not wrap.
        val context = AppInitializer.appContext
        try {
            val inputStream = context!!.assets.open(assetPath)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val jsonString = String(buffer, Charsets.UTF_8)
            return JSONObject(jsonString)
        } catch (ex: IOException) {
            // A missing or unreadable asset is reported by its path only, and the IOException is
            // not kept as the cause.
            throw RuntimeException("model mistake: $assetPath")
        } catch (ex: JSONException) {
            // Parse errors keep the JSONException as the cause.
            throw RuntimeException(ex)
        }
    }
    /**
     * Helper method converting Json array to List<String>.
     * @param jsonArray JSONArray object to convert.
     * @throws JSONException In case of JSONArray is called with wrong index.
     * @return The JSONArray as list of string.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun toStringList(jsonArray: JSONArray): List<String> {
        // Array order is kept, and an empty array gives an empty list.
        val list: MutableList<String> = ArrayList()
        val listLength = jsonArray.length()
        for (i in 0 until listLength) {
            val item = jsonArray.getString(i)
            list.add(item)
        }
        return list
    }

    /**
     * Helper method converting List<String> to Json array.
     * @param list List of string to convert to JSONArray
     * @return The list of string as JSONArray
     */
    @JvmStatic
    fun toJsonArray(list: List<String>): JSONArray {
        // Items keep list order, and an empty list gives an empty array.
        val jsonArray = JSONArray()
        for (item in list) {
            jsonArray.put(item)
        }
        return jsonArray
    }
}
