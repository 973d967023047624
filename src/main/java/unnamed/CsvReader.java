/*
 * Reads CSV records line by line, splitting on the configured delimiter and honoring quote and
 * escape characters. A quoted field that runs past the end of a line is kept in
 * state.recordSeparator with a newline appended. readRecord() then keeps reading lines and
 * appending their tokens until that carry-over is empty. At end of input any pending carry-over is
 * returned as a final token, and a call after input has ended returns null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class CsvReader implements Closeable {
	public final BufferedReader reader;
	public final CsvFormatConfig state;
	public boolean started;
	public boolean hasMoreLines = true;

	public CsvReader(InputStreamReader istr) {
		reader = new BufferedReader(istr);
		state = new CsvFormatConfig();
	}

	@Override
	public final void close() throws IOException {
		reader.close();
	}

	/**
	 * With ',' as delimiter and '"' as quote, the line a,"b followed by the line c" yields [a,
	 * b\nc]: the first pass gives [a] and carries "b\n", and the second pass appends c and closes
	 * the quote.
	 */
	public final String[] readRecord() throws IOException {
		String[] retVal = null;
		do {
			String[] split = null;
			if (!started) {
				started = true;
			}
			String line = reader.readLine();
			if (line == null) {
				hasMoreLines = false;
			}
			if (!hasMoreLines) {
				line = null;
			}
			// End of input with no carry-over ends the record; with a carry-over, one more pass
			// emits it as a lone token.
			if (!hasMoreLines && state.recordSeparator == null) {
				return retVal;
			} else if (line == null) {
				if (state.recordSeparator != null) {
					split = new String[1];
					split[0] = state.recordSeparator;
					state.recordSeparator = null;
				}
			} else {
				ArrayList<String> tokens = new ArrayList<>();
				StringBuilder builder = new StringBuilder(128);
				boolean inQuotes = false;
				// text of a quoted field left open on the previous line
				if (state.recordSeparator != null) {
					builder.append(state.recordSeparator);
					state.recordSeparator = null;
					inQuotes = true;
				}
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					if (c == state.escapeChar) {
						// an escape only takes effect before a quote or another escape
						if ((inQuotes || state.inField) && line.length() > i + 1
							&& (line.charAt(i + 1) == state.quoteChar || line.charAt(i + 1) == state.escapeChar)) {
							builder.append(line.charAt(i + 1));
							i++;
						}
					} else if (c == state.quoteChar) {
						if ((inQuotes || state.inField) && line.length() > i + 1
							&& line.charAt(i + 1) == state.quoteChar) {
							// doubled quote inside a field
							builder.append(line.charAt(i + 1));
							i++;
						} else {
							// In non-strict mode a quote in mid-field, with no delimiter on either
							// side, is kept as text, unless the text so far is only whitespace and
							// leading whitespace is ignored, in which case that text is dropped.
							if (!state.strictQuotes && i > 2 && line.charAt(i - 1) != state.delimiter
								&& line.length() > i + 1 && line.charAt(i + 1) != state.delimiter) {
								boolean blank = false;
								if (state.ignoreLeadingWhiteSpace && builder.length() > 0) {
									blank = true;
									for (int k = 0; k < builder.length(); k++) {
										if (!Character.isWhitespace(builder.charAt(k))) {
											blank = false;
											break;
										}
									}
								}
								if (blank) {
									builder.setLength(0);
								} else {
									builder.append(c);
								}
							}
							inQuotes = !inQuotes;
						}
						state.inField = !state.inField;
					} else if (c == state.delimiter && !inQuotes) {
						tokens.add(builder.toString());
						builder.setLength(0);
						state.inField = false;
					} else if (!state.strictQuotes || inQuotes) {
						builder.append(c);
						state.inField = true;
					}
				}
				// a quoted field continues on the next line
				if (inQuotes) {
					state.recordSeparator = builder.append("\n").toString();
					builder = null;
				}
				if (builder != null) {
					tokens.add(builder.toString());
					state.inField = false;
				}
				split = tokens.toArray(new String[tokens.size()]);
			}

			if (split.length > 0) {
				if (retVal == null) {
					retVal = split;
				} else {
					String[] tmp = new String[retVal.length + split.length];
					System.arraycopy(retVal, 0, tmp, 0, retVal.length);
					System.arraycopy(split, 0, tmp, retVal.length, split.length);
					retVal = tmp;
				}
			}
		} while (state.recordSeparator != null);
		return retVal;
	}
}
