import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Zählt beim Parsen die Elemente mit dem übergebenen Namen.
 * Fehlermeldungen der Validierung (die Dateien haben keine DTD) ignoriert DefaultHandler.
 */
public class CountTagHandler extends DefaultHandler {

    /**
     * Anzahl der gefundenen Elemente
     */
    public int count = 0;

    /**
     * Der Tag, nach dem gesucht wird.
     */
    private String tag;

    public CountTagHandler(String tag) {
        this.tag = tag;
    }; // CountTagHandler(String tag)

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Compares qName, the name as written in the file with any prefix, so "p:tag" does not
        // count for "tag". localName is not checked.
        if (tag.equals(qName)) {
            count++;
        }
    }; // public void startElement

}; // public class CountTagHandler extends DefaultHandler
