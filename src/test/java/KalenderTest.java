/*
 * Drives KalenderFenster through its entry dialog and checks Daten and the calendar tables
 * afterwards. The Before method builds a fresh Daten with two therapists working Monday to
 * Saturday from index 6 to 54 and one patient. It then points the calendar's date box at next
 * week's Monday, whose column is kept in montag. eintrag registers the dialog actions first and
 * then double-clicks a cell. The tests cover where entries land, how multi-row entries are changed
 * and freed, Packung rows, the therapist selection after a refill, cancelling, and the last row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Calendar;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class KalenderTest {
	private Daten daten;
	private KalenderFenster kalender;
	private int montag;

	@Before
	public void vorbereiten() throws Exception {
		daten = Programm.leer();
		kalender = Programm.physiomat.getKalenderFenster();
		Programm.edt(() -> {
			for (String name : new String[] {"Eva", "Max"}) {
				Therapeut t = new Therapeut("Schmidt", name, daten.getAndAddTheraNummer());
				// Working times for days 0 to 5 only; Sunday keeps 0 to 0, so its slots are not
				// free.
				for (int tag = 0; tag < 6; tag++) {
					t.setVonZeiten(tag, 6);
					t.setBisZeiten(tag, 54);
				}
				daten.addTherapeuten(t);
				// Applies the working times of the therapist just added, which is always the last
				// index.
				Programm.physiomat.getTherapeutenFenster().arbeitszeiten(daten.getMaxTherapeuten() - 1);
			}
			daten.addPatient(new Patient("Anna", "Meier"));
			daten.setUpdate();
			// The next week's Monday, shown in every tab.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, 7);
			// Stepping back from seven days ahead lands on the next week's Monday. From a
			// Wednesday, +7 is the next Wednesday, and two steps back give the Monday five days
			// ahead.
			while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			montag = daten.getSpalte(cal.getTime());
			// Setting the date box selects the week shown in every tab.
			Programm.<DateComboBox>feld(kalender, "dtcb").setDate(cal.getTime());
		});
	}

	/**
	 * Doppelklick in die Wochentabelle; die Aktion bedient den Eintragsdialog.
	 */
	private void eintrag(int zeile, int spalte, Consumer<Eintrag> aktion) throws Exception {
		// The dialog action is registered before the double click, because the dialog opens during
		// kalender.edit.
		Programm.imDialog(d -> aktion.accept((Eintrag) d));
		Programm.edt(() -> kalender.edit(zeile, spalte));
	}

	/**
	 * Meier, Anna mit KG am Montag ab 08:00; dauer ist der Index im Eintragsdialog.
	 */
	private void meierKG(int dauer) throws Exception {
		// Row 7 is time index 6, the start of the working time, in column 1, therapist 0's column
		// on Monday. Dauer index d covers d + 1 rows: meierKG(2) fills rows 7 to 9 (von 6, bis 9).
		eintrag(7, 1, e -> {
			e.art.setSelectedIndex(Termin.PATIENT);
			e.patient.setSelectedIndex(0);
			e.text.setText("KG");
			e.dauer.setSelectedIndex(dauer);
			Programm.klicke(e, "OK");
		});
	}

	@Test
	public void patientenEintragErscheintInAllenAnsichten() throws Exception {
		meierKG(2);
		// Choosing the date moved the week start to the Monday column.
		assertEquals(montag, daten.getWochenAnfang());
		Termin t = daten.getTermin(montag, 7, 0, 0);
		assertEquals(Termin.PATIENT, t.getArt());
		assertSame(daten.getPatient(0), t.getPatient());
		assertSame(t, daten.getTermin(montag, 9, 0, 0));
		assertEquals(Termin.FREI, daten.getTermin(montag, 10, 0, 0).getArt());
		assertEquals(6, t.getVonZeit());
		assertEquals(9, t.getBisZeit());
		for (JTable tabelle : new JTable[] {kalender.dieWoche, kalender.derTag, kalender.alleTag}) {
			assertEquals("Meier, Anna", tabelle.getValueAt(7, 1));
			// Follow-up rows of one entry show a pair of quotation marks as a repeat mark, while a
			// free slot shows an empty string.
			assertEquals("\"\"", tabelle.getValueAt(8, 1));
			assertEquals("\"\"", tabelle.getValueAt(9, 1));
			assertEquals("", tabelle.getValueAt(10, 1));
		}
		// The day table's column 2 carries the therapy text of the entry.
		assertEquals("KG", kalender.derTag.getValueAt(7, 2));
		// Three rows count as 0.5 week hours.
		assertTrue(Programm.<JLabel>feld(kalender, "wochenStundenLabel").getText().startsWith("Wochenstunden: 0.5/"));
		// The edit marks the data as changed in the main window's status label.
		assertEquals("Ge\u00e4ndert", Programm.<JLabel>feld(Programm.physiomat, "status").getText());
	}

	@Test
	public void kursUndGanzerUrlaubstag() throws Exception {
		// A course at row 10 with dauer index 1 covers rows 10 and 11. The course table names it
		// in column 1 and the therapist's first name in column 2.
		eintrag(10, 1, e -> {
			e.art.setSelectedIndex(Termin.KURS);
			e.text.setText("R\u00fccken");
			e.dauer.setSelectedIndex(1);
			Programm.klicke(e, "OK");
		});
		assertEquals("R\u00fccken", kalender.dieKurse.getValueAt(10, 1));
		assertEquals("Eva", kalender.dieKurse.getValueAt(10, 2));
		assertEquals("\"\"", kalender.dieKurse.getValueAt(11, 1));

		// Row 0 of Tuesday: the whole day.
		eintrag(0, 3, e -> {
			e.art.setSelectedIndex(Termin.URLAUB);
			Programm.klicke(e, "OK");
		});
		// Week column 3 is Tuesday's therapist column, so the vacation lands in column montag + 1.
		// The day's other rows keep their art.
		assertEquals(Termin.URLAUB, daten.getTermin(montag + 1, 0, 0, 0).getArt());
		assertEquals(Termin.FREI, daten.getTermin(montag + 1, 7, 0, 0).getArt());
		Color rot = new Color(255, 0, 0);
		JTable woche = kalender.dieWoche;
		Programm.edt(() -> {
			// The whole Tuesday column turns red, here checked at row 20, while Wednesday's column
			// 5 does not.
			assertEquals(rot, woche.prepareRenderer(woche.getCellRenderer(20, 3), 20, 3).getBackground());
			assertNotEquals(rot, woche.prepareRenderer(woche.getCellRenderer(20, 5), 20, 5).getBackground());
		});
		// Urlaub on the Sunday before the week leaves the time column as it is.
		daten.setTermin(montag - 1, 0, 0, 0, new Termin(Termin.URLAUB));
		Programm.edt(() -> {
			kalender.updateWoche();
			assertNotEquals(rot, woche.prepareRenderer(woche.getCellRenderer(20, 0), 20, 0).getBackground());
		});
	}

	@Test
	public void aendernAusEinerSpaeterenZeileBetrifftDenGanzenTermin() throws Exception {
		// Dauer index 5 gives rows 7 to 12.
		meierKG(5);
		// A double click on a later row opens the same entry, so the new text applies to the
		// shared object.
		eintrag(8, 1, e -> {
			e.text.setText("MT");
			Programm.klicke(e, "OK");
		});
		Termin t = daten.getTermin(montag, 7, 0, 0);
		assertEquals("MT", t.therapie());
		for (int zeile = 8; zeile < 13; zeile++) {
			assertSame(t, daten.getTermin(montag, zeile, 0, 0));
		}
		assertEquals(Termin.FREI, daten.getTermin(montag, 13, 0, 0).getArt());
		assertEquals("\"\"", kalender.derTag.getValueAt(8, 1));

		// Freeing from row 11 frees every row of the entry, from 7 to 12.
		eintrag(11, 1, e -> {
			e.art.setSelectedIndex(Termin.FREI);
			Programm.klicke(e, "OK");
		});
		for (int zeile = 7; zeile < 13; zeile++) {
			assertEquals(Termin.FREI, daten.getTermin(montag, zeile, 0, 0).getArt());
			assertEquals("", kalender.derTag.getValueAt(zeile, 1));
			assertEquals("", kalender.alleTag.getValueAt(zeile, 1));
		}
		// The freed rows are single slots again.
		eintrag(9, 1, e -> {
			e.art.setSelectedIndex(Termin.NOTIZ);
			e.text.setText("Anruf");
			Programm.klicke(e, "OK");
		});
		assertEquals("Anruf", daten.getTermin(montag, 9, 0, 0).toString());
		assertEquals(Termin.FREI, daten.getTermin(montag, 8, 0, 0).getArt());
		assertEquals(Termin.FREI, daten.getTermin(montag, 10, 0, 0).getArt());

		// A Packung entry as TerminAuswahl writes it, rows 20 and 21 in package 1 and row 22 in
		// package 0, beside a Notiz in package 0: changing its row 22 leaves the Notiz.
		Termin packung = new Termin(Termin.PATIENT);
		packung.setPatient(daten.getPatient(0), true);
		packung.setZeit(19, 22);
		Termin notiz = new Termin(Termin.NOTIZ);
		for (int zeile = 20; zeile < 22; zeile++) {
			daten.setTermin(montag, zeile, 0, 1, packung);
			daten.setTermin(montag, zeile, 0, 0, notiz);
		}
		daten.setTermin(montag, 22, 0, 0, packung);
		// Column 1 is package 0, and in row 22 that package holds the Packung entry. The change
		// must reach the Packung entry and leave the note in rows 20 and 21 alone.
		eintrag(22, 1, e -> {
			e.text.setText("Fango");
			Programm.klicke(e, "OK");
		});
		assertSame(notiz, daten.getTermin(montag, 21, 0, 0));
		assertEquals("Fango", daten.getTermin(montag, 22, 0, 0).therapie());
		// Frei over the Packung from the week's Packung column empties its rows in the day table.
		eintrag(21, 2, e -> {
			e.art.setSelectedIndex(Termin.FREI);
			Programm.klicke(e, "OK");
		});
		// The day table's column 3 shows the package, so the freed Packung no longer appears
		// there.
		assertEquals("", kalender.derTag.getValueAt(21, 3));
	}

	@Test
	public void gewaehlterTherapeutBleibtNachNeuemFuellen() throws Exception {
		// Programm.feld reads the window's private combo boxes by name.
		JComboBox<?> tcbox = Programm.feld(kalender, "tcbox");
		JComboBox<?> ttcbox = Programm.feld(kalender, "ttcbox");
		Programm.edt(() -> {
			// Selects the second therapist before the refill.
			tcbox.setSelectedIndex(1);
			// A new patient refills the therapist boxes through Daten.setUpdate.
			daten.addPatient(new Patient("Bernd", "Kurz"));
			daten.setUpdate();
		});
		assertEquals(1, tcbox.getSelectedIndex());
		assertEquals(1, ttcbox.getSelectedIndex());
		// The active therapist follows the selection, index 1.
		assertEquals(1, daten.getAktivenTherapeuten());
	}

	@Test
	public void abbrechenUndFehlenderPatientSchreibenNichts() throws Exception {
		// The slot's object before the dialog; cancelling must leave this same object in place.
		Termin vorher = daten.getTermin(montag, 7, 0, 0);
		eintrag(7, 1, e -> {
			e.art.setSelectedIndex(Termin.NOTIZ);
			e.text.setText("Notiz");
			Programm.klicke(e, "Abbrechen");
		});
		assertSame(vorher, daten.getTermin(montag, 7, 0, 0));
		eintrag(7, 1, e -> {
			e.art.setSelectedIndex(Termin.PATIENT);
			// With no patient chosen, OK raises a message. Programm.antworte answers it, and the
			// dialog is then cancelled.
			e.patient.setSelectedIndex(-1);
			Programm.antworte(JOptionPane.OK_OPTION);
			Programm.klicke(e, "OK");
			Programm.klicke(e, "Abbrechen");
		});
		assertSame(vorher, daten.getTermin(montag, 7, 0, 0));
		// The message shown names the missing patient.
		assertTrue(Programm.meldung.contains("Patient"));
	}

	@Test
	public void eintragEndetSpaetestensInZeile85() throws Exception {
		// Column 2 is the package column of Monday.
		eintrag(84, 2, e -> {
			e.art.setSelectedIndex(Termin.NOTIZ);
			e.text.setText("Abends");
			// Dauer index 2 would reach row 86, but the entry stops at row 85: von 83, bis 85.
			// Package 0 of row 84 keeps KEINEARBEITSZEIT, since row 84 is outside the working time
			// up to 54.
			e.dauer.setSelectedIndex(2);
			Programm.klicke(e, "OK");
		});
		Termin t = daten.getTermin(montag, 84, 0, 1);
		assertEquals("Abends", t.toString());
		assertSame(t, daten.getTermin(montag, 85, 0, 1));
		assertEquals(83, t.getVonZeit());
		assertEquals(85, t.getBisZeit());
		assertEquals(Termin.KEINEARBEITSZEIT, daten.getTermin(montag, 84, 0, 0).getArt());
	}
}
