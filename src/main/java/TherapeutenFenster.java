import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Inhalt:
 *  Internal Frame zur Verwaltung der Therapeuten samt ihrer Arbeitszeiten
 * 
 */
public class TherapeutenFenster extends JInternalFrame {

	/**
	 * To avoid warning.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Der Logger welcher die Nachrichten loggt.
	 */
	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

	private static final String[] WOCHENTAGE = {"Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Sonnabend", "Sonntag"};

	/**
	 * Zugriff auf die Basisdaten
	 */
	private Daten daten;

	/**
	 * Liste der Therapeuten, in der Reihenfolge der Basisdaten.
	 */
	private DefaultListModel<String> listenModell = new DefaultListModel<String>();
	JList<String> liste = new JList<String>(listenModell);

	JTextField nachname = new JTextField(12);
	JTextField vorname = new JTextField(12);
	JComboBox<String> anrede = new JComboBox<String>(new String[] {"Frau", "Herr"});
	JTextField kommentar = new JTextField(12);
	JComboBox<String> pausen = new JComboBox<String>();
	/**
	 * Arbeitszeit je Wochentag (Montag = 0), die Indizes sind die von Daten.UHRZEIT.
	 */
	JComboBox<String>[] von = new JComboBox[7];
	/**
	 * Both arrays hold seven boxes, Monday = 0, and are filled in initGui.
	 */
	JComboBox<String>[] bis = new JComboBox[7];

	private JButton neu = new JButton("Neu");
	private JButton aendern = new JButton("\u00c4ndern");
	private JButton loeschen = new JButton("L\u00f6schen");

	/**
	 * Konstruktor Methode
	 * 
	 * @param d Zugriff auf die Basisdaten.
	 */
	public TherapeutenFenster(Daten d) {
		setTitle("Therapeuten");
		setBounds(20,20,560,420);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		daten = d;
		initGui();
	}; // public TherapeutenFenster

	private void initGui() {
		GridBagLayout gbl = new GridBagLayout();
		JPanel tisch = new JPanel(gbl);
		liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		liste.setFixedCellWidth(160);
		// The list spans all 14 grid rows of the form.
		AusruestungFenster.addComponent(tisch, gbl, new JScrollPane(liste), 0, 0, 1, 14);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Nachname"), 1, 0, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, nachname, 2, 0, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Vorname"), 1, 1, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, vorname, 2, 1, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Anrede"), 1, 2, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, anrede, 2, 2, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Kommentar"), 1, 3, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, kommentar, 2, 3, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Pausen"), 1, 4, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, pausen, 2, 4, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("von"), 2, 5, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("bis"), 3, 5, 1, 1);
		// Breaks range from 0 to 30.
		for (int i = 0; i <= 30; i++) {
			pausen.addItem("" + i);
		}
		// Monday to Sunday take rows 6 to 12; the buttons follow in row 13.
		for (int tag = 0; tag < 7; tag++) {
			von[tag] = new JComboBox<String>();
			bis[tag] = new JComboBox<String>();
			AusruestungFenster.addComponent(tisch, gbl, new JLabel(WOCHENTAGE[tag]), 1, 6 + tag, 1, 1);
			AusruestungFenster.addComponent(tisch, gbl, von[tag], 2, 6 + tag, 1, 1);
			AusruestungFenster.addComponent(tisch, gbl, bis[tag], 3, 6 + tag, 1, 1);
		}
		AusruestungFenster.addComponent(tisch, gbl, neu, 1, 13, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, aendern, 2, 13, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, loeschen, 3, 13, 1, 1);

		liste.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			anzeigen(liste.getSelectedIndex());
		}}  );
		neu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			neu();
		}}  );
		aendern.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			aendern();
		}}  );
		loeschen.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			loeschen();
		}}  );
		getContentPane().add(tisch);
	}; // private void initGui()

	/**
	 * Legt einen Therapeuten mit den Werten der Maske an.
	 */
	void neu() {
		if (nachname.getText().trim().length() == 0 || vorname.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Bitte Nachname und Vorname angeben.", "Therapeut", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The calendar has a fixed number of therapist columns.
		if (daten.getMaxTherapeuten() >= Daten.maxTherapeuten) {
			JOptionPane.showMessageDialog(this, "Es sind h\u00f6chstens " + Daten.maxTherapeuten + " Therapeuten m\u00f6glich.", "Therapeut", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A number is drawn only after both checks pass, so a rejected entry uses none.
		Therapeut t = new Therapeut(nachname.getText().trim(), vorname.getText().trim(), daten.getAndAddTheraNummer());
		uebernehmen(t);
		daten.addTherapeuten(t);
		// addTherapeuten appends, so the new therapist is the last index.
		int index = daten.getMaxTherapeuten() - 1;
		// This must follow addTherapeuten, because arbeitszeiten reads the therapist back from
		// Daten by index.
		arbeitszeiten(index);
		daten.setUpdate();
		// A selection change triggers anzeigen, which shows the stored values in the form.
		liste.setSelectedIndex(index);
	}; // void neu()

	/**
	 * Übernimmt Anrede, Kommentar, Pausen und Arbeitszeiten in den gewählten Therapeuten.
	 */
	void aendern() {
		int index = liste.getSelectedIndex();
		if (index < 0) {
			return;
		}
		Therapeut t = daten.getTherapeut(index);
		uebernehmen(t);
		daten.setTherapeuten(index, t);
		// Changed hours are written into every calendar day at once; booked slots are left as they
		// are.
		arbeitszeiten(index);
		daten.setUpdate();
		liste.setSelectedIndex(index);
	}; // void aendern()

	void loeschen() {
		int index = liste.getSelectedIndex();
		if (index < 0) {
			return;
		}
		// Only Daten changes here; the list is refilled through update.
		daten.delTherapeuten(index);
		daten.setUpdate();
	}; // void loeschen()

	private void uebernehmen(Therapeut t) {
		// Index 1 of anrede is "Herr".
		t.setHerr(anrede.getSelectedIndex() == 1);
		t.setKommentar(kommentar.getText());
		// Item i of pausen holds the text of i, so the selected index is the number of breaks.
		t.setPausen(pausen.getSelectedIndex());
		for (int tag = 0; tag < 7; tag++) {
			t.setVonZeiten(tag, von[tag].getSelectedIndex());
			t.setBisZeiten(tag, bis[tag].getSelectedIndex());
		}
	}; // private void uebernehmen(Therapeut t)

	private void anzeigen(int index) {
		// -1 arrives whenever the selection is cleared, for example when update empties the list
		// model.
		if (index < 0) {
			return;
		}
		Therapeut t = daten.getTherapeut(index);
		nachname.setText(t.getNachname());
		vorname.setText(t.getVorname());
		anrede.setSelectedIndex(t.getHerr() ? 1 : 0);
		kommentar.setText(t.getKommentar());
		pausen.setSelectedIndex(t.getPausen());
		// The time boxes stay empty until update finds Daten.UHRZEIT filled. setSelectedIndex on
		// an empty box would throw, so the loop stops on them.
		for (int tag = 0; tag < 7 && von[tag].getItemCount() > 0; tag++) {
			von[tag].setSelectedIndex(t.getVonZeiten(tag));
			bis[tag].setSelectedIndex(t.getBisZeiten(tag));
		}
	}; // private void anzeigen(int index)

	/**
	 * Trägt die Arbeitszeiten des Therapeuten in alle Tage des Kalenders ein: Innerhalb der
	 * Arbeitszeit des Wochentages wird "Keine Arbeitszeit" frei, außerhalb wird frei zu "Keine
	 * Arbeitszeit". Belegte Termine bleiben.
	 */
	void arbeitszeiten(int index) {
		// Saving is held off under Daten.THERAPEUT while the calendar cells are rewritten, and
		// allowed again at the end of the loop.
		daten.nichtSpeichern(Daten.THERAPEUT);
		Therapeut t = daten.getTherapeut(index);
		Calendar cal = Calendar.getInstance();
		for (int spalte = 0; spalte < daten.getMaxTage(); spalte++) {
			cal.setTime(daten.getDate(spalte));
			// DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday; Therapeut counts Monday = 0.
			int tag = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// Row 0 stands for the whole day and is never changed here; rows 1 to 85 are the time
			// slots.
			for (int zeile = 1; zeile < 86; zeile++) {
				// Row = time index + 1; the end time itself is no longer working time.
				boolean arbeit = zeile > t.getVonZeiten(tag) && zeile <= t.getBisZeiten(tag);
				// The regular slot (0) and the Packung slot (1) get the same working time.
				for (int paket = 0; paket < 2; paket++) {
					int art = daten.getTermin(spalte, zeile, index, paket).getArt();
					if (arbeit && art == Termin.KEINEARBEITSZEIT) {
						daten.setTermin(spalte, zeile, index, paket, new Termin(Termin.FREI));
					} else if (!arbeit && art == Termin.FREI) {
						// Only FREI and KEINEARBEITSZEIT swap; booked kinds such as patients,
						// courses or notes keep their slots.
						daten.setTermin(spalte, zeile, index, paket, new Termin());
					}
				}
			}
		}
		daten.speichernErlaubt(Daten.THERAPEUT);
	}; // void arbeitszeiten(int index)

	/**
	 * Helfermethode um das Ding zu zeigen.
	 */
	public void zeigen() {
		// update runs first, so the time boxes and the list are filled before the frame appears.
		update();
		setVisible(false);
		try {
		// setIcon throws PropertyVetoException if a listener vetoes the change; here that is only
		// reported.
		setIcon(false);
		} catch (Exception e) {
			 JOptionPane.showMessageDialog(this, "Fehler beim deiconifizieren!", "DeIconifizieren", JOptionPane.ERROR_MESSAGE);
			 logger.warning("Fehler beim deiconifizieren");
		}
		setVisible(true);
	}; // public void zeigen

	/**
	 * Füllt die Liste neu aus den Basisdaten.
	 */
	public void update() {
		// Daten.UHRZEIT is filled only by Daten.init, so the time boxes are filled on first use.
		if (von[0].getItemCount() == 0 && Daten.UHRZEIT[0] != null) {
			for (int tag = 0; tag < 7; tag++) {
				// Item i is UHRZEIT[i], so the selected index of von and bis is the UHRZEIT index
				// that Therapeut stores.
				for (int i = 0; i < 85; i++) {
					von[tag].addItem(Daten.UHRZEIT[i]);
					bis[tag].addItem(Daten.UHRZEIT[i]);
				}
			}
		}
		// The list is rebuilt in Daten's order, so a list index is always the index that
		// getTherapeut and arbeitszeiten expect.
		listenModell.removeAllElements();
		for (int i = 0; i < daten.getMaxTherapeuten(); i++) {
			Therapeut t = daten.getTherapeut(i);
			listenModell.addElement(t.getVorname() + " " + t.getNachname());
		}
	}; // public void update()

}; // class TherapeutenFenster extends JInternalFrame
