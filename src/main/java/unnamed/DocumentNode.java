/*
 * Wraps a DocumentFile, which may point at a plain file path or a content-provider document, as an
 * AppDataSource. resolvePath and lookupApp find existing entries by name and create missing ones.
 * Both treat "file" URIs differently: they make directories on disk and skip the child listing.
 * Navigation, listing, creation and renaming catch failures and report null, false or an empty
 * array; the stream openers throw IOException instead.
 */
package unnamed;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 基于DocumentFile封装的应用程序数据文档概念的节点
 */
public final class DocumentNode extends AppDataSource {
    public final DocumentFile document;
    public String cachedName;     // 缓存 getSource()

    public DocumentNode(DocumentFile document) {
        this.document = document;
    }

    /**
     * Walks the path one name at a time, descending into a matching child directory or creating
     * it, and returns null once a step can't be resolved; an empty name from a leading or doubled
     * separator is handled like any other.
     */
    public final DocumentNode resolvePath(String path) {
        var parts = path.split(File.separator);
        var current = this;
        for (var p : parts) {
            var parent = current.document;
            // an existing entry that is not a directory cannot hold children
            if (parent.exists() && !parent.isDirectory()) return null;
            // For file URIs the directory is made on disk, and the next node then comes from
            // createDirectory below, with no child scan.
            if ("file".equalsIgnoreCase(parent.getUri().getScheme())) {
                current.mkdirs2();
            } else {
                DocumentNode result = null;
                var childList = current.listChildren();
                if (childList.length != 0) {
                    for (var d : childList) {
                        if (d.document.isDirectory() && p.equals(d.document.getName())) {
                            result = d;
                            break;
                        }
                    }
                }
                if (result != null) {
                    current = result;
                    continue;
                }
            }
            // Reached when no matching directory was found; a null result or any throwable ends
            // the walk with null.
            try {
                var res = parent.createDirectory(p);
                if (res != null) {
                    current = new DocumentNode(res);
                    continue;
                }
            } catch (Throwable t) {
                // ignore
            }
            return null;
        }
        return current;
    }

    /**
     * 列出目录下所有的子节点, 且支持文件过滤
     */
    public final AppDataSource[] listFiltered(AppFilter filter) {
        // Returns the original array when the filter rejects nothing, otherwise a new array of
        // only the accepted nodes; removal goes through the iterator so entries can be deleted
        // mid-walk.
        var children = listChildren();
        if (children.length == 0) return children;
        var list = new ArrayList<>(Arrays.asList(children));
        var changed = 0;
        var iter = list.listIterator();
        while (iter.hasNext()) {
            if (filter.accept(iter.next())) continue;
            ++changed;
            iter.remove();
        }
        if (changed == 0) return children;
        return list.toArray(new DocumentNode[0]);
    }

    public final DocumentNode[] listChildren() {
        // Never returns null: a non-directory, or any throwable while listing, gives an empty
        // array.
        if (!document.isDirectory())
            return new DocumentNode[0];
        try {
            var children = document.listFiles();
            final var len = children.length;
            DocumentNode[] nodes = new DocumentNode[len];
            for (var i = 0; i < len; ++i) {
                nodes[i] = new DocumentNode(children[i]);
            }
            return nodes;
        } catch (UnsupportedOperationException e) {
            return new DocumentNode[0];
        } catch (Throwable t) {
            return new DocumentNode[0];
        }
    }

    @Override
    public final DocumentNode findAppInfo(String filename) {
        // Matches the exact name against files and directories alike; null when none matches.
        for (var doc : listChildren()) {
            if (filename.equals(doc.document.getName()))
                return doc;
        }
        return null;
    }

    @Override
    public final DocumentNode lookupApp(String filename) {
        // "null/null" stays as the MIME type for file URIs, which skip the search for an existing
        // file and go straight to createFile.
        var mime = "null/null";
        var doc = document;
        // an existing entry that is not a directory cannot hold children
        if (doc.exists() && !doc.isDirectory()) return null;
        if ("file".equalsIgnoreCase(doc.getUri().getScheme())) {
            mkdirs2();
        } else {
            var childList = listChildren();
            if (childList.length != 0) {
                for (var d : childList) {
                    if (d.document.isFile() && filename.equals(d.document.getName()))
                        return d;
                }
            }
            // Reached only when no existing file matched; provider documents are created as CSV.
            mime = "text/comma-separated-values";
        }
        try {
            var created = doc.createFile(mime, filename);
            if (created != null)
                return new DocumentNode(created);
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    @Override
    public final boolean isPackageHidden(final String filename) {
        var isHidden = false;
        try {
            isHidden = document.renameTo(filename);
        } catch (Throwable t) {
            // ignore
        }
        return isHidden;
    }

    public final InputStream openInputStream2(Context context) throws IOException {
        var inputStream = context.getContentResolver().openInputStream(document.getUri());
        if (inputStream == null)
            throw new IOException("failed to open " + getSource() + " for reading");
        return inputStream;
    }

    public final OutputStream openOutputStream2(Context context) throws IOException {
        var outputStream = context.getContentResolver().openOutputStream(document.getUri(), "w");
        if (outputStream == null)
            throw new IOException("failed to open " + getSource() + " for 'w' mode");
        return outputStream;
    }

    @Override
    public final boolean isReady() {
        return document.delete();
    }

    @Override
    public final boolean isLoading() {
        return document.exists();
    }

    @Override
    public final String getLabel() {
        return document.getName();
    }

    @Override
    public final String getSource() {
        // Resolved once, as a file-system path when UriPathResolver finds one and as the URI
        // string otherwise; later calls return the cached text.
        if (cachedName == null) {
            synchronized (document) {
                var app = BaseApplication.getInstance();
                var uri = document.getUri();
                var path = UriPathResolver.getPathFromUri(app, uri);
                if (path == null) {
                    cachedName = uri.toString();
                } else {
                    cachedName = path;
                }
            }
        }
        return cachedName;
    }

    @Override
    public final long getTimestamp() {
        return document.lastModified();
    }

    public final void mkdirs2() {
        var data = document;
        // An existing entry is left as is; only a missing file URI with a path gets its
        // directories created.
        if (data.exists()) {
            data.isDirectory();
        } else if ("file".equalsIgnoreCase(data.getUri().getScheme())) {
            var path = data.getUri().getPath();
            if (path != null) {
                (new File(path)).mkdirs();
            }
        }
    }
}
