import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Inhalt:
 *  Internal Frame zur Verwaltung der Patienten und zur Suche freier Termine
 * 
 */
public class PatientenFenster extends JInternalFrame {

	/**
	 * To avoid warning.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Der Logger welcher die Nachrichten loggt.
	 */
	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

	/**
	 * Höchstzahl der Vorschläge der Terminsuche.
	 */
	private static final int MAXVORSCHLAEGE = 20;

	/**
	 * Zugriff auf die Basisdaten
	 */
	private Daten daten;

	private DefaultListModel<String> listenModell = new DefaultListModel<String>();
	JList<String> liste = new JList<String>(listenModell);

	JTextField vorname = new JTextField(12);
	JTextField nachname = new JTextField(12);
	JTextField therapie = new JTextField(12);
	/**
	 * Dauer der Therapie: 10 bis 120 Minuten, Index + 1 ist die Anzahl der Zeilen.
	 */
	JComboBox<String> dauer = new JComboBox<String>();
	JCheckBox packung = new JCheckBox("Packung");
	JTextArea termine = new JTextArea(8, 30);

	private JButton neu = new JButton("Neu");
	private JButton aendern = new JButton("\u00c4ndern");
	private JButton loeschen = new JButton("L\u00f6schen");
	private JButton anzeigen = new JButton("Termine anzeigen");
	private JButton suchen = new JButton("Termine suchen");

	/**
	 * Konstruktor Methode
	 * 
	 * @param d Zugriff auf die Basisdaten.
	 */
	public PatientenFenster(Daten d) {
		setTitle("Patienten");
		setBounds(40,40,620,420);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		daten = d;
		initGui();
	}; // public PatientenFenster

	private void initGui() {
		GridBagLayout gbl = new GridBagLayout();
		JPanel tisch = new JPanel(gbl);
		liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		liste.setFixedCellWidth(160);
		termine.setEditable(false);
		for (int i = 1; i < 13; i++) {
			dauer.addItem(i + "0");
		}
		AusruestungFenster.addComponent(tisch, gbl, new JScrollPane(liste), 0, 0, 1, 8);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Vorname"), 1, 0, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, vorname, 2, 0, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Nachname"), 1, 1, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, nachname, 2, 1, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, neu, 1, 2, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, aendern, 2, 2, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, loeschen, 3, 2, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Therapie"), 1, 3, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, therapie, 2, 3, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JLabel("Dauer (Minuten)"), 1, 4, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, dauer, 2, 4, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, packung, 3, 4, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, suchen, 1, 5, 1, 1);
		AusruestungFenster.addComponent(tisch, gbl, anzeigen, 2, 5, 2, 1);
		AusruestungFenster.addComponent(tisch, gbl, new JScrollPane(termine), 1, 6, 3, 2);

		liste.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Also runs when the selection is cleared, and getSelectedIndex is then -1.
			Patient p = daten.getPatient(liste.getSelectedIndex());
			vorname.setText(p.getVorname());
			nachname.setText(p.getNachname());
			termine.setText(p.getTermine());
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
		anzeigen.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			anzeigen();
		}}  );
		suchen.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			suchen();
		}}  );
		getContentPane().add(tisch);
	}; // private void initGui()

	private boolean nameFehlt() {
		if (vorname.getText().trim().length() == 0 || nachname.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Bitte Vorname und Nachname angeben.", "Patient", JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}; // private boolean nameFehlt()

	/**
	 * Neuer Patient; gibt es ihn schon, wird er mit dem vorhandenen zusammengeführt.
	 */
	void neu() {
		if (nameFehlt()) {
			return;
		}
		Patient p = new Patient(vorname.getText().trim(), nachname.getText().trim());
		// True means no such patient exists yet; otherwise editPatient merges into the existing
		// one.
		if (daten.pruefePatient(p)) {
			daten.addPatient(p);
		} else {
			daten.editPatient(p);
		}
		daten.setUnsave();
	}; // void neu()

	/**
	 * Ändert den Namen des gewählten Patienten selbst, seine Termine zeigen auf ihn.
	 */
	void aendern() {
		int index = liste.getSelectedIndex();
		if (index < 0 || nameFehlt()) {
			return;
		}
		// Changed in place on the stored object, so appointments that hold it show the new name.
		Patient p = daten.getPatient(index);
		p.setVorname(vorname.getText().trim());
		p.setNachname(nachname.getText().trim());
		daten.savePatient(p, index);
		daten.setUpdate();
		// Reselects at the index getTerminPatient reports after the save, not at the old index.
		update(daten.getTerminPatient(p));
	}; // void aendern()

	void loeschen() {
		int index = liste.getSelectedIndex();
		if (index < 0) {
			return;
		}
		daten.nichtSpeichern(Daten.PATIENT);
		// The count is taken before asking, while the message after deletion shows what delPatient
		// actually removed.
		int anzahl = daten.findeTermine(index);
		if (JOptionPane.showConfirmDialog(this, "Der Patient hat " + anzahl + " Termine. Wirklich l\u00f6schen?",
				"Patient l\u00f6schen", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			int geloescht = daten.delPatient(index);
			JOptionPane.showMessageDialog(this, geloescht + " Termine gel\u00f6scht.", "Patient l\u00f6schen", JOptionPane.INFORMATION_MESSAGE);
		}
		// Saving is allowed again on both Yes and No.
		daten.speichernErlaubt(Daten.PATIENT);
	}; // void loeschen()

	void anzeigen() {
		int index = liste.getSelectedIndex();
		if (index < 0) {
			return;
		}
		daten.nichtSpeichern(Daten.PATIENT);
		daten.findeAlteTermine(index);
		daten.speichernErlaubt(Daten.PATIENT);
		// Read after findeAlteTermine, so it shows the text that call left on the patient.
		termine.setText(daten.getPatient(index).getTermine());
	}; // void anzeigen()

	/**
	 * Sucht ab heute für jeden Tag und Therapeuten die erste Zeile, ab der die ganze Dauer frei
	 * ist, und lässt den Benutzer in TerminAuswahl wählen.
	 */
	void suchen() {
		int index = liste.getSelectedIndex();
		if (index < 0) {
			return;
		}
		// One row per 10 minutes. For example, "30" is index 2, which gives 3 rows.
		int zeilen = dauer.getSelectedIndex() + 1;
		daten.nichtSpeichern(Daten.PATIENT);
		Vector<Termin> vorschlaege = suche(zeilen, packung.isSelected());
		daten.speichernErlaubt(Daten.PATIENT);
		if (vorschlaege.size() == 0) {
			JOptionPane.showMessageDialog(this, "Keine freien Termine gefunden.", "Termine suchen", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		new TerminAuswahl(daten.getPhysiomat(), daten, zeilen, vorschlaege, daten.getPatient(index), therapie.getText());
		daten.setUpdate();
		// Reselecting fires the list listener, which refreshes the appointment text.
		update(index);
	}; // void suchen()

	/**
	 * @param zeilen Dauer in Kalenderzeilen
	 * @return höchstens MAXVORSCHLAEGE freie Termine (TerminTag)
	 */
	Vector<Termin> suche(int zeilen, boolean mitPackung) {
		Vector<Termin> vorschlaege = new Vector<Termin>(MAXVORSCHLAEGE);
		// getSpalte gives -1 when today lies outside the calendar; the search then starts at the
		// first column.
		int heute = Math.max(daten.getSpalte(new Date()), 0);
		for (int spalte = heute; spalte < daten.getMaxTage(); spalte++) {
			for (int thera = 0; thera < daten.getMaxTherapeuten(); thera++) {
				// Urlaub, Schulung, Krank or Feiertag in row 0 take the whole day.
				int ganzerTag = daten.getTermin(spalte, 0, thera, 0).getArt();
				if (ganzerTag >= Termin.URLAUB && ganzerTag <= Termin.FEIERTAG) {
					continue;
				}
				// The last start row still lets the whole duration end by row 85.
				for (int zeile = 1; zeile + zeilen - 1 <= 85; zeile++) {
					int frei = 0;
					// Every cell TerminAuswahl writes: with Packung the first two rows in package 1.
					while (frei < zeilen && daten.getTermin(spalte, zeile + frei, thera, mitPackung && frei < 2 ? 1 : 0).frei()) {
						frei++;
					}
					if (frei == zeilen) {
						TerminTag t = new TerminTag(daten.getDate(spalte), spalte, zeile, thera);
						t.setPackung(mitPackung);
						vorschlaege.add(t);
						// Capped at 20 across all days and therapists, so later days may never be
						// searched.
						if (vorschlaege.size() == MAXVORSCHLAEGE) {
							return vorschlaege;
						}
						// Only the earliest fitting start per day and therapist is offered.
						break;
					}
				}
			}
		}
		return vorschlaege;
	}; // Vector<Termin> suche(int zeilen, boolean mitPackung)

	/**
	 * Helfermethode um das Ding zu zeigen.
	 */
	public void zeigen() {
		update();
		setVisible(false);
		try {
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
		listenModell.removeAllElements();
		for (int i = 0; i < daten.getMaxPatienten(); i++) {
			Patient p = daten.getPatient(i);
			listenModell.addElement(p.getNachname() + ", " + p.getVorname());
		}
	}; // public void update()

	/**
	 * Füllt die Liste neu und wählt den Patienten an der Stelle index.
	 */
	public void update(int index) {
		update();
		liste.setSelectedIndex(index);
	}; // public void update(int index)

}; // class PatientenFenster extends JInternalFrame
