/*
 * Shared base pairing a tensor index with its Tensor and buffer, which initInput or initOutput
 * must set before use.
 */
package ondevice

import java.nio.ByteBuffer
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Tensor

open class TensorHolder(
    private val name: String,
    val index: Int
) {


    lateinit var tensor: Tensor
    lateinit var buffer: ByteBuffer


    fun isUint8(): Boolean {
        return tensor.dataType() == DataType.UINT8
    }

    fun rewindBuffer() {
        buffer.rewind()
    }
}
