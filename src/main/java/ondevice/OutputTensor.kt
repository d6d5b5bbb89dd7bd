/*
 * Exposes one output slot of an InterpreterWrapper through a direct buffer, with reads as floats
 * or as a spatial size.
 */
package ondevice

import android.util.Size
import java.nio.ByteBuffer
import java.nio.ByteOrder

open class OutputTensor(name: String, index: Int) : TensorHolder(name, index = index) {


    fun getShape(): Size {

        val dimensions = tensor.shape()
        // Dimensions 1 and 2 are taken as height and width, e.g. [1, 257, 513, 21] gives Size(513,
        // 257).
        val height = dimensions[1]
        val width = dimensions[2]

        return Size(width, height)
    }


    fun readFloat(position: Int): Float {

        val byteSize = tensor.dataType().byteSize()

        // An absolute read at index times element size ignores the buffer's position, e.g.
        // position 5 of a float tensor reads byte 20.
        return buffer.getFloat(byteSize * position)
    }

    fun initOutput(interpreter: InterpreterWrapper) {
        tensor = interpreter.getOutputTensor(index)
        buffer = ByteBuffer.allocateDirect(tensor.dataType().byteSize() * tensor.numElements())
        buffer.order(ByteOrder.nativeOrder())
    }

}
