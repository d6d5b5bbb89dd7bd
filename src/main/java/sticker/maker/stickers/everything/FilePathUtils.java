/*
 * Turns a content or file Uri into a filesystem path string, or null when no path is found.
 * Document Uris from the external-storage provider map straight to a path. Those from the
 * downloads and media providers are first rewritten to a provider Uri, and for media an id
 * selection is added. Any content Uri is then queried for the MediaStore DATA column and the first
 * row's value is returned, while a file Uri yields its own path.
 */
package sticker.maker.stickers.everything;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathUtils {

    /**
     * Returns null for schemes other than content and file, for a query with no rows, and for any
     * exception thrown inside the query's try.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, Uri uri) {

        System.out.println("kqmoxyfzvs");
        String selection = null;
        String[] selectionArgs = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id like "primary:DCIM/a.png" becomes the external storage directory +
                // "/DCIM/a.png", and "1234-5678:DCIM/a.png" (an SD card) "/storage/1234-5678/DCIM/a.png".
                // An id with no colon throws here, outside the try.
                final String[] split = docId.split(":");
                if (!"primary".equalsIgnoreCase(split[0])) {
                    return "/storage/" + split[0] + "/" + split[1];
                }
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a long, so a non-numeric id throws
                // NumberFormatException here, outside the try. The query that follows uses no
                // selection.
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" becomes the images table Uri with selection _id=? and
                // argument "42". A type other than image, video or audio keeps the document Uri
                // but still gets this selection. An id with no colon fails at split[1], outside
                // the try.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // MediaStore (and general)
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try {
                final String[] projection = {
                        MediaStore.Images.Media.DATA
                };
                // The same DATA column name is requested for every provider, not only for images.
                final String column = MediaStore.Images.Media.DATA;
                // A null cursor makes getColumnIndexOrThrow throw, and the catch below turns that
                // into a null result. Try-with-resources closes a non-null cursor on every path,
                // including the early return.
                try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
                    final int column_index = cursor.getColumnIndexOrThrow(column);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                }
            } catch (Exception e) {

            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File
            return uri.getPath();
        }
        return null;
    }

    /**
     * These checks compare only the authority. A null authority gives false, because the constant
     * string is the receiver of equals.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
