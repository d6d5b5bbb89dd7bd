/*
 * Holds a model id and a nullable version that setVersion can replace after construction.
 */
package ondevice

import model.ModelSettings

open class OnDeviceModel(val modelId: String,
                         private var version: Int?,
                         settings: ModelSettings?) {

    constructor(modelId: String) : this(modelId, null, null)

    fun setVersion(version: Int?) {
        this.version = version
    }

    companion object
}
