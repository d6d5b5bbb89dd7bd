package imaging;

/**
 * A camera frame as a picture source. RsImage does not read media images, so it carries nothing.
 */
public final class MediaImage
{
}
