import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modaler Dialog, der einen Termin im Kalender einträgt: Art, Patient, Text, Dauer und Packung.
 * Der Dialog bearbeitet die Zeile, in der geklickt wurde, oder den ganzen Termin, der dort über
 * mehrere Zeilen steht; Zeile 0 ist der ganze Tag.
 */
public class Eintrag extends JDialog
{
	public static final long serialVersionUID = 1L;

	private Daten daten;
	private int tag;
	private int therapeut;
	private int paket;
	private int zeile;
	private boolean ganzerTag;

	JComboBox<String> art = new JComboBox<String>(Termin.WERTE);
	JComboBox<String> patient = new JComboBox<String>();
	/**
	 * Kursname bei Kurs, Notiz bei Notiz, Therapie bei Patient
	 */
	JTextField text = new JTextField(20);
	/**
	 * Dauer: 10 bis 120 Minuten, Index + 1 ist die Anzahl der Zeilen.
	 */
	JComboBox<String> dauer = new JComboBox<String>();
	JCheckBox packung = new JCheckBox("Packung");
	JButton ok = new JButton("OK");
	JButton abbrechen = new JButton("Abbrechen");

	/**
	 * Wochenansicht: Spalte 1 + 2i ist Paket 0, 2 + 2i Paket 1 des Tages i der Woche.
	 */
	public Eintrag(Physiomat physiomat, Daten daten, int therapeut, int column, int row)
	{
		this(physiomat, daten, therapeut, column, row, false);
	}

	public Eintrag(Physiomat physiomat, Daten daten, int therapeut, int column, int row, boolean ganzerTag)
	{
		super(physiomat, "Eintrag", true);
		// Week view: day offset is (column - 1) / 2 and the package is (column - 1) % 2. For
		// example, column 4 gives day getWochenAnfang() + 1, package 1.
		init(daten, daten.getWochenAnfang() + (column - 1) / 2, therapeut, (column - 1) % 2, row, ganzerTag);
	}

	/**
	 * Tagesansicht: Spalte 3 (Packungspatient) ist Paket 1, Spalten 1 und 2 sind Paket 0.
	 */
	public Eintrag(Physiomat physiomat, Daten daten, Date datum, int therapeut, int column, int row)
	{
		this(physiomat, daten, datum, therapeut, column, row, false);
	}

	public Eintrag(Physiomat physiomat, Daten daten, Date datum, int therapeut, int column, int row, boolean ganzerTag)
	{
		super(physiomat, "Eintrag", true);
		init(daten, daten.getSpalte(datum), therapeut, column == 3 ? 1 : 0, row, ganzerTag);
	}

	/**
	 * Ansicht aller Therapeuten: immer Paket 0.
	 */
	public Eintrag(boolean alle, Physiomat physiomat, Daten daten, Date datum, int therapeut, int column, int row)
	{
		this(alle, physiomat, daten, datum, therapeut, column, row, false);
	}

	public Eintrag(boolean alle, Physiomat physiomat, Daten daten, Date datum, int therapeut, int column, int row, boolean ganzerTag)
	{
		super(physiomat, "Eintrag", true);
		init(daten, daten.getSpalte(datum), therapeut, 0, row, ganzerTag);
	}

	private void init(Daten daten, int tag, int therapeut, int paket, int zeile, boolean ganzerTag)
	{
		this.daten = daten;
		this.tag = tag;
		this.therapeut = therapeut;
		this.paket = paket;
		this.zeile = zeile;
		this.ganzerTag = ganzerTag;
		// alt is read at the clicked row before zeile is moved to the appointment's first row.
		Termin alt = daten.getTermin(tag, zeile, therapeut, paket);

		for (int i = 0; i < daten.getMaxPatienten(); i++)
		{
			Patient p = daten.getPatient(i);
			patient.addItem(p.getNachname() + ", " + p.getVorname());
		}
		patient.setSelectedIndex(daten.getTerminPatient(alt.getPatient()));
		for (int i = 1; i < 13; i++)
		{
			dauer.addItem(i + "0");
		}
		// A booked entry is changed as a whole: its rows are those of this package that hold the same
		// Termin (shown as ""); with Packung, TerminAuswahl writes the first two into package 1.
		if (!ganzerTag && !alt.frei())
		{
			int ende = zeile + 1;
			// Rows belong to the same appointment only when they hold the identical object (==),
			// not an equal one. The scan stops below row 86, the table's row count.
			while (ende < 86 && daten.getTermin(tag, ende, therapeut, paket) == alt)
			{
				ende++;
			}
			// Stops at row 1, so the whole-day row 0 never becomes part of a timed appointment.
			while (zeile > 1 && daten.getTermin(tag, zeile - 1, therapeut, paket) == alt)
			{
				zeile--;
			}
			// ok() writes from this first row of the appointment, not from the clicked row.
			this.zeile = zeile;
			// The number of rows becomes the duration index, capped at the 12 choices. For
			// example, rows 5 to 7 give ende 8, 3 rows and index 2, which is "30".
			dauer.setSelectedIndex(Math.min(ende - zeile, dauer.getItemCount()) - 1);
		}
		art.setSelectedIndex(alt.getArt());
		packung.setSelected(alt.getPackung());
		switch (alt.getArt())
		{
		case Termin.KURS:
			text.setText(alt.getKurs());
			break;
		case Termin.NOTIZ:
			text.setText(alt.getNotiz());
			break;
		case Termin.PATIENT:
			text.setText(alt.therapie());
			break;
		}

		Calendar datum = Calendar.getInstance();
		datum.setTime(daten.getDate(tag));
		String wann = datum.get(Calendar.DAY_OF_MONTH) + "." + (datum.get(Calendar.MONTH) + 1) + "." + datum.get(Calendar.YEAR)
			+ (ganzerTag ? " ganzer Tag" : " um " + Daten.UHRZEIT[zeile - 1]);
		Therapeut th = daten.getTherapeut(therapeut);

		Container c = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		c.setLayout(gbl);
		TerminAuswahl.addComponent(c, gbl, new JLabel(wann + " bei " + th.getVorname() + " " + th.getNachname()), 0, 0, 2, 1);
		TerminAuswahl.addComponent(c, gbl, new JLabel("Bisher: " + Termin.WERTE[alt.getArt()] + " " + alt.toString()), 0, 1, 2, 1);
		TerminAuswahl.addComponent(c, gbl, new JLabel("Art"), 0, 2, 1, 1);
		TerminAuswahl.addComponent(c, gbl, art, 1, 2, 1, 1);
		TerminAuswahl.addComponent(c, gbl, new JLabel("Patient"), 0, 3, 1, 1);
		TerminAuswahl.addComponent(c, gbl, patient, 1, 3, 1, 1);
		TerminAuswahl.addComponent(c, gbl, new JLabel("Kurs / Notiz / Therapie"), 0, 4, 1, 1);
		TerminAuswahl.addComponent(c, gbl, text, 1, 4, 1, 1);
		TerminAuswahl.addComponent(c, gbl, new JLabel("Dauer (Minuten)"), 0, 5, 1, 1);
		TerminAuswahl.addComponent(c, gbl, dauer, 1, 5, 1, 1);
		TerminAuswahl.addComponent(c, gbl, packung, 1, 6, 1, 1);
		TerminAuswahl.addComponent(c, gbl, ok, 0, 7, 1, 1);
		TerminAuswahl.addComponent(c, gbl, abbrechen, 1, 7, 1, 1);
		dauer.setEnabled(!ganzerTag);

		ok.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent a){ok();}});
		abbrechen.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent a){dispose();}});

		setSize(420, 300);
		setLocationRelativeTo(getOwner());
		// Autosave waits while the dialog is open; setVisible blocks until it closes.
		daten.nichtSpeichern(Daten.EINTRAG);
		try
		{
			setVisible(true);
		}
		finally
		{
			// finally lifts the block even if showing the dialog throws.
			daten.speichernErlaubt(Daten.EINTRAG);
		}
	}

	/**
	 * Schreibt einen neuen Termin in die Zeilen ab der angeklickten, für die ganze Dauer und
	 * höchstens bis Zeile 85; beim ganzen Tag nur in Zeile 0.
	 */
	private void ok()
	{
		int neueArt = art.getSelectedIndex();
		// The list is empty when there are no patients, so the index can be -1.
		if (neueArt == Termin.PATIENT && patient.getSelectedIndex() < 0)
		{
			JOptionPane.showMessageDialog(this, "Bitte einen Patienten w\u00e4hlen.", "Eintrag", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Termin termin = new Termin(neueArt);
		switch (neueArt)
		{
		case Termin.PATIENT:
			termin.setPatient(daten.getPatient(patient.getSelectedIndex()), packung.isSelected());
			termin.setTherapie(text.getText());
			break;
		case Termin.KURS:
			termin.setKurs(text.getText());
			break;
		case Termin.NOTIZ:
			termin.setNotizen(text.getText(), "");
			break;
		}
		// ende is exclusive and capped at 86. For example, row 80 with 120 minutes (index 11)
		// gives min(92, 86) = 86, so rows 80 to 85. A whole day writes only row 0.
		int ende = ganzerTag ? 1 : Math.min(zeile + dauer.getSelectedIndex() + 1, 86);
		if (!ganzerTag)
		{
			// Shifted by one to the UHRZEIT index, since row 1 is UHRZEIT[0]. For example, row 1
			// with 3 rows gives setZeit(0, 3).
			termin.setZeit(zeile - 1, ende - 1);
		}
		for (int z = zeile; z < ende; z++)
		{
			// Every row gets the same Termin object. That identity is what the extent scan above
			// and the ditto mark in the week table rely on.
			daten.setTermin(tag, z, therapeut, paket, termin);
		}
		dispose();
		daten.setUpdate();
	}
}
