package sticker.maker.stickers.phedit;

/**
 * Told by PhotoEditor as layers are added, removed, touched and counted. The counts are the
 * number of layers after the change.
 */
public interface OnPhotoEditorListener {

    void onElementAdded(ElementType elementType, int layerCount);

    void onElementRemoved(ElementType elementType, int layerCount);

    /**
     * A finger went down on a layer of this type, or a brush stroke began.
     */
    void onElementStarted(ElementType elementType);

    /**
     * The last finger left that layer, or the brush stroke ended.
     */
    void onElementStopped(ElementType elementType);

    /**
     * Called after every change of the number of layers: add, undo and clearAll.
     */
    void onLayerCountChanged(int layerCount);
}
