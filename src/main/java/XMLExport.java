import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.IdentityHashMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Schreibt alle Daten in eine XML-Datei, die XMLDaten wieder liest.
 * Zahlen stehen in Attributen, Texte (sie können Zeilenumbrüche enthalten) in eigenen Elementen.
 * Nur die Elemente Patient, Therapeut und Termin tragen diese Namen; CountTag zählt sie.
 */
public class XMLExport {

	/**
	 * Erreichte Position der Statusleiste
	 */
	private int pos;
	private int gesamt;
	private Daten daten;
	/**
	 * Listenindex je Patient, wie Daten.getTerminPatient ihn liefert, einmal je Export gebildet:
	 * der Export fragt ihn für jeden Termin ab.
	 */
	private IdentityHashMap<Patient, Integer> patientenIndex = new IdentityHashMap<Patient, Integer>();
	private XMLStreamWriter xml;

	/**
	 * @param daten die zu schreibenden Daten
	 * @param file Zieldatei
	 * @param pos Startposition der Statusleiste
	 * @param gesamt Wert der Statusleiste für 100 %
	 */
	public XMLExport(Daten daten, File file, int pos, int gesamt) throws IOException {
		this.daten = daten;
		this.pos = pos;
		this.gesamt = gesamt;
		SimpleDateFormat format = new SimpleDateFormat(XMLDaten.DATUM);
		// The stream is opened before the try, so the finally only runs once the file is open.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// Closing an XMLStreamWriter does not close the stream beneath it, so out is closed
			// separately in finally, even after an XMLStreamException.
			xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			xml.writeStartDocument("UTF-8", "1.0");
			xml.writeStartElement("Physiomat");
			xml.writeAttribute("dateiversion", "" + daten.getDateiversion());
			ausruestung("Raeume", daten.getRaeume());
			ausruestung("Geraete", daten.getGeraete());
			for (int i = 0; i < daten.getMaxPatienten(); i++) {
				Patient p = daten.getPatient(i);
				// The index is recorded while the patients are written, so it equals the position
				// in the file that XMLDaten rebuilds.
				patientenIndex.put(p, i);
				xml.writeStartElement("Patient");
				text("Vorname", p.getVorname());
				text("Nachname", p.getNachname());
				text("Termine", p.getTermine());
				xml.writeEndElement();
				schritt();
			}
			for (int i = 0; i < daten.getMaxTherapeuten(); i++) {
				Therapeut t = daten.getTherapeut(i);
				String von = "";
				String bis = "";
				for (int tag = 0; tag < 7; tag++) {
					// Example: "6,6,6,6,6,6,0" for Monday to Saturday from index 6 with no Sunday
					// hours.
					von += (tag > 0 ? "," : "") + t.getVonZeiten(tag);
					bis += (tag > 0 ? "," : "") + t.getBisZeiten(tag);
				}
				xml.writeStartElement("Therapeut");
				xml.writeAttribute("nummer", "" + t.getNummer());
				xml.writeAttribute("herr", "" + t.getHerr());
				xml.writeAttribute("pausen", "" + t.getPausen());
				xml.writeAttribute("von", von);
				xml.writeAttribute("bis", bis);
				text("Nachname", t.getNachname());
				text("Vorname", t.getVorname());
				text("Kommentar", t.getKommentar());
				text("Termine", t.getTermine());
				xml.writeEndElement();
				schritt();
			}
			// Termine go therapist by therapist, then by day, with one progress step per therapist
			// and day. gesamt is therefore patients + therapists + therapists × days.
			for (int thera = 0; thera < daten.getMaxTherapeuten(); thera++) {
				for (int tag = 0; tag < daten.getMaxTage(); tag++) {
					// Days are written as yyyy-MM-dd. On reading, a day that is no longer a
					// calendar column is dropped.
					String datum = format.format(daten.getDate(tag));
					// All 86 rows are written, including row 0 for whole-day entries.
					for (int zeile = 0; zeile < 86; zeile++) {
						for (int paket = 0; paket < 2; paket++) {
							Termin t = daten.getTermin(tag, zeile, thera, paket);
							// An untouched slot is what the calendar starts with; it is not written.
							if (t.getArt() != Termin.KEINEARBEITSZEIT || t.getOldArt() != Termin.KEINEARBEITSZEIT) {
								termin(t, datum, zeile, thera, paket);
							}
						}
					}
					schritt();
				}
			}
			xml.writeEndElement();
			xml.writeEndDocument();
			xml.close();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		} finally {
			out.close();
		}
	}

	/**
	 * Ein Termin je Zeile; mehrere Zeilen eines Termins tragen dieselbe ID.
	 */
	private void termin(Termin t, String datum, int zeile, int thera, int paket) throws XMLStreamException {
		xml.writeStartElement("Termin");
		xml.writeAttribute("datum", datum);
		xml.writeAttribute("zeile", "" + zeile);
		xml.writeAttribute("therapeut", "" + thera);
		xml.writeAttribute("paket", "" + paket);
		xml.writeAttribute("art", "" + t.getArt());
		xml.writeAttribute("altart", "" + t.getOldArt());
		xml.writeAttribute("id", "" + t.getID());
		Integer patient = patientenIndex.get(t.getPatient());
		// -1 stands for no patient, including a null patient, since the map returns null for an
		// unknown or null key. XMLDaten then attaches none.
		xml.writeAttribute("patient", "" + (patient == null ? -1 : patient));
		xml.writeAttribute("packung", "" + t.getPackung());
		xml.writeAttribute("von", "" + t.getVonZeit());
		xml.writeAttribute("bis", "" + t.getBisZeit());
		xml.writeAttribute("raum", "" + t.getRaume());
		xml.writeAttribute("geraet", "" + t.getGeraet());
		text("Kurs", t.getKurs());
		text("Notiz", t.getNotiz());
		text("Notizen", t.getNotizen());
		text("Therapie", t.therapie());
		xml.writeEndElement();
	}

	private void ausruestung(String name, Ausrustung a) throws XMLStreamException {
		xml.writeEmptyElement(name);
		xml.writeAttribute("wert", "" + a.getWert());
		xml.writeAttribute("zukunft", "" + a.getZukunft());
		// Milliseconds since 1970, read back with new Date(long).
		xml.writeAttribute("datum", "" + a.getDatum().getTime());
	}

	/**
	 * Leere Texte werden weggelassen.
	 */
	private void text(String name, String wert) throws XMLStreamException {
		// An empty value writes nothing; XMLDaten reads the missing element back as "".
		if (wert.length() > 0) {
			xml.writeStartElement(name);
			// writeCharacters escapes characters such as < and &, so free text passes unchanged.
			xml.writeCharacters(wert);
			xml.writeEndElement();
		}
	}

	private void schritt() {
		pos++;
		// Example: pos 10 with gesamt 40 shows "25%".
		daten.setStatusBar(pos, (pos * 100 / gesamt) + "%");
	}

	public int getPos() {
		return pos;
	}
}
