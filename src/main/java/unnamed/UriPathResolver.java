/*
 * Turns a Uri into a filesystem path string, or null when none can be found. Plain paths come back
 * unchanged, and only content and file schemes go further. Document URIs are resolved by their
 * provider authority, other content URIs through a query of the _data column, and file URIs by
 * their path. getDataColumn does each column lookup and turns any failure into null.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

public final class UriPathResolver {

    public static String getPathFromUri(final BaseApplication context, final Uri uri) {
        String ret = uri.toString();
        // A scheme-less string such as /sdcard/a.txt is returned as is.
        if (ret.startsWith(File.separator)) {
            return ret;
        }

        final String scheme = uri.getScheme();
        // A null scheme also lands here, since equalsIgnoreCase(null) is false.
        if (!("content".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme))) {
            return null;
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {

            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String path;
                // An id such as primary:Download/a.txt gives type primary and relative path
                // Download/a.txt.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                final String type = split[0];
                final String rel;
                // An id with no colon leaves rel null, so the volume root alone is returned.
                if (split.length >= 2) {
                    rel = split[1];
                } else {
                    rel = null;
                }
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    return rel != null ? path + "/" + rel : path;
                }
                // Find the root of the storage volume whose id appears in an external cache dir path
                final java.io.File[] dirs = context.getExternalCacheDirs();
                String extSdCardPath = null;
                for (final java.io.File f : dirs) {
                    if (f != null) {
                        final String fp = f.getPath();
                        final int idx = fp.indexOf(type);
                        if (idx >= 0) {
                            // Keeps the path up to and including the id: type ABCD-1234 in
                            // /storage/ABCD-1234/Android/data/x/cache gives /storage/ABCD-1234. A
                            // later match overwrites an earlier one.
                            extSdCardPath = fp.substring(0, idx + type.length());
                        }
                    }
                }
                if (extSdCardPath == null) {
                    // Fallback when no cache dir names the volume: volume paths from StorageUtils,
                    // or else one secondary path, with the last path containing the id winning.
                    String[] san = StorageUtils.getExternalVolumePaths();
                    if (san == null) {
                        final String secondary = StorageUtils.getSecondaryStoragePath(false);
                        san = secondary == null ? null : new String[] {secondary};
                    }
                    if (san != null) {
                        for (final String external : san) {
                            if (external.contains(type)) {
                                extSdCardPath = external;
                            }
                        }
                    }
                }
                // With no matching volume this branch falls through to the final null.
                if (extSdCardPath != null) {
                    return rel != null ? extSdCardPath + "/" + rel : extSdCardPath;
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The download document id is appended as a path segment and its _data value is
                // read.
                return getDataColumn(context, Uri.withAppendedPath(
                        Uri.parse("content://downloads/public_downloads"), id),
                        null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // An id such as image:42 queries the image collection for _id 42; an id without a
                // colon falls through to null.
                if (split.length >= 2) {
                    final String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }

                    return getDataColumn(context, contentUri, "_id=?", new String[] {
                            split[1]
                    });
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Google Photos content URIs return their last path segment instead of being queried.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Queries only the _data column with the given selection and returns the first row's value. It
     * returns null when there is no cursor, no row, or any exception, and passes the cursor to
     * FileUtils.closeQuietly whenever one was opened.
     */
    public static String getDataColumn(final BaseApplication context, final Uri uri, final String selection,
                                       final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // A provider without a _data column throws here, which the catch turns into null.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (final Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                FileUtils.closeQuietly(cursor);
            }
        }
        return null;
    }
}
