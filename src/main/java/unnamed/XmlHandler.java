/*
 * Declares parsing from a Reader into a tagsoup ScanHandler, plus a CDATA start hook and string
 * property setting.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.ccil.cowan.tagsoup.ScanHandler;
import org.xml.sax.SAXException;

public interface XmlHandler {
    void parse(Reader reader, ScanHandler handler) throws IOException, SAXException;

    void startCDATA();

    void setProperty(String name, String value);
}
