package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The device's documents provider for its primary shared storage (authority
 * com.android.externalstorage.documents, documents "primary:PATH"), over the host's shared-storage
 * folder: what a folder picked for OPEN_DOCUMENT_TREE is read and written through
 * (DocumentFile.fromTreeUri: a document's columns, a folder's children, a new document, its streams).
 */
public final class SharedStorageDocuments extends DocumentsProvider {
    static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String PRIMARY = "primary:";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    /** As the system has it: the provider runs, and the package manager lists it among the documents providers. */
    static void register(Context context) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = "com.android.externalstorage";
        info.name = SharedStorageDocuments.class.getName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(SharedStorageDocuments.class).create(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.providerInfo = info;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolve);
    }

    /** The folder that the user picks in the documents UI exists (the picker makes a new one). */
    static void picked(Uri tree) {
        if (AUTHORITY.equals(tree.getAuthority())) {
            try {
                file(DocumentsContract.getTreeDocumentId(tree)).mkdirs();
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException("not a folder of the shared storage: " + tree, e);
            }
        }
    }

    private static File file(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(PRIMARY)) throw new FileNotFoundException("no document " + documentId);
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(PRIMARY.length()));
    }

    private static String documentId(File file) {
        return PRIMARY + Environment.getExternalStorageDirectory().toPath().relativize(file.toPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Robolectric's resolver asks a provider in the form before Android O, which a documents provider refuses; a device's asks with a Bundle. */
    @Implements(DocumentsProvider.class)
    public static class ShadowQuery {
        @RealObject
        private DocumentsProvider provider;

        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
        }
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor roots = new MatrixCursor(projection != null ? projection
                : new String[] {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        roots.newRow().add(Root.COLUMN_ROOT_ID, "primary").add(Root.COLUMN_DOCUMENT_ID, PRIMARY)
                .add(Root.COLUMN_TITLE, "Internal shared storage").add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return roots;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File file = file(documentId);
        if (!file.exists()) throw new FileNotFoundException("no document " + documentId);
        MatrixCursor documents = new MatrixCursor(projection != null ? projection : COLUMNS);
        row(documents, file);
        return documents;
    }

    @Override
    public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) throws FileNotFoundException {
        File[] children = file(parentId).listFiles();
        if (children == null) throw new FileNotFoundException("not a folder: " + parentId);
        MatrixCursor documents = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (File child : children) row(documents, child);
        return documents;
    }

    private static void row(MatrixCursor documents, File file) {
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        int flags = !file.canWrite() ? 0 : file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE;
        documents.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId(file)).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : type != null ? type : "application/octet-stream")
                .add(Document.COLUMN_FLAGS, flags).add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    @Override
    public boolean isChildDocument(String parentId, String documentId) {
        try {
            return file(documentId).toPath().normalize().startsWith(file(parentId).toPath().normalize());
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /** A new file or folder in the folder; a name that is taken gets " (N)" before its extension, as on a device. */
    @Override
    public String createDocument(String parentId, String mimeType, String displayName) throws FileNotFoundException {
        File parent = file(parentId);
        int dot = displayName.lastIndexOf('.');
        String base = dot > 0 ? displayName.substring(0, dot) : displayName, extension = dot > 0 ? displayName.substring(dot) : "";
        File file = new File(parent, displayName);
        for (int n = 1; file.exists(); n++) file = new File(parent, base + " (" + n + ")" + extension);
        try {
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !file.mkdir() : !file.createNewFile()) throw new IOException("not created");
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file, e);
        }
        return documentId(file);
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
