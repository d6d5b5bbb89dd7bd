/*
 * StickerGridAdapter calls onRemoved after removing a sticker and rebinding the grid.
 */
package sticker.maker.stickers.everything;

public interface StickerRemovedListener {
    void onRemoved();
}
