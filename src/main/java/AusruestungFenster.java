import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Inhalt:
 *  Internal Frame zur Bearbeitung der Ausrüstung samt Bearbeitungsdatum
 * 
 */
public class AusruestungFenster extends JInternalFrame {

	/**
	 * To avoid warning.
	 */
	public static final long serialVersionUID = 1L;


	/**
	 * Der Logger welcher die Nachrichten loggt.
	 */
	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

	/**
	 * Hilfervarible um aktuelle Wert zwischenzui speichern.
	 */
	private int raum = 0;
	
	/**
	 * Hilfervarible um zukuenftige Wert zwischenzui speichern.
	 */
	private int zukunftRaum = 0;
	
	/**
	 * Hilfervarible um Bearbeitungsdatum zu temporaer zu speichern.
	 */
	private Date zukunftRaumDate = new Date();
	
	/**
	 * Hilfervarible um aktuelle Wert zwischenzui speichern.
	 */
	private int strom = 0;
	
	/**
	 * Hilfervarible um zukuenftige Wert zwischenzui speichern.
	 */
	private int zukunftStrom = 0;
	
	/**
	 * Hilfervarible um Bearbeitungsdatum zu temporaer zu speichern.
	 */
	private Date zukunftStromDate = new Date();
	
    /**
     * Zugriff auf die Basisdaten
     */
    private Daten daten;
    
	/**
	 * Grid Bag Tisch.
	 */
	private JPanel tisch;
	
	/**
	 * Dummy Elemente und freie Raeume.
	 */
	private JLabel leer = new JLabel(" ");
	private JLabel leer2 = new JLabel(" ");
	
	/** 
	 * Beschriftung fuer die Anzahl der Arbeitsräume.
	 */
	private JLabel raumLabel = new JLabel("R\u00e4ume ");

	/** 
	 * Beschriftung der Auswahl.
	 */
	private JLabel zukunftRaumLabel = new JLabel(" in Zukunft ");
	
	/** 
	 * Beschriftung fuer das Bearbeitungsdatum.
	 */
	private JLabel zukunftRaumDatumLabel = new JLabel (" ab wann");
	
	/**
	 * Die Combobox welche den aktuellen Wert enthaelt.
	 */
	private JComboBox raumCB = new JComboBox();
	
	/**
	 * Die Combobox welche Wert enthaelt welcher in Zukunft gueltig wird.
	 */
	private JComboBox raumZCB = new JComboBox();
	
	/**
	 * Das Bearbeitungsdatum der Ildee das man in Zukunft die Aus.- und Aufruestung
	 * zeitlich organisiert. 
	 */
	private DateComboBox raumDatum = new DateComboBox(new Date());

	/** 
	 * Beschriftung fuer die Anzahl der Arbeitsgeräte.
	 */
	private JLabel stromLabel = new JLabel("Ger\u00e4te ");

	/** 
	 * Beschriftung der Auswahl.
	 */
	private JLabel zukunftStromLabel = new JLabel(" in Zukunft ");
	
	/** 
	 * Beschriftung fuer das Bearbeitungsdatum.
	 */
	private JLabel zukunftStromDatumLabel = new JLabel (" ab wann");
	
	/**
	 * Die Combobox welche den aktuellen Wert enthaelt.
	 */
	private JComboBox geratCB = new JComboBox();
	
	/**
	 * Die Combobox welche Wert enthaelt welcher in Zukunft gueltig wird.
	 */
	private JComboBox geratZCB = new JComboBox();
	
	/**
	 * Das Bearbeitungsdatum der Ildee das man in Zukunft die Aus.- und Aufruestung
	 * zeitlich organisiert. 
	 */
	private DateComboBox geratDatum = new DateComboBox(new Date());
	
	/**
	 * Speichert den aktuellen Stand in alle Programmteile.
	 */
	private JButton ok = new JButton("OK");
	
	/**
	 * Uebernimmt den bereits gespeicherten aktuellen Stand. Eventuell
	 * geanderte Werte werden ignoriert.
	 */
	private JButton cancel = new JButton("Abbrechen");

	/**
	 * Helfermethode um die Befuellung der einzelnen Container, restlich schnoll,
	 * erstens durch einen Konstruktoraufruf zu erledigen.
	 * Entsprechend der JavaDoc von <code>GridBagLayout</code> sind dann
	 * zusaerztliche Modifikationen an den Container Elementen moeglich.
	 * 
	 * @param c Der Container in den das Element comp eingefuegt werden soll.
	 * @param l Das Layout, eine Instanz des <code>GridBagLayouts</code>
	 * @param comp Die komponente die eingefuegt werden soll, Window Klasse.
	 * @param x Die Position in X Richtung (1,0->0)
	 * @param y Die Position in Y Richtung (0,1->0)
	 * @param w Die Breite im Sinne der Anzahl an Kacheln
	 * @param h Die Hoehe im Sinne der Anzahl an Kacheln
	 */
	static void addComponent (Container c, GridBagLayout l, Component comp, int x, int y, int w, int h) {
		// Every cell fills its grid area and gets equal weight, so all columns and rows share
		// extra space evenly when the frame is resized.
		GridBagConstraints constr = new GridBagConstraints();
		constr.fill = GridBagConstraints.BOTH;
		constr.gridx = x;
		constr.gridy = y;
		constr.gridwidth = w;
		constr.gridheight = h;
		constr.weightx = 1.0;
		constr.weighty = 1.0;
		l.setConstraints(comp, constr);
		c.add(comp);		
	}; // static void addComponent (Container c, GridBagLayout l, Component comp, int x, int y, int w, int h)
	
	/**
	 * Konstruktor Methode
	 * 
	 * @param d Zugriff auf die Basisdaten.
	 */	
	public AusruestungFenster(Daten d) {

		setTitle("Ausr\u00fcstung");
		// 380 by 160 pixels fits three columns and seven grid rows.
		setBounds(0,0,380,160);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);		
		daten = d;
		logger.finest("Ausr\u00fcstungsfenster fast fertig");
		initGui();
		
	}; // public AusruestungFenster
	
	private void initGui() {

		Container c = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		c.setLayout(gbl);
		// The panel and the content pane share one GridBagLayout instance; constraints are stored
		// on that instance for each component.
		tisch = new JPanel(gbl);
		
		// eventuell Buttons noch mit Tooltips versehen, wegen der Verständlichkeit.
		// allgemein und in allen Buttons eine System.out.println(e) oder eine MessageBibliothek
		// für debugging Ausgaben einbauen.

		addComponent ( tisch, gbl, raumLabel, 0, 0, 1, 1);
		addComponent ( tisch, gbl, zukunftRaumLabel, 1, 0, 1, 1);
		addComponent ( tisch, gbl, zukunftRaumDatumLabel, 2, 0, 1, 1);
		addComponent ( tisch, gbl, raumCB, 0, 1, 1, 1);
		addComponent ( tisch, gbl, raumZCB, 1, 1, 1, 1);
		addComponent ( tisch, gbl, raumDatum, 2, 1, 1, 1);
		// Empty label spanning all three columns acts as a spacer row between the room block and
		// the device block.
		addComponent ( tisch, gbl, leer, 0, 2, 3, 1);

		addComponent ( tisch, gbl, stromLabel, 0, 3, 1, 1);
		addComponent ( tisch, gbl, zukunftStromLabel, 1, 3, 1, 1);
		addComponent ( tisch, gbl, zukunftStromDatumLabel, 2, 3, 1, 1);
		addComponent ( tisch, gbl, geratCB, 0, 4, 1, 1);
		addComponent ( tisch, gbl, geratZCB, 1, 4, 1, 1);
		addComponent ( tisch, gbl, geratDatum, 2, 4, 1, 1);
		// Second spacer row, between the device block and the buttons.
		addComponent ( tisch, gbl, leer2, 0, 5, 3, 1);

		addComponent ( tisch, gbl, ok, 0, 6, 1, 1);
		addComponent ( tisch, gbl, cancel, 1, 6, 1, 1);
		ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Ausr\u00fcstung OK\n" +
				raumCB.getSelectedIndex() + " " + raumZCB.getSelectedIndex() + "::" + raumDatum.getDate() + "\n" +
				geratCB.getSelectedIndex() + " " + geratZCB.getSelectedIndex() + "::" + geratDatum.getDate());
			}
			// The selected index is stored as the count, because item i holds the text of i. If
			// the chosen date is not in the future, the future value already becomes the current
			// value.
			Ausrustung raum = new Ausrustung(raumCB.getSelectedIndex(), raumZCB.getSelectedIndex(), raumDatum.getDate());
			Ausrustung gerat = new Ausrustung(geratCB.getSelectedIndex(), geratZCB.getSelectedIndex(), geratDatum.getDate());
			daten.setAusrustung(raum, gerat);
			// The frame is hidden first, then update() reads the stored values back, so a future
			// value whose date has passed now appears as the current value.
			setVisible(false);
			update();
		}}  );
		cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// No values are stored; update() resets the boxes to the values held in the base data.
			setVisible(false);
			update();
		}}  );
		
		// Items 0 to 20 make each index equal its number, for example index 7 shows "7". This
		// range limits the values update() can select.
		for (int i=0; i<=Daten.maxRaume; i++) {
			raumCB.addItem(""+i);
			raumZCB.addItem(""+i);
		}
		for (int i=0; i<=Daten.maxStrom; i++) {
			geratCB.addItem(""+i);
			geratZCB.addItem(""+i);
		}
		// Must come after the items are added, because setSelectedIndex throws
		// IllegalArgumentException for an index beyond the item list, and with no items every
		// index except -1 is out of range.
		update();
		getContentPane().add(tisch);

	}; // private void initGui()
	
	/**
	 * Helfermethode um das Ding zu zeigen.
	 */
	public void zeigen() {
		// Reloads the stored values before showing, so edits left in the boxes from an earlier
		// open are discarded.
		update();
		setVisible(false);
		// Hiding first means the setVisible(true) below applies to the restored frame even if it
		// was already visible.
		try {
		setIcon(false);
		} catch (Exception e) {
			 // A refused deiconify is reported and logged, but the frame is still made visible.
			 JOptionPane.showMessageDialog(this, "Fehler beim deiconifizieren!", "DeIconifizieren", JOptionPane.ERROR_MESSAGE);
			 logger.warning("Fehler beim deiconifizieren");
		}
		setVisible(true);
	}; // public void zeigen

	/**
	 * Uebernimmt die gespeicherten Werte aus den Basisdaten in die Auswahlfelder.
	 */
	public void update() {
		
		// Both values must lie between 0 and 20, or setSelectedIndex throws.
		Ausrustung raum = daten.getRaeume();
		Ausrustung gerat = daten.getGeraete();
		raumCB.setSelectedIndex(raum.getWert());
		raumZCB.setSelectedIndex(raum.getZukunft());
		raumDatum.setDate(raum.getDatum());
		geratCB.setSelectedIndex(gerat.getWert());
		geratZCB.setSelectedIndex(gerat.getZukunft());
		geratDatum.setDate(gerat.getDatum());
		
	}; // public void update()
	
}; // class AusruestungFenster extends JInternalFrame
