package ondevice

import org.tensorflow.lite.Interpreter

/**
 * Supplies the options InterpreterWrapper builds its interpreter with.
 */
interface OptionsProvider {
    fun getOptions(): Interpreter.Options?
}
