/*
 * Serves test files to the app through a content provider. make writes the bytes into a picker
 * folder under the app's files directory, registers a resolver input stream for the content uri,
 * and returns that uri. A query on any uri reports its last path segment as the display name and
 * the file's length as the size. It fills the data column with the file path only when the uri's
 * authority is the media store's. getType picks a MIME type from the name's suffix, and insert,
 * update and delete change nothing.
 */
package com.renvovik.pratibha;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's document provider, as a file picker hands its files out: content uris with a name and a type.
 * Registered under the media store's authority, it is the gallery, which also gives the file's path.
 */
public class PickedFiles extends ContentProvider {
    /**
     * Authority of the uris that make returns; the gallery case instead registers this provider
     * under the media store's authority.
     */
    public static final String AUTHORITY = "com.renvovik.pratibha.picked";

    public static Uri make(String name, byte[] data) throws IOException {
        // This is the same folder that file(uri) resolves against, so query reports the length of
        // what make wrote; mkdirs does no harm when the folder already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picker");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        // the content itself is read through the resolver's stream (no file descriptors under the JVM)
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                // The supplier opens a new stream on each call, so the content can be read more
                // than once.
                return new java.io.FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /**
     * Any uri, whatever its authority, maps to the picker folder by its last segment, so a media
     * store uri ending in IMG_0001.png finds the same file that make wrote under AUTHORITY.
     */
    private File file(Uri uri) {
        return new File(new File(getContext().getFilesDir(), "picker"), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                MediaStore.MediaColumns.DATA});
        // Only gallery uris expose the file path in DATA; for the picker authority that column is
        // null, and the content is reachable only through the registered stream.
        boolean gallery = MediaStore.AUTHORITY.equals(uri.getAuthority());
        c.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length(), gallery ? file(uri).getPath() : null});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // The type is chosen by suffix alone: IMG_0001.png gives image/png, and any other name,
        // including an upper-case .PDF, gives text/plain.
        String n = uri.getLastPathSegment();
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".jpg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        return "text/plain";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
