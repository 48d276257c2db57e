import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that lists the candidate slots as checkboxes; on OK each ticked slot is written
 * into the day plan and the patient's appointment text.
 */
public class TerminAuswahl extends JDialog 
{	
	public static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");
		
	/**
	 * Dauer der Therapie in Zeiteinheiten
	 */
	protected int dauer = 0;
	/**
	 * Vektor mit Zeitpunkten des Tages
	 */
	protected Vector<Termin> termine = new Vector<Termin>(1, 1);
	/**
	 * Referenz an die Mutterinstanz
	 */
	protected Physiomat physiomat;
	/**
	 * Instanz auf globalen Daten-Contaier.
	 */
	protected Daten daten;
	/**
	 * Patient, der die neuen Termine bekommen soll.
	 */
	protected Patient patient;
	/**
	 * String für die Termincommentare.
	 */
	protected String therapie = "";
	
	// GUI - Elemente
	private Container contentPane = this.getContentPane();
	
	private GridBagLayout gbl = new GridBagLayout();
	private GridBagLayout gbl2 = new GridBagLayout();
	private GridBagLayout gbl3 = new GridBagLayout();
	private GridBagLayout gbl4 = new GridBagLayout();
	
	private JPanel cbPanel = new JPanel();
	private JPanel mainPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	
	/**
	 * Checkboxen für die Termine.
	 */
	protected Vector<JCheckBox> checkboxen = new Vector<JCheckBox>(10, 10);
	
	private JButton ok = new JButton("OK");
	private JButton cancel = new JButton("Abbrechen");
	
	/**
	 * Hilfsmethode für das Hinzufügen von GUI-Komponenten. 
	 * Diese Methode für größere Komponenten in einem GridBagLayout.
	 * 
	 * @param c Container, dem die Komponente hinzugefügt werden soll.
	 * @param gbl GridBagLayout, das zum Anordnen verwendet wird.
	 * @param comp Eingefügte Komponente.
	 * @param x X-Koordinate im Layout.
	 * @param y Y-Koordinate im Layout.
	 * @param width Logische Breite im Layout
	 * @param height Logische Höhe im Layout
	 * @param wx relatives Breitengewicht im Vergleich zu den anderen Komponenten (0 = fix, >0 = relativ).
	 * @param wy relatives Höhengewicht im Vergleich zu den anderen Komponenten (0 = fix, >0 = relativ).
	 */
	static void addComponent(Container c, GridBagLayout gbl, Component comp, int x, int y, int width, int height, double wx, double wy) 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbl.setConstraints(comp, gbc);
		c.add(comp);
	}
	
	/**
	 * Hilfsmethode für das Hinzufügen von GUI-Komponenten. 
	 * Diese Methode für kleinere Komponenten in einem GridBagLayout.
	 *  
	 * @param c Container, dem die Komponente hinzugefügt werden soll.
	 * @param gbl GridBagLayout, das zum Anordnen verwendet wird.
	 * @param comp Eingefügte Komponente.
	 * @param x X-Koordinate im Layout.
	 * @param y Y-Koordinate im Layout.
	 * @param width Logische Breite im Layout
	 * @param height Logische Höhe im Layout
	 */
	static void addComponent(Container c, GridBagLayout gbl, Component comp, int x, int y, int width, int height) 
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(comp, gbc);
		c.add(comp);
	}
		
	/**
	 * Standardkonstruktor.
	 * 
	 * @param physiomat Referenz auf die Mutterinstanz.
	 * @param daten Referenz auf principal data container.
	 * @param dauer Anzahl der Zeiteinheiten, die die Therapie belegen wird.
	 * @param termine Die Termine, die für diese Therapie passen.
	 * @param patient Der Patient, für den die Termine reserviert werden sollen.
	 * @param therapie Der Commentarstring für den Termin.
	 */
	public TerminAuswahl(Physiomat physiomat, Daten daten, int dauer, Vector<Termin> termine, Patient patient, String therapie) 
	{
		// The dialog is modal, so the setVisible call at the end of initGUI blocks this
		// constructor until ok() or cancel() disposes the window.
		super(physiomat, "Termine auswählen", true);
		
		this.physiomat = physiomat;
		this.dauer = dauer;
		this.termine = termine;
		this.daten = daten;
		this.patient = patient;
		this.therapie = therapie;
		
		// Must come after the field assignments, because initGUI reads termine, daten and dauer
		// and does not return until the dialog closes.
		initGUI();
	}
	
	/**
	 * Erzeugen der GUI.
	 *
	 */
	private void initGUI()
	{
		setBounds(0, 0, 400, 450);
		setLocationRelativeTo(null);
		mainPanel.setLayout(new BorderLayout());
		cbPanel.setLayout(gbl);
		contentPane.setLayout(gbl3);
		buttonPanel.setLayout(gbl4);
		
		this.ok.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent a){ok();}});
		this.cancel.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent a){cancel();}});
		
		// Checkbox i is built from termine element i, and ok() relies on that index match; every
		// element must be a TerminTag or the cast throws.
		for (int i = 0; i < this.termine.size(); i++)
		{
			TerminTag t = (TerminTag) this.termine.get(i);
			int tag = t.getTag();
			int monat = t.getMonat();
			int jahr = t.getJahr();
			int therapeut = t.getTherapeut();
			int zeit = t.getZeile();
			Therapeut th = daten.getTherapeut(therapeut);
			
			// getZeile is 1-based, so row 1 is shown as UHRZEIT[0].
			JCheckBox cb = new JCheckBox(
					t.getWochentag()+":"+tag+"."+monat+"."+jahr+
					" um " + Daten.UHRZEIT[zeit-1] +
					" bei " + th.getVorname() + " " + th.getNachname());
			addComponent(cbPanel, gbl, cb, 0, i, 1, 1);
			this.checkboxen.add(cb);
		}
		
		JScrollPane jsp = new JScrollPane(cbPanel);

		addComponent(buttonPanel, gbl4, ok, 0, 0, 1, 1);
		addComponent(buttonPanel, gbl4, cancel, 1, 0,1, 1);
		
		mainPanel.add("Center", jsp);
		mainPanel.add("South", buttonPanel);
		
		addComponent(contentPane, gbl3, mainPanel, 0,0,1,1);
		
		this.setVisible(true);
	}
	
	/**
	 * OK wurde gedrückt, im Tagesplan die belegten Termine eintragen.
	 *
	 */
	private void ok()
	{	
		for (int i = 0; i < this.checkboxen.size(); i++)
		{
			if (this.checkboxen.elementAt(i).isSelected())
			{
				TerminTag t = (TerminTag) this.termine.elementAt(i);
				int zeit = t.getZeile();
				// ende is exclusive: zeit 5 and dauer 3 fill rows 5, 6 and 7, and ende is 8.
				int ende = zeit + this.dauer;
				
				// One Termin object is shared by every row the slot occupies.
				Termin termin = new Termin(Termin.PATIENT);
				// The same span shifted to 0-based, e.g. setZeit(4, 7) for rows 5 to 7.
				termin.setZeit(zeit-1, ende-1);
				termin.setPatient(patient, t.getPackung());
				termin.setGeraet(t.getGeraet());
				termin.setTherapie(this.therapie);
				
				int z = 0;
				for(int y = zeit; y < ende; y++)
				{
					// Bei Packungen werden die ersten beiden Einheiten gesondert markiert
					if (t.getPackung())
					{
						// With a pack, dauer 3 gives the flags 1, 1, 0; with dauer below 2 only
						// flag 1 is written.
						if(z < 2)
							daten.setTermin(t.getSpalte(), y, t.getTherapeut(), 1, termin);
						else
							daten.setTermin(t.getSpalte(), y, t.getTherapeut(), 0, termin);
					}
					else
					{
						daten.setTermin(t.getSpalte(), y, t.getTherapeut(), 0, termin);
					}
					
					z++;
				}
			
				int tag;
				int monat;
				int jahr;
				int jahr1;
				int monat1;
				int tag1;
				int stunde1;
				int minute1;
				
				tag = t.getTag();
				monat = t.getMonat();
				jahr = t.getJahr();
				
				// The end label is the time of row ende, the first row after the therapy, so
				// ende-1 must still index UHRZEIT.
				String zaehlerdaten =
					tag + "." + 
					monat + "." + 
					jahr + " um " +
					Daten.UHRZEIT[zeit-1]  + " bis " +
					Daten.UHRZEIT[ende-1];
				
				//Zum Erstellen des Zeitstempels
				Calendar cal1 = Calendar.getInstance();
				
				// Inhalte des Objekts übernehmen
				cal1.setTime(new Date());  
				
				jahr1 = cal1.get(Calendar.YEAR);  
				// Calendar months are 0-based, hence the +1.
				monat1 = cal1.get(Calendar.MONTH) + 1;  
				tag1 = cal1.get(Calendar.DATE);  
				stunde1 = cal1.get(Calendar.HOUR_OF_DAY); 
				minute1 = cal1.get(Calendar.MINUTE);
				
				// Minutes are not zero-padded, so 9:05 appears as 9:5.
				logger.finest("Termin wurde eingetragen:  " + 
						tag1 + "." + monat1 + "." + jahr1 + "(" + stunde1 + ":" + minute1 + ")\n" +
						zaehlerdaten);
				
				// The patient gets the same text as the log line, prefixed with "E: ".
				patient.addTermin(
						"E: " +
						tag1 + "." + monat1 + "." + jahr1 + "(" + stunde1 + ":" + minute1 + ")\n" +
						zaehlerdaten);
			}
		}		
		// Marks the data as changed even when no box was ticked.
		daten.setUnsave();
		dispose();
	}
	
	/**
	 * Fenster schließen.
	 *
	 */
	private void cancel()
	{
		// Nothing is written and the data are not marked as changed.
		dispose();
	}
}
