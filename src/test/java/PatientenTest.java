/*
 * Tests for the patient window, run on the Swing event thread through the Programm helpers against
 * data emptied before each test, with one therapist working weekdays from 08:00 to 16:00. They
 * book appointments by searching and ticking offers in a dialog, show and delete them, and check
 * sorting, merging and renaming of patients. They also check that the search is capped at 20 hits
 * and stops at row 85, and that day columns and dates map back and forth in several time zones.
 * Each dialog is answered by a helper registered before the call that opens it, because
 * Programm.edt waits until that call returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

public class PatientenTest {
	/**
	 * Indexed with DAY_OF_WEEK - 1, because Calendar counts Sunday as 1.
	 */
	private static final String[] TAGE = {"So", "Mo", "Di", "Mi", "Do", "Fr", "Sa"};
	private Daten daten;
	private PatientenFenster fenster;

	@Before
	public void vorbereiten() throws Exception {
		daten = Programm.leer();
		fenster = Programm.physiomat.getPatientenFenster();
		// Eva Schmidt works Monday to Friday, 08:00 to 16:00.
		Programm.edt(() -> {
			Therapeut t = new Therapeut("Schmidt", "Eva", daten.getAndAddTheraNummer());
			for (int tag = 0; tag < 5; tag++) {
				t.setVonZeiten(tag, 6);
				t.setBisZeiten(tag, 54);
			}
			daten.addTherapeuten(t);
			// The therapist is put into Daten directly rather than through the form, so
			// arbeitszeiten(0) is called here for her index; the booking test relies on rows such
			// as row 10 being FREI.
			Programm.physiomat.getTherapeutenFenster().arbeitszeiten(0);
			fenster.zeigen();
		});
	}

	private void neu(String vorname, String nachname) throws Exception {
		Programm.edt(() -> {
			fenster.vorname.setText(vorname);
			fenster.nachname.setText(nachname);
			fenster.neu();
		});
	}

	/**
	 * Die ersten Arbeitstage (Montag bis Freitag) ab heute.
	 */
	private List<Calendar> arbeitstage(int anzahl) {
		List<Calendar> tage = new ArrayList<Calendar>();
		Calendar cal = Calendar.getInstance();
		// Today counts if it is a weekday; each hit is cloned because cal keeps moving forward.
		while (tage.size() < anzahl) {
			int wt = cal.get(Calendar.DAY_OF_WEEK);
			if (wt != Calendar.SATURDAY && wt != Calendar.SUNDAY) {
				tage.add((Calendar) cal.clone());
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return tage;
	}

	private String name(int i) {
		// Gives "Nachname Vorname", the order the sorted list uses, e.g. "Albers Zoe".
		return daten.getPatient(i).getNachname() + " " + daten.getPatient(i).getVorname();
	}

	@Test
	public void termineSuchenBuchenAnzeigenUndLoeschen() throws Exception {
		neu("Anna", "Meier");
		neu("Zoe", "Albers");
		neu("Bernd", "Meier");
		// Index 1, because the list is sorted by last name and then first name: Albers Zoe, Meier
		// Anna, Meier Bernd.
		Patient anna = daten.getPatient(1);
		List<Calendar> tage = arbeitstage(2);
		List<String> texte = new ArrayList<String>();
		// Registered before suchen opens the offer dialog; it records the texts of the first two
		// check boxes, ticks them and presses OK.
		Programm.imDialog(d -> {
			List<JCheckBox> boxen = Programm.finde(d, JCheckBox.class);
			for (int i = 0; i < 2; i++) {
				texte.add(boxen.get(i).getText());
				boxen.get(i).setSelected(true);
			}
			Programm.klicke(d, "OK");
		});
		Programm.edt(() -> {
			fenster.liste.setSelectedIndex(1);
			fenster.therapie.setText("KG");
			// With this choice each booking covers 08:00 to 08:30, i.e. rows 7 to 9, as the
			// assertions below show.
			fenster.dauer.setSelectedIndex(2);
			fenster.suchen();
		});
		String termine = "";
		for (int i = 0; i < 2; i++) {
			Calendar tag = tage.get(i);
			// Day and month without leading zeros, e.g. day 5 of month 3 gives "5.3." followed by
			// the year.
			String datum = tag.get(Calendar.DAY_OF_MONTH) + "." + (tag.get(Calendar.MONTH) + 1) + "." + tag.get(Calendar.YEAR);
			assertEquals(TAGE[tag.get(Calendar.DAY_OF_WEEK) - 1] + ":" + datum + " um 08:00 bei Eva Schmidt", texte.get(i));
			int spalte = daten.getSpalte(tag.getTime());
			// Therapist 0, package 0: rows 7 and 9 hold the same Termin object, and row 10 after
			// the half hour stays FREI.
			Termin t = daten.getTermin(spalte, 7, 0, 0);
			assertSame(anna, t.getPatient());
			assertEquals("KG", t.therapie());
			assertSame(t, daten.getTermin(spalte, 9, 0, 0));
			assertEquals(Termin.FREI, daten.getTermin(spalte, 10, 0, 0).getArt());
			assertTrue(anna.getTermine().contains(datum + " um 08:00 bis 08:30"));
			termine += datum + " um 08:00 bis 08:30 bei Eva Schmidt\n";
		}
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of "E: " markers, one per booking.
		assertEquals(2, anna.getTermine().split("E: ", -1).length - 1);

		Programm.edt(() -> fenster.anzeigen());
		// The window text is passed as the message so a failure shows what was displayed.
		assertTrue(fenster.termine.getText(), fenster.termine.getText().endsWith(termine));

		// Answers the delete confirmation with YES; antworte is registered while that dialog is
		// still showing, so it catches the next new one, the result message.
		Programm.imDialog(d -> {
			Programm.finde(d, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
			Programm.antworte(JOptionPane.OK_OPTION);
		});
		Programm.edt(() -> fenster.loeschen());
		// Two days with three rows each give six deleted entries.
		assertEquals("6 Termine gel\u00f6scht.", Programm.meldung);
		assertEquals(2, daten.getMaxPatienten());
		assertEquals(Termin.FREI, daten.getTermin(daten.getSpalte(tage.get(0).getTime()), 8, 0, 0).getArt());
	}

	@Test
	public void sortiertZusammengefuehrtUndUmbenannt() throws Exception {
		neu("Anna", "Meier");
		neu("Zoe", "Albers");
		neu("Bernd", "Meier");
		neu("Anna", "Meier");
		// One OK answer for the message raised by one of the next two entries; afterwards there
		// are still three patients, so neither the second Anna Meier nor the entry without a first
		// name was added.
		Programm.antworte(JOptionPane.OK_OPTION);
		neu("", "Leer");
		assertEquals(3, daten.getMaxPatienten());
		assertEquals("Albers Zoe", name(0));
		assertEquals("Meier Anna", name(1));
		assertEquals("Meier Bernd", name(2));

		Patient zweiter = new Patient("Anna", "Meier");
		zweiter.addTermin("Alter Termin");
		// A new patient with the name of an existing one is not accepted by pruefePatient.
		assertTrue(!daten.pruefePatient(zweiter));
		Programm.edt(() -> daten.editPatient(zweiter));
		// editPatient matched the stored Anna Meier and replaced her appointment text with the one
		// from zweiter.
		assertEquals("Alter Termin\n", daten.getPatient(1).getTermine());

		Patient zoe = daten.getPatient(0);
		Programm.edt(() -> {
			fenster.liste.setSelectedIndex(0);
			fenster.nachname.setText("Zander");
			fenster.aendern();
		});
		// Renaming Albers to Zander keeps the same object but moves it from index 0 to the end of
		// the sorted list.
		assertSame(zoe, daten.getPatient(2));
		assertEquals("Zander Zoe", name(2));
		assertEquals("Meier Anna", name(0));
	}

	@Test
	public void sucheHoechstens20UndBisZeile85() throws Exception {
		int heute = daten.getSpalte(new Date());
		Termin belegt = new Termin(Termin.PATIENT);
		// Fills every day from today on: rows 1 to 82 share one occupied Termin, and rows 83 to 85
		// get a fresh FREI entry in both packages.
		for (int spalte = heute; spalte < daten.getMaxTage(); spalte++) {
			for (int zeile = 1; zeile < 86; zeile++) {
				for (int paket = 0; paket < 2; paket++) {
					daten.setTermin(spalte, zeile, 0, paket, zeile < 83 ? belegt : new Termin(Termin.FREI));
				}
			}
		}
		// Three rows fit only into rows 83 to 85, once per day; the result holds no more than 20
		// hits, from today through today + 19.
		Vector<Termin> v = fenster.suche(3, true);
		assertEquals(20, v.size());
		assertEquals(heute, ((TerminTag) v.get(0)).getSpalte());
		assertEquals(heute + 19, ((TerminTag) v.get(19)).getSpalte());
		for (Termin t : v) {
			assertEquals(83, ((TerminTag) t).getZeile());
			assertTrue(t.getPackung());
		}
		// Four rows do not fit into 83 to 85, and the search finds nothing past row 85.
		assertEquals(0, fenster.suche(4, false).size());
	}

	@Test
	public void sucheUebergehtUrlaubUndBelegtePackung() throws Exception {
		neu("Zoe", "Albers");
		// Urlaub on the first two working days; on the third a Notiz 08:00-09:00, a patient
		// 09:00-10:00 and Albers Zoe with Packung 10:00-10:20 in package 1.
		List<Calendar> tage = arbeitstage(3);
		for (int i = 0; i < 2; i++) {
			// A Termin of type URLAUB in row 0 makes the search skip the whole day.
			daten.setTermin(daten.getSpalte(tage.get(i).getTime()), 0, 0, 0, new Termin(Termin.URLAUB));
		}
		int d = daten.getSpalte(tage.get(2).getTime());
		Termin packung = new Termin(Termin.PATIENT);
		packung.setPatient(daten.getPatient(0), true);
		for (int zeile = 7; zeile < 19; zeile++) {
			daten.setTermin(d, zeile, 0, 0, new Termin(zeile < 13 ? Termin.NOTIZ : Termin.PATIENT));
		}
		// Rows 19 and 20 of package 1 belong to the patient's own Packung, while package 0 stays
		// free from row 19.
		daten.setTermin(d, 19, 0, 1, packung);
		daten.setTermin(d, 20, 0, 1, packung);

		// Without Packung the first hit is row 19 (10:00); with Packung it moves earlier to row
		// 17.
		TerminTag ohne = (TerminTag) fenster.suche(3, false).get(0);
		assertEquals(d, ohne.getSpalte());
		assertEquals(19, ohne.getZeile());
		TerminTag mit = (TerminTag) fenster.suche(3, true).get(0);
		assertEquals(d, mit.getSpalte());
		assertEquals(17, mit.getZeile());
	}

	@Test
	public void datumUndSpaltePassenZusammen() {
		TimeZone vorher = TimeZone.getDefault();
		// Clocks go forward in 30 days and went back 160 days ago: the calendar starts in standard
		// time and holds a spring change on any date, which Berlin and Sydney miss for a few weeks.
		Calendar vor = Calendar.getInstance();
		vor.add(Calendar.DAY_OF_MONTH, 30);
		Calendar zurueck = Calendar.getInstance();
		zurueck.add(Calendar.DAY_OF_MONTH, -160);
		TimeZone test = new SimpleTimeZone(3600000, "Test", vor.get(Calendar.MONTH), vor.get(Calendar.DAY_OF_MONTH), 0, 7200000,
			zurueck.get(Calendar.MONTH), zurueck.get(Calendar.DAY_OF_MONTH), 0, 7200000);
		try {
			for (TimeZone zone : new TimeZone[] {TimeZone.getTimeZone("Europe/Berlin"), TimeZone.getTimeZone("Australia/Sydney"), test}) {
				TimeZone.setDefault(zone);
				for (int spalte = 0; spalte < daten.getMaxTage(); spalte++) {
					assertEquals(zone.getID(), spalte, daten.getSpalte(daten.getDate(spalte)));
				}
				// Today's column gives back today's date with its time removed.
				assertEquals(Daten.stripTime(new Date()), daten.getDate(daten.getSpalte(new Date())));
			}
		} finally {
			// Restores the default zone so that later tests keep their own time zone.
			TimeZone.setDefault(vorher);
		}
	}
}
