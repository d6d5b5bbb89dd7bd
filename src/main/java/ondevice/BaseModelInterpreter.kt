/*
 * Generic base that keeps the LocalModel an interpreter was built from.
 */
package ondevice

import registry.ModelEventReceiver

abstract class BaseModelInterpreter<T>(private var currentOnDeviceModel: LocalModel) {


    companion object {
        private val TAG = BaseModelInterpreter::class.java.simpleName
    }

    fun getModelInfo(): ModelEventReceiver? = null
}
