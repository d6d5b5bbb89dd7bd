/*
 * Links one input slot of an InterpreterWrapper to a direct buffer sized for that tensor's data.
 */
package ondevice

import java.nio.ByteBuffer
import java.nio.ByteOrder

open class InputTensor(
    name: String,
    index: Int
) : TensorHolder(name, index = index) {

    fun initInput(interpreter: InterpreterWrapper) {
        tensor = interpreter.getInputTensor(index)
        buffer = ByteBuffer.allocateDirect(tensor.dataType().byteSize() * tensor.numElements())
        // Direct native-order buffers are the form the interpreter reads.
        buffer.order(ByteOrder.nativeOrder())
    }


}
