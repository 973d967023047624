/*
 * Export file formats, each holding its file extension, which toString returns including the
 * leading dot.
 */
package unnamed;

public enum ExportFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
