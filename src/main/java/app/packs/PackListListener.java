/*
 * Callback for receiving the sticker packs once they have been loaded.
 */
package app.packs;

import java.util.List;

import sticker.maker.stickers.everything.StickerPack;

public interface PackListListener {
    void onPacksLoaded(List<StickerPack> stickerPacks);
}
