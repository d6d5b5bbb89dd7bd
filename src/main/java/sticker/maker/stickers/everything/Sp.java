/*
 * Serves the sticker packs stored under the app's packs folder to other apps through a content
 * provider. onCreate checks the authority against the package name and registers URI patterns in
 * the static UriMatcher. query then routes metadata URIs to pack rows and stickers URIs to sticker
 * rows, while openFile opens asset files read-only. Pack lists come fresh from PackUtils.listPacks
 * on each call, and pack and publisher names come from PackNameStore. Insert, update and delete
 * all throw UnsupportedOperationException.
 */
package sticker.maker.stickers.everything;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.packs.PackUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class Sp extends ContentProvider {
    /**
     * Shared by all instances. It is filled in onCreate and read by getType and query, whose codes
     * 1 to 5 must match the ones registered there.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Content URI for the full pack list, which matches code 1.
     */
    public static Uri metadataUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("stickers.whasticker.maker.stickercontentprovider").appendPath("metadata").build();


    private boolean initialized = false;


    /**
     * Returns three emoji joined by commas. Only the middle one varies, picked at random from
     * three, so repeated queries can report different emoji for the same sticker.
     */
    private String randomEmojis() {
        String[] emojis = {"\ud83d\ude02", "\ud83d\ude00", "\ud83d\ude03"};
        Random rnd = new Random();
        return "\ud83d\ude00," + emojis[rnd.nextInt(emojis.length)] + ",\ud83d\ude06";
    }


    /**
     * Looks up the pack whose dirName equals the last path segment; an unknown id gives a cursor
     * with the columns but no rows.
     */
    private Cursor queryPackById(@NonNull final Uri uri) {
        final String identifier = uri.getLastPathSegment();
        List<StickerPack> packs = getPacks();
        List<StickerPack> result = new ArrayList<>();
        for (StickerPack pack : packs) {
            if (identifier.equals(pack.dirName)) {
                result = Collections.singletonList(pack);
                break;
            }
        }
        return buildPackCursor(uri, result);
    }

    private Cursor queryAllPacks(@NonNull final Uri uri) {
        List<StickerPack> packs = getPacks();
        return buildPackCursor(uri, packs);
    }

    /**
     * Builds one row per pack. The values added in the loop must stay in the same order as the
     * column names declared here.
     */
    @NonNull
    private Cursor buildPackCursor(@NonNull final Uri uri, @NonNull List<StickerPack> stickerPackList) {
        PackNameStore nameStore = new PackNameStore(getContext());
        MatrixCursor cursor = new MatrixCursor(
                new String[]{
                        "sticker_pack_identifier",
                        "sticker_pack_name",
                        "sticker_pack_publisher",
                        "sticker_pack_icon",
                        "android_play_store_link",
                        "ios_app_download_link",
                        "sticker_pack_publisher_email",
                        "sticker_pack_publisher_website",
                        "sticker_pack_privacy_policy_website",
                        "sticker_pack_license_agreement_website",
                        "image_data_version",
                        "whatsapp_will_not_cache_stickers",
                        "animated_sticker_pack",});
        // The image data version rises on every query, so callers see a new version each time; for
        // example, if the counter's increment returns 5, the version is "205".
        String version = String.valueOf(200 + new CounterPrefs(getContext()).increment("idv"));
        for (StickerPack sticker_pack : stickerPackList) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(sticker_pack.dirName);
            builder.add(nameStore.getPackName(sticker_pack.dirName));
            builder.add(nameStore.getPublisherName(sticker_pack.dirName));
            // Every pack reports the icon name tray.png, which openFile resolves inside the pack
            // folder and getType reports as image/png.
            builder.add("tray.png");
            builder.add(sticker_pack.androidPlayLink);
            builder.add(sticker_pack.iosAppDownloadLink);
            builder.add(sticker_pack.publisherEmail);
            builder.add(sticker_pack.publisherWebsite);
            builder.add(sticker_pack.privacyPolicy);
            builder.add(sticker_pack.license);
            builder.add(version);
            // Both flags are 0, so caching is not disabled and packs are not marked as animated.
            builder.add(0);
            builder.add(0);
        }
        // Lets observers of this URI be notified through the content resolver.
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }


    /**
     * Lists the file names of the pack whose dirName matches the last path segment, each paired
     * with emoji from randomEmojis; an unknown id yields an empty cursor.
     */
    @NonNull
    private Cursor queryStickers(@NonNull final Uri uri) {
        String identifier = uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(
                new String[]{
                        "sticker_file_name",
                        "sticker_emoji",
                });
        List<StickerPack> packs = getPacks();
        for (StickerPack pack : packs) {
            if (identifier.equals(pack.dirName)) {
                for (StickerFile sticker : pack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.fileName, randomEmojis()});
                }
                // Pad the list up to three entries
                for (int i = 0; i < Math.max(0, 3 - pack.getStickers().size()); i++) {
                    // With one sticker, two "ttt" rows are added; with three or more stickers,
                    // none are.
                    cursor.addRow(new Object[]{"ttt", randomEmojis()});
                }
            }
        }

        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Calls PackUtils.listPacks anew on each call rather than keeping a cached list.
     */
    public List<StickerPack> getPacks() {
        return PackUtils.listPacks(getContext());
    }

    /**
     * Opens the file read-only regardless of the mode the caller passed to openFile.
     */
    public ParcelFileDescriptor openPackFile(File file) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Codes 1 and 3 describe directories of rows, 2 a single pack row, 4 a sticker webp and 5
        // a tray png; any unmatched URI throws.
        final int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case 1:
                return "vnd.android.cursor.dir/vnd.stickers.whasticker.maker.stickercontentprovider.metadata";
            case 2:
                return "vnd.android.cursor.item/vnd.stickers.whasticker.maker.stickercontentprovider.metadata";
            case 3:
                return "vnd.android.cursor.dir/vnd.stickers.whasticker.maker.stickercontentprovider.stickers";
            case 4:
                return "image/webp";
            case 5:
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean onCreate() {
        System.out.println("jenmdgiwmjxl");
        Objects.requireNonNull(getContext());
        final String authority = "stickers.whasticker.maker.stickercontentprovider";
        // The authority string must begin with the package name, or the provider refuses to start.
        if (!authority.startsWith(getContext().getPackageName())) {
            throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
        }
        // Registration order matters for codes 4 and 5. UriMatcher tries child patterns in the
        // order they were added, so the literal tray.png must be registered before the wildcard,
        // or tray icons would match code 4.
        uriMatcher.addURI(authority, "metadata", 1);
        uriMatcher.addURI(authority, "metadata/*", 2);
        uriMatcher.addURI(authority, "stickers/*", 3);
        uriMatcher.addURI(authority, "stickers_asset/*/tray.png", 5);
        uriMatcher.addURI(authority, "stickers_asset/*/*", 4);
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String url = uri.toString();
        // 14 is the length of "stickers_asset", so the remainder begins with the slash before the
        // pack id. For example, a URI ending in stickers_asset/abc/1.webp yields "/abc/1.webp",
        // which maps to the file filesDir/packs/abc/1.webp.
        url = url.substring(url.indexOf("stickers_asset") + 14);
        String path = getContext().getFilesDir().getAbsolutePath() + "/packs" + url;
        File file = new File(path);
        // Only serve files that lie inside the packs folder
        try {
            // Canonical paths resolve ".." and links before the prefix test, and the trailing
            // separator keeps a sibling folder such as packs2 from passing. Failures to resolve a
            // path are also reported as FileNotFoundException.
            String packsRoot = new File(getContext().getFilesDir(), "packs").getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(packsRoot)) {
                throw new FileNotFoundException(path);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(path);
        }
        return openPackFile(file);
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only codes 1 to 3 are row queries; the asset codes 4 and 5 are read through openFile and
        // throw here.
        final int code = uriMatcher.match(uri);
        if (code == 1) {
            return queryAllPacks(uri);
        } else if (code == 2) {
            return queryPackById(uri);
        } else if (code == 3) {
            return queryStickers(uri);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

}
