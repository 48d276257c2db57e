/*
 * Tests the therapist window: creating, rejecting, changing and deleting therapists, and how their
 * working hours mark calendar rows as FREI or KEINEARBEITSZEIT. Each test starts from emptied data
 * with the window shown; getTermin takes a day column, a row, a therapist slot and a package.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

public class TherapeutenTest {
	private Daten daten;
	private TherapeutenFenster fenster;

	@Before
	public void leer() throws Exception {
		daten = Programm.leer();
		fenster = Programm.physiomat.getTherapeutenFenster();
		Programm.edt(() -> fenster.zeigen());
	}

	/**
	 * Legt über die Maske einen Therapeuten an, montags von bis (Indizes in Daten.UHRZEIT).
	 */
	private void neu(String nachname, String vorname, int von, int bis) throws Exception {
		Programm.edt(() -> {
			fenster.nachname.setText(nachname);
			fenster.vorname.setText(vorname);
			for (int tag = 0; tag < 7; tag++) {
				// Only Monday gets the given times; index 0 for both von and bis leaves the other
				// days without working time, e.g. Tuesday row 10 below.
				fenster.von[tag].setSelectedIndex(tag == 0 ? von : 0);
				fenster.bis[tag].setSelectedIndex(tag == 0 ? bis : 0);
			}
			fenster.neu();
		});
	}

	/**
	 * Spalte des ersten Montags ab heute
	 */
	private int montag() {
		Calendar cal = Calendar.getInstance();
		// Gives today's column if today is a Monday.
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return daten.getSpalte(cal.getTime());
	}

	@Test
	public void arbeitszeitMachtDieZeilenFrei() throws Exception {
		// Montag 08:00 (Index 6) bis 12:00 (Index 30)
		neu("Schmidt", "Eva", 6, 30);
		neu("Muster", "Max", 0, 0);
		assertEquals(2, daten.getMaxTherapeuten());
		int montag = montag();
		for (int zeile = 1; zeile < 86; zeile++) {
			// Index 6 (08:00) to 30 (12:00) makes rows 7 to 30 FREI in both packages, while Max,
			// set to 0 to 0, has none.
			int erwartet = zeile >= 7 && zeile <= 30 ? Termin.FREI : Termin.KEINEARBEITSZEIT;
			assertEquals("Zeile " + zeile, erwartet, daten.getTermin(montag, zeile, 0, 0).getArt());
			assertEquals("Zeile " + zeile, erwartet, daten.getTermin(montag, zeile, 0, 1).getArt());
			assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, zeile, 1, 0).getArt());
		}
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag + 1, 10, 0, 0).getArt());
		Calendar woche = Calendar.getInstance();
		woche.setTime(daten.getDate(montag));
		daten.setWochenAnfang(woche);
		// 08:00 to 12:00 on one Monday gives 4.0 hours for the week that starts there.
		assertEquals("4.0", daten.getMaxWochenStunden(0));
	}

	@Test
	public void leererNameUndElfterTherapeutWerdenAbgewiesen() throws Exception {
		// Registered before neu, since neu waits until the message about the missing last name is
		// closed.
		Programm.antworte(JOptionPane.OK_OPTION);
		neu("", "Eva", 6, 30);
		assertEquals(0, daten.getMaxTherapeuten());
		assertTrue(Programm.meldung.contains("Nachname"));
		// The store is still empty after the rejection, so this loop fills it exactly to the
		// limit.
		for (int i = 0; i < Daten.maxTherapeuten; i++) {
			neu("T" + i, "V" + i, 6, 30);
		}
		assertEquals(Daten.maxTherapeuten, daten.getMaxTherapeuten());
		Programm.antworte(JOptionPane.OK_OPTION);
		neu("Zuviel", "Elf", 6, 30);
		assertEquals(Daten.maxTherapeuten, daten.getMaxTherapeuten());
		assertTrue(Programm.meldung.contains("h\u00f6chstens"));
	}

	@Test
	public void aendernVerschiebtDieArbeitszeitUndLaesstTermineStehen() throws Exception {
		neu("Schmidt", "Eva", 6, 30);
		int montag = montag();
		Termin belegt = new Termin(Termin.PATIENT);
		// An occupied entry at row 8, inside the old hours, that the change must not overwrite.
		daten.setTermin(montag, 8, 0, 0, belegt);
		// 09:00 (Index 12) bis 10:00 (Index 18)
		Programm.edt(() -> {
			fenster.liste.setSelectedIndex(0);
			fenster.von[0].setSelectedIndex(12);
			fenster.bis[0].setSelectedIndex(18);
			fenster.aendern();
		});
		assertSame(belegt, daten.getTermin(montag, 8, 0, 0));
		// New hours 09:00 to 10:00 free only rows 13 to 18; row 12 and row 19 fall outside them.
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 7, 0, 0).getArt());
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 12, 0, 0).getArt());
		assertEquals(Termin.FREI, daten.getTermin(montag, 13, 0, 0).getArt());
		assertEquals(Termin.FREI, daten.getTermin(montag, 18, 0, 1).getArt());
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 19, 0, 0).getArt());
	}

	@Test
	public void loeschenBehaeltDieTermineDerUebrigen() throws Exception {
		neu("Schmidt", "Eva", 6, 30);
		neu("Muster", "Max", 12, 18);
		int montag = montag();
		Termin max = daten.getTermin(montag, 13, 1, 0);
		Termin eva = daten.getTermin(montag, 13, 0, 0);
		// The calendar shows the second therapist while the first is deleted.
		Programm.edt(() -> {
			// tcbox is a private field of the calendar window, reached through Programm.feld.
			Programm.<JComboBox<?>>feld(Programm.physiomat.getKalenderFenster(), "tcbox").setSelectedIndex(1);
			fenster.liste.setSelectedIndex(0);
			fenster.loeschen();
		});
		assertEquals(1, daten.getMaxTherapeuten());
		assertEquals("Max", daten.getTherapeut(0).getVorname());
		// Max moves from slot 1 to slot 0 with his own Termin objects; slot 1 gets new entries,
		// and the last slot has no working time.
		assertSame(max, daten.getTermin(montag, 13, 0, 0));
		assertNotSame(eva, daten.getTermin(montag, 13, 1, 0));
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 7, 1, 0).getArt());
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 7, Daten.maxTherapeuten - 1, 0).getArt());
	}
}
