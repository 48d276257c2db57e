/*
 * JUnit tests for saving and opening, the timer-driven autosave, the XML export's element count,
 * the XML import and the refusal of a non-archive file. The Before method fills a fresh Daten on
 * the event thread with the same sample data for every test: two therapists, three patients, a
 * patient entry, a course, a note, a vacation day and room and device values. abbild turns
 * everything Daten holds into one string, so that a round trip can be checked by comparing the
 * string taken before with the one taken after.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DateiTest {
	private Daten daten;

	@Before
	public void vorbereiten() throws Exception {
		daten = Programm.leer();
		Programm.edt(() -> {
			for (int i = 0; i < 2; i++) {
				Therapeut t = new Therapeut("Schmidt", "Eva" + i, daten.getAndAddTheraNummer());
				t.setHerr(i == 1);
				t.setPausen(3 + i);
				// The angle brackets and the ampersand check that XML escaping survives export and
				// import.
				t.setKommentar("Kommentar <" + i + "> & mehr");
				t.addTermine("Liste " + i);
				// Days 0 to 5 (Monday to Saturday) get working times; Sunday keeps 0 to 0.
				// Therapist 0 starts at index 6, therapist 1 at 7.
				for (int tag = 0; tag < 6; tag++) {
					t.setVonZeiten(tag, 6 + i);
					t.setBisZeiten(tag, 54);
				}
				daten.addTherapeuten(t);
				// Turns the slots inside the working time free, so they differ from untouched
				// slots and are written by the export.
				Programm.physiomat.getTherapeutenFenster().arbeitszeiten(i);
			}
			for (String name : new String[] {"Meier", "Albers", "Zander"}) {
				Patient p = new Patient("Anna", name);
				// The line break checks that text elements keep multi-line content.
				p.addTermin("E: erster\nzweiter");
				daten.addPatient(p);
			}
			// Three columns after today, which keeps the entries inside the calendar.
			int tag = daten.getSpalte(new Date()) + 3;
			Termin patient = new Termin(Termin.PATIENT);
			patient.setPatient(daten.getPatient(2), true);
			patient.setTherapie("KG\nmit Packung");
			patient.setGeraet(1);
			patient.setZeit(10, 13);
			Termin kurs = new Termin(Termin.KURS);
			kurs.setKurs("R\u00fccken");
			Termin notiz = new Termin(Termin.NOTIZ);
			notiz.setNotizen("Anruf", "bitte zur\u00fcckrufen");
			// One Termin object fills rows 11 to 13. abbild records the first row that holds it,
			// so the round trip must restore shared objects, not only equal values.
			for (int zeile = 11; zeile < 14; zeile++) {
				daten.setTermin(tag, zeile, 0, 1, patient);
				daten.setTermin(tag, zeile + 10, 1, 0, kurs);
			}
			daten.setTermin(tag, 40, 0, 0, notiz);
			// Row 0 is the whole-day slot, as the Tuesday vacation in KalenderTest uses it.
			daten.setTermin(tag + 1, 0, 1, 0, new Termin(Termin.URLAUB));
			Calendar zukunft = Calendar.getInstance();
			zukunft.add(Calendar.DAY_OF_MONTH, 10);
			// The room date lies in the future, while the device date is time zero.
			daten.setAusrustung(new Ausrustung(3, 5, zukunft.getTime()), new Ausrustung(2, 4, new Date(0)));
			daten.setUpdate();
		});
	}

	/**
	 * Alles, was Daten hält, als Text; mehrzeilige Termine nennen die erste Zeile, die dasselbe
	 * Objekt hält.
	 */
	private String abbild() {
		return abbild(daten);
	}

	private static String abbild(Daten daten) {
		StringBuilder s = new StringBuilder();
		for (Ausrustung a : new Ausrustung[] {daten.getRaeume(), daten.getGeraete()}) {
			s.append(a.getWert()).append(' ').append(a.getZukunft()).append(' ').append(a.getDatum().getTime()).append('\n');
		}
		for (int i = 0; i < daten.getMaxPatienten(); i++) {
			Patient p = daten.getPatient(i);
			s.append(p.getVorname()).append('|').append(p.getNachname()).append('|').append(p.getTermine()).append('\n');
		}
		for (int i = 0; i < daten.getMaxTherapeuten(); i++) {
			Therapeut t = daten.getTherapeut(i);
			s.append(t.getNachname()).append('|').append(t.getVorname()).append('|').append(t.getNummer()).append('|')
				.append(t.getHerr()).append('|').append(t.getPausen()).append('|').append(t.getKommentar()).append('|')
				.append(t.getTermine());
			for (int tag = 0; tag < 7; tag++) {
				s.append('|').append(t.getVonZeiten(tag)).append('-').append(t.getBisZeiten(tag));
			}
			s.append('\n');
		}
		IdentityHashMap<Termin, String> erste = new IdentityHashMap<Termin, String>();
		// Every therapist column up to Daten.maxTherapeuten is walked, so entries left in unused
		// columns would also show up.
		for (int thera = 0; thera < Daten.maxTherapeuten; thera++) {
			for (int tag = 0; tag < daten.getMaxTage(); tag++) {
				for (int zeile = 0; zeile < 86; zeile++) {
					for (int paket = 0; paket < 2; paket++) {
						Termin t = daten.getTermin(tag, zeile, thera, paket);
						// The same filter XMLExport uses, so the image covers exactly what the
						// file can carry.
						if (t.getArt() == Termin.KEINEARBEITSZEIT && t.getOldArt() == Termin.KEINEARBEITSZEIT) {
							continue;
						}
						String ort = thera + "/" + tag + "/" + zeile + "/" + paket;
						// IdentityHashMap keys on the object, not on equals. The patient entry
						// therefore prints "0/tag/11/1" as its first location in all three rows,
						// and three separate copies after reloading would change the string.
						erste.putIfAbsent(t, ort);
						s.append(ort).append(' ').append(erste.get(t)).append(' ').append(t.getArt()).append(' ')
							.append(t.getOldArt()).append(' ').append(t.getID()).append(' ')
							.append(daten.getTerminPatient(t.getPatient())).append(' ').append(t.getPackung()).append(' ')
							.append(t.getVonZeit()).append(' ').append(t.getBisZeit()).append(' ').append(t.getRaume()).append(' ')
							.append(t.getGeraet()).append('|').append(t.getKurs()).append('|').append(t.getNotiz()).append('|')
							.append(t.getNotizen()).append('|').append(t.therapie()).append('\n');
					}
				}
			}
		}
		return s.toString();
	}

	@Test
	public void speichernUndOeffnenStellenAllesWiederHer() throws Exception {
		String vorher = abbild();
		// An absolute path, so the file stays where it is if the working directory changes.
		File datei = new File("sicherung.pmt").getAbsoluteFile();
		Programm.edt(() -> daten.save(datei));
		// Saving also writes the main data file that a later start reads.
		assertTrue(new File(".physiomat/.pdaten.pmt").exists());
		Programm.edt(() -> assertTrue(daten.open(datei)));
		assertEquals(vorher, abbild());
		// A new start without a file argument loads .physiomat/.pdaten.pmt.
		Physiomat neustart = new Physiomat();
		try {
			assertEquals(vorher, abbild(Programm.feld(neustart, "daten")));
		} finally {
			// The second window is disposed even if the comparison fails.
			neustart.dispose();
		}
	}

	@Test
	public void autosaveWartetAufDenEventDispatchThread() throws Exception {
		File haupt = new File(".physiomat/.pdaten.pmt");
		// The file is deleted first, so its presence at the end proves that the autosave wrote it.
		haupt.delete();
		CountDownLatch frei = new CountDownLatch(1);
		// This queued task holds the event thread until the latch opens, standing in for user work
		// that is still running.
		SwingUtilities.invokeLater(() -> {
			try {
				frei.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			// The timer's call, while the user's work holds the event dispatch thread.
			daten.threadSave(System.currentTimeMillis());
			// While the event thread is busy, the call must not write the file itself.
			assertFalse(haupt.exists());
		} finally {
			// The latch opens in finally, so the event thread is released even when the assertion
			// fails.
			frei.countDown();
		}
		// Running an empty block after releasing the event thread lets the queued save finish
		// before the file is checked.
		Programm.edt(() -> {});
		assertTrue(haupt.exists());
	}

	@Test
	public void exportZaehltPatientenTherapeutenUndTermine() throws Exception {
		File xml = new File("zaehlen.xml");
		// One step per patient and therapist plus one per therapist and calendar day, matching the
		// export's schritt calls. With 100 days this is 3 + 2 + 200 = 205.
		int gesamt = 3 + 2 + 2 * daten.getMaxTage();
		XMLExport export = new XMLExport(daten, xml, 0, gesamt);
		assertEquals(gesamt, export.getPos());
		int termine = 0;
		for (int thera = 0; thera < 2; thera++) {
			for (int tag = 0; tag < daten.getMaxTage(); tag++) {
				for (int zeile = 0; zeile < 86; zeile++) {
					for (int paket = 0; paket < 2; paket++) {
						Termin t = daten.getTermin(tag, zeile, thera, paket);
						if (t.getArt() != Termin.KEINEARBEITSZEIT || t.getOldArt() != Termin.KEINEARBEITSZEIT) {
							termine++;
						}
					}
				}
			}
		}
		// CountTag counts the three element names in the written file; the counts must match the
		// data and the number of written slots.
		CountTag zahl = new CountTag(xml);
		assertEquals(3, zahl.patientenAnzahl);
		assertEquals(2, zahl.therapeutenAnzahl);
		assertEquals(termine, zahl.terminAnzahl);
	}

	@Test
	public void importVerweistAufPatientenDerDateiUndLaesstFremdeTageAus() throws Exception {
		daten = Programm.leer();
		String heute = new SimpleDateFormat(XMLDaten.DATUM).format(new Date());
		// The attributes shared by both Termin elements: row 7, therapist 0, package 0.
		String termin = " zeile=\"7\" therapeut=\"0\" paket=\"0\" altart=\"0\" id=\"42\" packung=\"false\" von=\"6\""
				+ " bis=\"7\" raum=\"1\" geraet=\"0\"";
		File xml = new File("fremd.xml");
		// The patients are written in the order Zander, Albers. The 1990 entry lies outside the
		// calendar, and today's entry refers to file patient 0.
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Physiomat dateiversion=\"7\">"
				+ "<Patient><Vorname>Zoe</Vorname><Nachname>Zander</Nachname></Patient>"
				+ "<Patient><Vorname>Anna</Vorname><Nachname>Albers</Nachname></Patient>"
				+ "<Therapeut nummer=\"4\" herr=\"true\" pausen=\"2\" von=\"6,0,0,0,0,0,0\" bis=\"30,0,0,0,0,0,0\">"
				+ "<Nachname>Schmidt</Nachname><Vorname>Eva</Vorname></Therapeut>"
				+ "<Termin datum=\"1990-01-01\" art=\"5\" patient=\"-1\"" + termin + "><Notiz>alt</Notiz></Termin>"
				+ "<Termin datum=\"" + heute + "\" art=\"1\" patient=\"0\"" + termin + "/>"
				+ "</Physiomat>").getBytes("UTF-8"));
		Programm.edt(() -> new XMLDaten(daten, xml, 4));
		// The test expects one more than the dateiversion 7 in the file.
		assertEquals(8, daten.getDateiversion());
		// Albers, second in the file, is first in Daten, so file index and Daten index differ.
		assertEquals("Albers", daten.getPatient(0).getNachname());
		Termin t = daten.getTermin(daten.getSpalte(new Date()), 7, 0, 0);
		// File patient 0 (Zander) must resolve to the same object that Daten now holds at index 1.
		assertSame(daten.getPatient(1), t.getPatient());
		assertEquals(Termin.PATIENT, t.getArt());
		// No column may hold a note in row 7, which shows that the 1990 entry was dropped.
		for (int tag = 0; tag < daten.getMaxTage(); tag++) {
			assertTrue(daten.getTermin(tag, 7, 0, 0).getArt() != Termin.NOTIZ);
		}
	}

	@Test
	public void textdateiWirdNichtGeoeffnet() throws Exception {
		File text = new File("keinzip.pmt");
		// Plain text instead of a saved archive.
		Files.write(text.toPath(), "kein Zip".getBytes("UTF-8"));
		Programm.edt(() -> assertFalse(daten.open(text)));
		// After the refused open the fixture's patients and therapists are gone, so open empties
		// the data even when it rejects the file.
		assertEquals(0, daten.getMaxPatienten());
		assertEquals(0, daten.getMaxTherapeuten());
	}
}
