/*
 * Turns HTML into plain text through TextExtractHandler, a SAX handler, with a shared TagSoup
 * HTMLSchema kept in schema. The handler collapses whitespace and, when asked, marks list items
 * and line ends. Once the text reaches maxLength, the handler stops the parse by throwing
 * SAXException, so a length cut shows up as that exception.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class HtmlToText {
    public static HTMLSchema schema;

    public static final class TextExtractHandler extends DefaultHandler {
        /**
         * These fields are set by the code that creates the handler. text and both patterns must
         * be non-null before parsing starts.
         */
        public boolean keepLineBreaks;
        public Pattern separatorPattern;
        public Pattern whitespacePattern;
        public int maxLength;
        public StringBuilder text;

        @Override
        public final void startElement(String str, String str2, String str3, Attributes attributes) {
            // Element names are compared by qName, ignoring case. With keepLineBreaks off, no tag
            // affects the output.
            if (keepLineBreaks && str3.equalsIgnoreCase("li")) {
                text.append("* ");
            }
        }

        @Override
        public final void endElement(String str, String str2, String str3) {
            if (keepLineBreaks) {
                if (str3.equalsIgnoreCase("p") || str3.equalsIgnoreCase("br") || str3.equalsIgnoreCase("li")) {
                    int length = text.length();
                    // A newline is added only when the text does not already end with one, so
                    // "</p><br>" yields a single line break.
                    if (length < 1 || text.charAt(length - 1) != '\n') {
                        text.append('\n');
                    }
                } else if (str3.length() == 2) {
                    // Headings h1..h6 end their line too
                    if (Character.toLowerCase(str3.charAt(0)) == 'h' && str3.charAt(1) >= '1' && str3.charAt(1) <= '6') {
                        int length = text.length();
                        if (length < 1 || text.charAt(length - 1) != '\n') {
                            text.append('\n');
                        }
                    }
                }
            }
        }

        @Override
        public final void characters(char[] cArr, int i, int i2) throws SAXException {
            String replace = new String(cArr, i, i2).replace((char) 160, ' ');
            Matcher matcher = whitespacePattern.matcher(replace);
            if (matcher.find()) {
                replace = matcher.replaceAll(" ");
            }
            matcher = separatorPattern.matcher(replace);
            if (matcher.find()) {
                replace = matcher.replaceAll(" ");
            }
            // Example: with maxLength 10, 8 chars already held and incoming "hello", this appends
            // "he..." and throws. Text that fits exactly up to the limit is appended whole.
            int length = maxLength - text.length();
            if (replace.length() > length) {
                text.append(replace.substring(0, length)).append("...");
                // Abort parsing once the length limit is reached
                throw new SAXException();
            }
            text.append(replace);
        }
    }

}
