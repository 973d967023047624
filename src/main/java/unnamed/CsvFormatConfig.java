package unnamed;

/**
 * Defaults: tab delimiter, double-quote quoting, backslash escape, leading whitespace ignored.
 * Only the non-final fields can be changed later; inField is the reader's state within a line.
 */
public final class CsvFormatConfig {
    public final char delimiter;
    public final char quoteChar;
    public final char escapeChar;
    public final boolean strictQuotes;
    public final boolean ignoreLeadingWhiteSpace;

    public String recordSeparator;
    public boolean ignoreEmptyLines;
    public boolean inField;

    public CsvFormatConfig() {
        this.ignoreEmptyLines = false;
        this.delimiter = '\t';
        this.quoteChar = '\"';
        this.escapeChar = '\\';
        this.strictQuotes = false;
        this.ignoreLeadingWhiteSpace = true;
    }
}
