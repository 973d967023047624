package unnamed;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes CSV records in the format that CsvReader reads back (CsvFormatConfig's delimiter, quote
 * and escape characters): every field quoted, one record a line.
 */
public final class CsvWriter implements Closeable {
    public final PrintWriter out;
    public final CsvFormatConfig format = new CsvFormatConfig();

    public CsvWriter(Writer writer) {
        out = new PrintWriter(writer);
    }

    /**
     * A null field is written empty; a quote or escape character inside a field is escaped.
     */
    public void writeRow(String... values) {
        if (values == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                sb.append(format.delimiter);
            }
            String value = values[i];
            if (value == null) {
                continue;
            }
            sb.append(format.quoteChar);
            for (int k = 0; k < value.length(); k++) {
                char c = value.charAt(k);
                if (c == format.quoteChar || c == format.escapeChar) {
                    sb.append(format.escapeChar);
                }
                sb.append(c);
            }
            sb.append(format.quoteChar);
        }
        out.write(sb.append('\n').toString());
    }

    public void write(String[] values) {
        writeRow(values);
    }

    public void writeRecord(String[] values) {
        writeRow(values);
    }

    @Override
    public void close() {
        out.flush();
        out.close();
    }
}
