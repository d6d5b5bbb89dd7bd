/*
 * Identifies a model by id and version, with modelPath telling ModelFileLoader where to map it
 * from.
 */
package ondevice

/**
 * This is a model that will be loaded from a file.
 */
open class LocalModel(val modelPath: String,
                      modelId: String,
                      private val modelVersion: Int) : OnDeviceModel(modelId) {

    private var tags: MutableList<String>? = ArrayList()
    private var attributes: MutableMap<String, String>? = HashMap()


    /**
     * The extra version goes to OnDeviceModel's own version field, not to modelVersion.
     */
    constructor(modelPath: String,
                modelId: String,
                modelVersion: Int,
                version: Int?): this(modelPath, modelId, modelVersion) {
        setVersion(version)
    }




    override fun equals(other: Any?): Boolean {
        var areEquals: Boolean = false

        other?.let {
            if (other is LocalModel) {
                // The id is compared ignoring case, and tags and attributes are not compared, so
                // "Seg" and "seg" with the same path and version are equal.
                areEquals = other.modelId.equals(modelId, true)
                    && other.modelVersion == modelVersion
                    && other.modelPath == modelPath

            }
        }

        return areEquals
    }

    override fun toString(): String {
        return "Model ${modelId}(version: ${modelVersion})"
    }

    companion object
}
