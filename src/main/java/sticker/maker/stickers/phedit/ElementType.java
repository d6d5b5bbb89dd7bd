/*
 * Lists four element kinds: brush drawing, text, image and emoji.
 */
package sticker.maker.stickers.phedit;

public enum ElementType {
    BRUSH_DRAWING, TEXT, IMAGE, EMOJI;
}
