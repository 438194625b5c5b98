package app.theme;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;

/**
 * Collects the entries of a theme configuration file such as launcher/iconsize.xml. An element
 * with a name attribute is stored under that name, any other element under its tag name; the
 * value is the element's trimmed text, or its value attribute when it has no text.
 */
public class ThemeXmlHandler extends DefaultHandler {
    private final HashMap<String, String> result = new HashMap<>();
    private final StringBuilder text = new StringBuilder();
    private String currentKey;
    private String currentValue;

    public HashMap<String, String> getResult() {
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = attributes.getValue("name");
        String tag = (localName == null || localName.isEmpty()) ? qName : localName;
        currentKey = name != null ? name : tag;
        currentValue = attributes.getValue("value");
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (currentKey == null) {
            return;
        }
        String value = text.toString().trim();
        if (value.isEmpty()) {
            value = currentValue;
        }
        if (value != null) {
            result.put(currentKey, value);
        }
        currentKey = null;
        currentValue = null;
        text.setLength(0);
    }
}
