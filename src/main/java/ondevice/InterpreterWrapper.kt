/*
 * Wraps a TensorFlow Lite Interpreter built from a LocalModel's memory-mapped file. Options can be
 * passed directly or taken from an OptionsProvider. Tensor lookups and run go to that interpreter,
 * and InputTensor and OutputTensor use it to size their buffers.
 */
package ondevice

import java.io.IOException
import java.util.logging.Logger
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.Tensor

class InterpreterWrapper @JvmOverloads constructor(
    currentOnDeviceModel: LocalModel?,
    options: Interpreter.Options? = null
) : BaseModelInterpreter<Interpreter>(currentOnDeviceModel!!) {



    var interpreter: Interpreter? = null
        private set

    private var optionBuilder: OptionsProvider? = null

    /**
     * getOptions is called before the primary constructor runs, so the provider's options are in
     * place when the init block builds the interpreter.
     */
    constructor(
        currentOnDeviceModel: LocalModel?,
        optionBuilder: OptionsProvider
    ) : this(currentOnDeviceModel, optionBuilder.getOptions()) {
        this.optionBuilder = optionBuilder
    }
    init {

        try {
            interpreter = Interpreter(
                ModelFileLoader(currentOnDeviceModel!!).loadModelFile(), options)
        } catch (ex: IOException) {
            // Load failures become unchecked, so construction either yields an interpreter or
            // throws.
            throw RuntimeException(ex)
        }
    }

    fun getInputTensor(inputIndex: Int): Tensor {
        return interpreter!!.getInputTensor(inputIndex)
    }

    fun getOutputTensor(outPutIndex: Int): Tensor {
        return interpreter!!.getOutputTensor(outPutIndex)
    }


    fun run(input: Any?, output: Any?) {

        getModelInfo()

        // Input and output must match the model's tensor types and shapes.
        interpreter!!.run(input, output)

        afterRun()
    }

    private fun afterRun() {

    }

    companion object {
        private val TAG2 = InterpreterWrapper::class.java.simpleName
        private val logger: Logger = Logger.getLogger(InterpreterWrapper::class.java.simpleName)
    }

}
