/*
 * Declares a single no-argument, no-result action that implementers run when called.
 */
package sticker.maker.stickers.everything;

public interface Callback {

    void run();

}
