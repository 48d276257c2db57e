/*
 * Reads a file written by XMLExport into Daten by acting as a SAX handler; the constructor starts
 * parsing at once. startElement copies the attributes of Patient, Therapeut and Termin elements
 * and clears the text map. For any other element it starts collecting character data, which
 * endElement files under the element's name. The closing Patient, Therapeut or Termin tag then
 * builds the object from both sources and advances the status bar. Rooms and devices are kept
 * aside and applied only after the whole file has been read. Malformed XML is logged rather than
 * thrown, so entries read before the error stay in Daten.
 */
import java.io.File;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Liest eine von XMLExport geschriebene Datei in die Daten ein.
 */
public class XMLDaten extends DefaultHandler {

	/**
	 * Format der Tage in der Datei
	 */
	static final String DATUM = "yyyy-MM-dd";

	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

	private Daten daten;
	private int gesamt;
	private int pos = 0;
	private SimpleDateFormat format = new SimpleDateFormat(DATUM);
	/**
	 * Patienten in der Reihenfolge der Datei; die Termine verweisen auf diese Indizes.
	 */
	private Vector<Patient> patienten = new Vector<Patient>();
	private Attributes attribute = new AttributesImpl();
	private HashMap<String, String> texte = new HashMap<String, String>();
	private StringBuilder text = new StringBuilder();
	private boolean sammeln = false;
	private Ausrustung raeume;
	private Ausrustung geraete;

	/**
	 * @param daten Ziel
	 * @param file die XML-Datei
	 * @param gesamt Anzahl der Patienten, Therapeuten und Termine für die Statusleiste
	 */
	public XMLDaten(Daten daten, File file, int gesamt) throws IOException {
		this.daten = daten;
		// The floor of 1 keeps the percentage in schritt from dividing by zero. With gesamt 0 the
		// total becomes 1, so three elements show 300%.
		this.gesamt = Math.max(gesamt, 1);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(file, this);
		} catch (SAXException e) {
			logger.warning("XML-Datei fehlerhaft: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			logger.warning("Kein XML-Parser: " + e.getMessage());
		}
		// Rooms and devices are applied only when the file held both elements.
		if (raeume != null && geraete != null) {
			daten.setAusrustung(raeume, geraete);
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (qName.equals("Physiomat")) {
			daten.setDateiversion(Long.parseLong(atts.getValue("dateiversion")));
		} else if (qName.equals("Raeume")) {
			raeume = ausruestung(atts);
		} else if (qName.equals("Geraete")) {
			geraete = ausruestung(atts);
		} else if (qName.equals("Patient") || qName.equals("Therapeut") || qName.equals("Termin")) {
			// The copy is needed because a SAX parser may reuse the Attributes object after
			// startElement returns, while these values are read only at the closing tag.
			attribute = new AttributesImpl(atts);
			texte.clear();
		} else {
			// Text elements have no children, so a single buffer is enough; it is reset at each
			// new text element.
			text.setLength(0);
			sammeln = true;
		}
	}

	/**
	 * The parser may deliver one element's text in several chunks, so the chunks are appended
	 * rather than replacing each other.
	 */
	public void characters(char[] ch, int start, int length) {
		if (sammeln) {
			text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("Patient")) {
			// Child elements missing from the file become empty strings through text(), because
			// the export omits empty texts.
			Patient p = new Patient(text("Vorname"), text("Nachname"));
			p.setTermine(text("Termine"));
			patienten.add(p);
			daten.addPatient(p);
			schritt();
		} else if (qName.equals("Therapeut")) {
			Therapeut t = new Therapeut(text("Nachname"), text("Vorname"), zahl("nummer"));
			t.setHerr(Boolean.parseBoolean(attribute.getValue("herr")));
			t.setPausen(zahl("pausen"));
			t.setKommentar(text("Kommentar"));
			t.setTermine(text("Termine"));
			// Each of the two lists must hold at least seven comma-separated time indices, Monday
			// first. Fewer entries make the loop below throw.
			String[] von = attribute.getValue("von").split(",");
			String[] bis = attribute.getValue("bis").split(",");
			for (int tag = 0; tag < 7; tag++) {
				t.setVonZeiten(tag, Integer.parseInt(von[tag]));
				t.setBisZeiten(tag, Integer.parseInt(bis[tag]));
			}
			daten.addTherapeuten(t);
			// New therapists continue after the highest number read.
			while (daten.getTheraNummer() < t.getNummer()) {
				daten.getAndAddTheraNummer();
			}
			schritt();
		} else if (qName.equals("Termin")) {
			termin();
			schritt();
		} else if (sammeln) {
			texte.put(qName, text.toString());
			sammeln = false;
		}
	}

	/**
	 * The patient attribute indexes the patients vector in file order, not Daten's list. In the
	 * import test, patient="0" is Zander, the first in the file, although Daten lists Albers
	 * first.
	 */
	private void termin() {
		int art = zahl("art");
		Termin t = new Termin(art);
		t.setOldArt(zahl("altart"));
		t.setID(Long.parseLong(attribute.getValue("id")));
		int patient = zahl("patient");
		boolean packung = Boolean.parseBoolean(attribute.getValue("packung"));
		// An index of -1, or any index outside the file's patients, leaves the entry without a
		// patient and keeps only the Packung flag.
		if (patient >= 0 && patient < patienten.size()) {
			t.setPatient(patienten.get(patient), packung);
			// The art is set again after setPatient, so the entry ends up with the value from the
			// file.
			t.setArt(art);
		} else {
			t.setPackung(packung);
		}
		t.setRaum(zahl("raum"));
		t.setGeraet(zahl("geraet"));
		t.setZeit(zahl("von"), zahl("bis"));
		t.setKurs(text("Kurs"));
		t.setNotizen(text("Notiz"), text("Notizen"));
		t.setTherapie(text("Therapie"));
		// The ParsePosition overload returns null on an unreadable date instead of throwing.
		Date datum = format.parse(attribute.getValue("datum"), new ParsePosition(0));
		// Days outside the calendar are left out.
		int spalte = datum == null ? -1 : daten.getSpalte(datum);
		if (spalte != -1) {
			daten.setTermin(spalte, zahl("zeile"), zahl("therapeut"), zahl("paket"), t);
		}
	}

	private Ausrustung ausruestung(Attributes atts) {
		// Unlike Termin dates, this datum is a millisecond timestamp, as XMLExport writes it with
		// getTime.
		return new Ausrustung(Integer.parseInt(atts.getValue("wert")), Integer.parseInt(atts.getValue("zukunft")),
				new Date(Long.parseLong(atts.getValue("datum"))));
	}

	private String text(String name) {
		String wert = texte.get(name);
		return wert == null ? "" : wert;
	}

	/**
	 * A missing attribute reaches parseInt as null and throws NumberFormatException.
	 */
	private int zahl(String name) {
		return Integer.parseInt(attribute.getValue(name));
	}

	private void schritt() {
		pos++;
		// Integer percentage: position 3 of 12 gives 3 * 100 / 12 = 25%.
		daten.setStatusBar(pos, (pos * 100 / gesamt) + "%");
	}
}
