/*
 * Builds the main window: a desktop holding the calendar, patient, therapist, equipment and login
 * frames, a menu bar and a status bar, and then loads the data. All five frames share the one
 * Daten object, which is given this frame in its constructor. Every menu item goes through the
 * shared MenuActionAdapter to menuEvent, which dispatches on the item's text. The marker file
 * .physiomat/.lauf is created at startup and deleted in ende just before the exit.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Hauptfenster des Physiomaten: Desktop mit den internen Fenstern, Menü und Statusleiste.
 */
public class Physiomat extends JFrame {
	public static final long serialVersionUID = 1L;

	public static final String VERSION = Start.showVersion();

	/**
	 * Indexed by setStatus, so only 0, 1 and 2 are valid; any other value throws
	 * ArrayIndexOutOfBoundsException before aktuellerStatus is shown.
	 */
	private static final String[] STATUS = {"Bereit", "Gespeichert", "Ge\u00e4ndert"};

	private Daten daten;
	private KalenderFenster kalenderfenster;
	private PatientenFenster patientenfenster;
	private TherapeutenFenster therapeutenfenster;
	private AusruestungFenster ausruestungfenster;
	private Anmeldung anmeldung;
	private MenuActionAdapter adapter = new MenuActionAdapter(this);
	private JDesktopPane desktop = new JDesktopPane();

	// Statusleiste
	private JProgressBar balken = new JProgressBar();
	private JLabel titel = new JLabel(" ");
	private JLabel nachricht = new JLabel(" ");
	private JLabel prozent = new JLabel(" ");
	private JLabel status = new JLabel(" ");
	/**
	 * Only the value 2 makes ende ask whether to save.
	 */
	private int aktuellerStatus = 0;
	/**
	 * Datum des Programmstarts; Daten zählt die Kalenderspalten ab dem heutigen Tag.
	 */
	private Date startTag = Daten.stripTime(new Date());

	public Physiomat() {
		this(-1, null);
	}

	public Physiomat(int level) {
		this(level, null);
	}

	/**
	 * Baut das Fenster auf, zeigt es und lädt dann die Daten.
	 * @param level Loglevel, -1 lässt das Level unverändert
	 * @param file die zu ladende Datei oder null für .physiomat/.pdaten.pmt
	 */
	public Physiomat(int level, File file) {
		super("Physiomat");
		// Relative to the working directory; if it cannot be created, the stack trace is printed
		// and startup continues.
		File lauf = new File(".physiomat/.lauf");
		try {
			lauf.getParentFile().mkdirs();
			lauf.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Created before the frames, because each frame constructor takes this Daten.
		daten = new Daten(level, this);
		kalenderfenster = new KalenderFenster(daten);
		kalenderfenster.frame(this);
		patientenfenster = new PatientenFenster(daten);
		therapeutenfenster = new TherapeutenFenster(daten);
		ausruestungfenster = new AusruestungFenster(daten);
		anmeldung = new Anmeldung();
		desktop.add(kalenderfenster);
		desktop.add(patientenfenster);
		desktop.add(therapeutenfenster);
		desktop.add(ausruestungfenster);
		desktop.add(anmeldung);

		JMenuBar menu = new JMenuBar();
		menu.add(menu("Datei", "\u00d6ffnen...", "Speichern", "Speichern unter...", "Beenden"));
		menu.add(menu("Fenster", "Kalender", "Patienten", "Therapeuten", "Ausr\u00fcstung", "Anmeldung"));
		menu.add(menu("Einstellungen", "Druckbreite..."));
		menu.add(menu("Hilfe", "Info"));
		setJMenuBar(menu);

		JPanel leiste = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leiste.add(balken);
		leiste.add(titel);
		leiste.add(nachricht);
		leiste.add(prozent);
		leiste.add(status);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(leiste, BorderLayout.SOUTH);

		// Swing does not close or dispose the frame by itself; closing does only what the adapter
		// registered as window listener does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(adapter);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		// Shown before loading, so the wait cursor and status bar are visible while Daten.init
		// runs.
		setVisible(true);
		setUnstable(true);
		// Daten.init changes the visible views, so it runs on the event dispatch thread.
		try {
			// invokeAndWait blocks the constructor until init has finished; an exception thrown by
			// init arrives wrapped in InvocationTargetException and is only printed.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					daten.init(file);
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A JMenuItem's action command defaults to its text, so these strings must match the
	 * comparisons in menuEvent character for character.
	 */
	private JMenu menu(String name, String... punkte) {
		JMenu m = new JMenu(name);
		for (String punkt : punkte) {
			JMenuItem item = new JMenuItem(punkt);
			item.addActionListener(adapter);
			m.add(item);
		}
		return m;
	}

	/**
	 * Alle Menüpunkte kommen über den MenuActionAdapter hier an.
	 */
	public void menuEvent(ActionEvent e) {
		String befehl = e.getActionCommand();
		if (befehl.equals("\u00d6ffnen...")) {
			JFileChooser wahl = new JFileChooser(".");
			if (wahl.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				setUnstable(true);
				// A false result means loading failed.
				if (!daten.open(wahl.getSelectedFile())) {
					// Daten has already dropped the old data, so the views show the empty state;
					// setUpdate would also mark it for the autosave.
					therapeutenfenster.update();
					kalenderfenster.updateWoche();
					kalenderfenster.update();
					patientenfenster.update();
					setStatusBar("Datei konnte nicht ge\u00f6ffnet werden:", wahl.getSelectedFile().getName());
				}
			}
		} else if (befehl.equals("Speichern")) {
			setUnstable(true);
			daten.save();
		} else if (befehl.equals("Speichern unter...")) {
			JFileChooser wahl = new JFileChooser(".");
			if (wahl.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				setUnstable(true);
				daten.save(wahl.getSelectedFile());
			}
		} else if (befehl.equals("Beenden")) {
			ende();
		} else if (befehl.equals("Kalender")) {
			kalenderfenster.zeigen();
		} else if (befehl.equals("Patienten")) {
			patientenfenster.zeigen();
		} else if (befehl.equals("Therapeuten")) {
			therapeutenfenster.zeigen();
		} else if (befehl.equals("Ausr\u00fcstung")) {
			ausruestungfenster.zeigen();
		} else if (befehl.equals("Anmeldung")) {
			anmeldung.zeigen();
		} else if (befehl.equals("Druckbreite...")) {
			// With null selection values this shows a text field prefilled with the current width;
			// cancelling returns null and changes nothing.
			Object breite = JOptionPane.showInputDialog(this, "Druckbreite (1 bis 999):", "Druckbreite",
					JOptionPane.QUESTION_MESSAGE, null, null, "" + daten.getDruckweite());
			try {
				if (breite != null) {
					// The range 1 to 999 appears only in the prompt and is not checked here; text
					// such as "abc" lands in the NumberFormatException branch.
					daten.setDruckweite(Integer.parseInt(breite.toString().trim()));
				}
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Bitte eine Zahl eingeben.", "Druckbreite", JOptionPane.ERROR_MESSAGE);
			}
		} else if (befehl.equals("Info")) {
			JOptionPane.showMessageDialog(this, "Physiomat\n" + Start.showVersion(0) + "\n" + Start.showVersion(1),
					"Info", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Beendet das Programm; geänderte Daten werden auf Wunsch vorher gespeichert.
	 */
	public void ende() {
		// The && short-circuits, so the question appears only when the status is 2 (changed);
		// answering No still exits without saving.
		if (aktuellerStatus == 2 && JOptionPane.showConfirmDialog(this,
				"Die Daten wurden ge\u00e4ndert. Vor dem Beenden speichern?", "Beenden",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			setUnstable(true);
			daten.save();
		}
		daten.logEnde();
		// Removed after logEnde and right before System.exit, so the marker does not outlive a
		// normal exit.
		new File(".physiomat/.lauf").delete();
		System.exit(0);
	}

	public void nachInit() {
		kalenderfenster.zeigen();
	}

	/**
	 * Wird vom Speicher-Thread alle 5 Minuten aufgerufen: Die Kalenderspalten zählen ab dem
	 * Starttag, nach einem Datumswechsel muss das Programm neu gestartet werden.
	 */
	public void testeZeit() {
		// Compares whole days, for example a start at 23:50 and a check at 00:05 the next day;
		// once the date differs, the message is shown again at every check until the program is
		// restarted.
		if (!startTag.equals(Daten.stripTime(new Date()))) {
			setStatusBar("Das Datum hat sich ge\u00e4ndert. Bitte das Programm neu starten!", "");
		}
	}

	/**
	 * Zeigt die Wartemaus, solange Daten lädt oder speichert.
	 */
	public void setUnstable(boolean unstable) {
		setCursor(Cursor.getPredefinedCursor(unstable ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * @param status 0 bereit, 1 gespeichert, 2 geändert
	 */
	public void setStatus(int status) {
		aktuellerStatus = status;
		this.status.setText(STATUS[status]);
	}

	/**
	 * Sets the bar's maximum together with the three labels; the later overloads change only the
	 * bar value or individual labels.
	 */
	public void setStatusBar(int max, String titel, String nachricht, String prozent) {
		balken.setMaximum(max);
		this.titel.setText(titel);
		this.nachricht.setText(nachricht);
		this.prozent.setText(prozent);
	}

	public void setStatusBar(int wert) {
		balken.setValue(wert);
	}

	public void setStatusBar(int wert, String prozent) {
		balken.setValue(wert);
		this.prozent.setText(prozent);
	}

	public void setStatusBar(String nachricht) {
		this.nachricht.setText(nachricht);
	}

	public void setStatusBar(String nachricht, String text) {
		this.nachricht.setText(nachricht);
		this.prozent.setText(text);
	}

	public KalenderFenster getKalenderFenster() {
		return kalenderfenster;
	}

	public PatientenFenster getPatientenFenster() {
		return patientenfenster;
	}

	public TherapeutenFenster getTherapeutenFenster() {
		return therapeutenfenster;
	}
}
