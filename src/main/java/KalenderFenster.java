/*
 * Builds an internal calendar window with four tabs: one therapist's week, one therapist's day,
 * all therapists on one day, and a course week. Each tab is a JTable with its own model and cell
 * renderer, all built from the shared Daten. Four DateComboBoxes (dcb, dtcb, adcb, kdcb) and their
 * arrow and "Heute" buttons are kept on one date: each date listener and button writes its date
 * into the other boxes, and the iupdate flag stops these writes from recursing. The two therapist
 * boxes tcbox and ttcbox mirror each other the same way under update and iupdate, set daten's
 * active therapist and then redraw through updateDaten. Mouse and key handlers either mark a row
 * in a renderer or open an Eintrag for the chosen cell, and frame must supply the Physiomat before
 * those paths run.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;

public class KalenderFenster extends JInternalFrame
{
	public static final long serialVersionUID = 1L;
    /**
     * Shared by all instances; info records showing the window and therapist syncs, finest records
     * therapist indexes around edits.
     */
    private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

    /**
     * The four tables, one per tab; derTag's model and renderer are swapped only while printing.
     */
    JTable dieWoche;
    JTable derTag;
    JTable alleTag;
    JTable dieKurse;

    /**
     * Set only through frame and null until then; testeZeitrahmen and every Eintrag dialog use it.
     */
    Physiomat physiomat;
    private Daten daten;

    /**
     * Last date handled by the week box. dcb's listener compares it with != (object identity), so
     * any new Date object from setDate counts as a change.
     */
    Date altesWochenDatum = new Date();
    /**
     * Last date handled by the day boxes; the listeners of dtcb, adcb and kdcb all read and write
     * this one field.
     */
    Date altesTTagDatum = new Date();
    /**
     * True while update() refills the therapist boxes and during a therapist sync; both therapist
     * listeners return at once while it is set.
     */
    private boolean update = false;
    /**
     * True during a date or therapist sync; the date listeners then skip pushing dates to the
     * other boxes, which ends the chain of setDate calls.
     */
    private boolean iupdate = false;

    private MeinWTableModel mtm;
    private MeinKTableModel mktm;
    private MeinTTableModel mttm;
    private MeinATableModel matm;
    private MeinTDruckTableModel mtdtm;
    private MyTableCellRenderer mtcr;
    private MyKursTableCellRenderer mktcr;
    private MyTagesTableCellRenderer mttcr;
    private MyAlleTableCellRenderer matcr;
    /**
     * Index into tcbox of the therapist being shown; update() clamps it to the refilled box, and
     * editAlle sets it from the clicked column.
     */
    private int aktuellerTherapeut = 0;
    private int vorAktuellerTherapeut = 0;


    /**
     * Adds c to container at grid cell (x, y) with fill BOTH; rows becomes gridwidth (cells
     * spanned across) and cols becomes gridheight. Example: (tcbox, 0, 0, 3, 1) spans three
     * columns of row 0.
     */
    static void addComponent(Container container,
        GridBagLayout gridbag,
        Component c,
        int x,
        int y,
        int rows,
        int cols,
        double weightx,
        double weighty)
    {
        // A new constraints object per call keeps the settings of one component from leaking into
        // the next.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = rows;
        gbc.gridheight = cols;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gridbag.setConstraints(c, gbc);
        container.add(c);
    }

    /**
     * Same as the overload above but with both weights at 1.0, so components added this way share
     * extra space evenly in both directions.
     */
    static void addComponent(Container container,
        GridBagLayout gridbag,
        Component c,
        int x,
        int y,
        int rows,
        int cols)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = rows;
        gbc.gridheight = cols;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gridbag.setConstraints(c, gbc);
        container.add(c);
    }


    private JTabbedPane jt     = new JTabbedPane();

    private JPanel therapeutWoche      = new JPanel();
    private JPanel therapeutWochenPanel  = new JPanel();
    private JPanel therapeutTag      = new JPanel();
    private JPanel therapeutTagPanel  = new JPanel();
    private JPanel aTherapeutTag = new JPanel();
    private JPanel aTherapeutTagPanel = new JPanel();
    private JPanel patientenTag  = new JPanel();
    private JPanel kursWochenPanel  = new JPanel();
    private JPanel kursWoche = new JPanel();
    private JLabel wochenLabel = new JLabel("Woche:");
    private JLabel wochenKursLabel = new JLabel("Woche:");
    private JLabel wochenStundenLabel = new JLabel("Wochenstunden:");
    private JComboBox tcbox   = new JComboBox();
    private JComboBox pcbox = new JComboBox();
    private JComboBox bcbox = new JComboBox();
    private JComboBox zcbox = new JComboBox();
    private GridBagLayout gridbag   = new GridBagLayout();
    private GridBagConstraints constraints = new GridBagConstraints();
    private DateComboBox dcb = new DateComboBox(new Date());
    private JButton wochev = new JButton("<");
    private JButton wochen = new JButton(">");
    private JButton vorTag = new JButton("<");
    private JButton nachTag = new JButton(">");
    private JButton vorAlle = new JButton("<");
    private JButton nachAlle = new JButton(">");
    private JButton vorKurs = new JButton("<");
    private JButton nachKurs = new JButton(">");


    private JSplitPane twsp;
    private JButton heuteWoche = new JButton("Heute");
    private JButton druckTag = new JButton("Drucken");


    private JLabel tTagLabel = new JLabel("Datum:");
    private JComboBox ttcbox = new JComboBox();
    private DateComboBox dtcb = new DateComboBox(new Date());
    private JSplitPane ttsp;
    private JButton heuteTag = new JButton("Heute");


    private JLabel aTagLabel = new JLabel("Datum:");
    private JLabel aWochentag = new JLabel();
    private JLabel tagWochentag = new JLabel();
    private DateComboBox adcb = new DateComboBox(new Date());
    private JSplitPane atsp;
    private JButton aHeuteTag = new JButton("Heute");


    private JLabel KTagLabel = new JLabel("Datum:");
    private JLabel KWochentag = new JLabel();
    private DateComboBox kdcb = new DateComboBox(new Date());
    private JSplitPane ktsp;
    private JButton kHeuteTag = new JButton("Heute");


    private JLabel pTagLabel = new JLabel("Datum:");

    /**
     * daten is stored before initGUI, which builds every model and renderer from it and ends in
     * updateWoche, so a null Daten fails there. The therapist boxes stay empty until update() is
     * called.
     */
    public KalenderFenster(Daten daten)
    {
	super();
	setTitle("Kalender");
	setBounds(0,0,900,450);
	setResizable(true);
	setMaximizable(true);
	setIconifiable(true);
	this.daten = daten;
    	initGUI();
    	setClosable(true);
    	// HIDE_ON_CLOSE keeps the frame and its tables alive, so zeigen can show the same instance
    	// again.
    	setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public void ende()
    {
    	setVisible(false);
    }

    /**
     * Hides the frame, de-iconifies it and shows it again. setIcon can throw PropertyVetoException
     * when a listener vetoes; that case is reported in a dialog and the frame is still shown.
     */
    public void zeigen()
    {
    	logger.info("Zeige Kalenderfenster");
    	setVisible(false);
    	try
    	{
        	setIcon(false);
    	}
    	catch(Exception ioe)
    	{
			JOptionPane.showMessageDialog(	this,
											"Fehler beim deiconifizieren!",
											"DeIconifizieren",
											JOptionPane.ERROR_MESSAGE);
    	}
    	setVisible(true);
    }

    public void updateGUI()
    {
    }

    public void initGUI()
    {
	// The tabbed pane fills a vertical BoxLayout. The local gridbag lays out therapeutWochenPanel
	// and gbbag lays out the course panel.
	Container cp = getContentPane();

	GridBagLayout gridbag = new GridBagLayout();
	GridBagLayout gbbag = new GridBagLayout();
	cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

	kursWochenPanel.setLayout(gbbag);

	// Week grid: with column reordering off, view column indexes equal model indexes, which edit
	// relies on when it passes col on to Eintrag.
	mtm = new MeinWTableModel(daten);
	mtm.setDaten(daten);
	dieWoche = new JTable(mtm);
	dieWoche.getTableHeader().setReorderingAllowed(false);
	dieWoche.setColumnSelectionAllowed(false);
	dieWoche.setRowSelectionAllowed(false);
	dieWoche.setModel(mtm);
	// With the tables and headers unregistered from ToolTipManager, no renderer tooltip appears on
	// them.
	ToolTipManager.sharedInstance().unregisterComponent(dieWoche);
	ToolTipManager.sharedInstance().unregisterComponent(dieWoche.getTableHeader());
	mtcr = new MyTableCellRenderer(daten);
	dieWoche.setDefaultRenderer(Object.class, mtcr);
	dieWoche.getTableHeader().setDefaultRenderer(new MyHeaderRenderer());

	dieWoche.addMouseListener(new MouseAdapter()
	{
	    // Each click first clears the marked row with setZeile(-1). A double left click opens edit
	    // for the cell; any other button, single or double, marks the clicked row instead.
	    // updateUI then repaints with the new marker.
	    public void mouseClicked(MouseEvent e)
	    {
	        Point p = e.getPoint();
	        int row = dieWoche.rowAtPoint(p);
	        int col = dieWoche.columnAtPoint(p);
		mtcr.setZeile(-1);
		if (e.getClickCount() == 2)
		{
		    if (e.getButton() == MouseEvent.BUTTON1)
		    {
			edit(row, col);
		    }
		    else
		    {
			mtcr.setZeile(row);
		    }
		}
		else
		{
		    if (e.getButton() != MouseEvent.BUTTON1)
		    {
			mtcr.setZeile(row);
		    }
		}
		dieWoche.updateUI();
	    }
	});

	dieWoche.setFocusTraversalKeysEnabled(true);
	dieWoche.addKeyListener(new KeyAdapter()
	{
	    // Space opens edit on the selected cell and Shift marks the selected row; any other key
	    // only clears the marker. Column 0 is reset to at most 90 pixels after every key.
	    public void keyPressed(KeyEvent e)
	    {
		int row=dieWoche.getSelectedRow();
		int col=dieWoche.getSelectedColumn();
		mtcr.setZeile(-1);
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
	    	{
	    	    edit(row, col);
		}
		else
		{
		    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
		    {
			mtcr.setZeile(row);
		    }
		}
		dieWoche.updateUI();
		dieWoche.getColumnModel().getColumn(0).setMaxWidth(90);
	    }
	});
	dieWoche.updateUI();

	// Day grid for one therapist. While printing it temporarily shows mtdtm with a print renderer,
	// and the finally block of the print listener puts mttm and mttcr back.
	mttm = new MeinTTableModel(daten);
	derTag = new JTable(mttm);
	derTag.getTableHeader().setReorderingAllowed(false);
	derTag.setColumnSelectionAllowed(false);
	derTag.setRowSelectionAllowed(false);
	mttcr = new MyTagesTableCellRenderer(daten);
	derTag.setDefaultRenderer(Object.class, mttcr);
	derTag.getTableHeader().setDefaultRenderer(new MyHeaderRenderer());
	ToolTipManager.sharedInstance().unregisterComponent(derTag);
	ToolTipManager.sharedInstance().unregisterComponent(derTag.getTableHeader());

	derTag.addMouseListener(new MouseAdapter()
	{
	    // Same click rules as the week table, but a double left click goes to editTag.
	    public void mouseClicked(MouseEvent e)
	    {
	        Point p = e.getPoint();
	        int row = derTag.rowAtPoint(p);
	        int col = derTag.columnAtPoint(p);
		mttcr.setZeile(-1);
		if (e.getClickCount() == 2)
		{
		    if (e.getButton() == MouseEvent.BUTTON1)
		    {
			editTag(row, col);
		    }
		    else
		    {
			mttcr.setZeile(row);
		    }
		}
		else
		{
		    if (e.getButton() != MouseEvent.BUTTON1)
		    {
			mttcr.setZeile(row);
		    }
		}
		derTag.updateUI();
	    }
	});

	derTag.setFocusTraversalKeysEnabled(true);
	derTag.addKeyListener(new KeyAdapter()
	{
	    // Unlike the week table, no key clears the marker here; Space edits and Shift moves the
	    // marker to the selected row.
	    public void keyPressed(KeyEvent e)
	    {
		int row=derTag.getSelectedRow();
		int col=derTag.getSelectedColumn();
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
	    	{
	    	    editTag(row, col);
		}
		else
		{
		    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
		    {
			mttcr.setZeile(row);
		    }
		}
		derTag.updateUI();
	    }
	});
	// 90 pixels at setup; update, updateTag and printing later limit column 0 to 60.
	derTag.getColumnModel().getColumn(0).setMaxWidth(90);

	// All therapists for one day; as editAlle shows, column n > 0 belongs to therapist n-1.
	matm = new MeinATableModel(daten);
	alleTag = new JTable(matm);
	alleTag.getColumnModel().getColumn(0).setMaxWidth(90);
	matcr = new MyAlleTableCellRenderer(daten);
	alleTag.setDefaultRenderer(Object.class, matcr);
	alleTag.getTableHeader().setDefaultRenderer(new MyHeaderRenderer());
	ToolTipManager.sharedInstance().unregisterComponent(alleTag);
	ToolTipManager.sharedInstance().unregisterComponent(alleTag.getTableHeader());

	alleTag.addMouseListener(new MouseAdapter()
	{
	    // Same click rules again, with a double left click routed to editAlle.
	    public void mouseClicked(MouseEvent e)
	    {
	        Point p = e.getPoint();
	        int row = alleTag.rowAtPoint(p);
	        int col = alleTag.columnAtPoint(p);

		matcr.setZeile(-1);

		if (e.getClickCount() == 2)
		{
		    if (e.getButton() == MouseEvent.BUTTON1)
		    {
			editAlle(row, col);
		    }
		    else
		    {
			matcr.setZeile(row);
		    }
		}
		else
		{
		    if (e.getButton() != MouseEvent.BUTTON1)
		    {
			matcr.setZeile(row);
		    }
		}
		alleTag.updateUI();
	    }
	});

	alleTag.setFocusTraversalKeysEnabled(true);
	alleTag.addKeyListener(new KeyAdapter()
	{
	    public void keyPressed(KeyEvent e)
	    {
		int row=alleTag.getSelectedRow();
		int col=alleTag.getSelectedColumn();
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
			{
		    editAlle(row,col);
		    }
		else
		{
		    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
		    {
			matcr.setZeile(row);
		    }
		}
		alleTag.updateUI();
	    }
	});

	therapeutWoche.setLayout(new BoxLayout(therapeutWoche,BoxLayout.Y_AXIS));
	therapeutWochenPanel.setLayout(gridbag);

	therapeutTag.setLayout(new BoxLayout(therapeutTag,BoxLayout.Y_AXIS));

	// Course table; updateWoche gives its model and renderer the same Monday as the week tab.
	mktm = new MeinKTableModel(daten);
	mktm.setDaten(daten);
	dieKurse = new JTable(mtm);
	dieKurse.getTableHeader().setReorderingAllowed(false);
	dieKurse.setColumnSelectionAllowed(false);
	dieKurse.setRowSelectionAllowed(false);
	dieKurse.setModel(mktm);
	ToolTipManager.sharedInstance().unregisterComponent(dieKurse);
	ToolTipManager.sharedInstance().unregisterComponent(dieKurse.getTableHeader());
	mktcr = new MyKursTableCellRenderer(daten);
	dieKurse.setDefaultRenderer(Object.class, mktcr);
	dieKurse.getTableHeader().setDefaultRenderer(new MyHeaderRenderer());

	dieKurse.addMouseListener(new MouseAdapter()
	{
	    // Clicks here only move the row marker; a double left click does nothing.
	    public void mouseClicked(MouseEvent e)
	    {
	        Point p = e.getPoint();
	        int row = dieKurse.rowAtPoint(p);
	        int col = dieKurse.columnAtPoint(p);
		mktcr.setZeile(-1);
		if (e.getClickCount() == 2)
		{
		    if (e.getButton() == MouseEvent.BUTTON1)
		    {
		    }
		    else
		    {
			mktcr.setZeile(row);
		    }
		}
		else
		{
		    if (e.getButton() != MouseEvent.BUTTON1)
		    {
			mktcr.setZeile(row);
		    }
		}
		dieKurse.updateUI();
	    }
	});

	dieKurse.setFocusTraversalKeysEnabled(true);
	dieKurse.addKeyListener(new KeyAdapter()
	{
	    // Space does nothing on the course table; Shift marks the selected row.
	    public void keyPressed(KeyEvent e)
	    {
		int row=dieKurse.getSelectedRow();
		int col=dieKurse.getSelectedColumn();
		mktcr.setZeile(-1);
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
	    	{
	    	}
		else
		{
		    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
		    {
			mktcr.setZeile(row);
		    }
		}
		dieKurse.updateUI();
		dieKurse.getColumnModel().getColumn(0).setMaxWidth(90);
	    }
	});
	JScrollPane wochenScroll = new JScrollPane(dieWoche);
	JScrollPane derTagScroll = new JScrollPane(derTag);
	JScrollPane alleTagScroll = new JScrollPane(alleTag);
	JScrollPane kursScroll = new JScrollPane(dieKurse);



	// Week header grid: row 0 holds the therapist box across three cells and the hours label, row
	// 1 the week label, and row 2 back, date box, forward and today.
	addComponent(therapeutWochenPanel,gridbag,tcbox,0,0,3,1);
	tcbox.setPreferredSize(new Dimension(50,20));
	addComponent(therapeutWochenPanel,gridbag,wochenStundenLabel,3,0,3,1);

	addComponent(therapeutWochenPanel,gridbag,wochenLabel,0,1,1,1);



	addComponent(therapeutWochenPanel,gridbag,wochev,0,2,1,1);

	addComponent(therapeutWochenPanel,gridbag,dcb,1,2,1,1);

	addComponent(therapeutWochenPanel,gridbag,wochen,2,2,1,1);

	addComponent(therapeutWochenPanel,gridbag,heuteWoche,3,2,1,1);

	dcb.addActionListener(new ActionListener()
	{
	    // updateWoche runs on every change of dcb, even during another box's sync, so the week tab
	    // follows the day boxes. Only the pushing into the other boxes waits for iupdate to be
	    // false.
	    public void actionPerformed(ActionEvent e)
	    {
		if ((dcb.getDate()) != null)
		{
		    if (dcb.getDate() != altesWochenDatum)
		    {
			updateWoche();
			altesWochenDatum = dcb.getDate();
			// iupdate verhindert, dass sich die Datumsfelder gegenseitig endlos aktualisieren
			if (!iupdate)
			{
			    iupdate = true;
			    nochNicht("Noch nicht fertig: \n" + dcb.getDate());
			    dtcb.setDate(dcb.getDate());
			    adcb.setDate(dcb.getDate());
			    kdcb.setDate(dcb.getDate());
			    // Shows in the status bar whether the date falls inside the calendar; needs
			    // physiomat set.
			    testeZeitrahmen(dcb.getDate());
			    iupdate = false;
			}
		    }
		}
	    }
	});

	heuteWoche.addActionListener(new ActionListener()
	{
	    // Sets dcb to now, then copies the date dcb reports back into all four boxes so they share
	    // one value.
	    public void actionPerformed(ActionEvent e)
	    {
		   dcb.setDate(new Date());
		   Date d = dcb.getDate();
		   Calendar cd2 = Calendar.getInstance();
		   cd2.setTime(d);
		   dcb.setDate(cd2.getTime());
		   dtcb.setDate(cd2.getTime());
		   adcb.setDate(cd2.getTime());
		   kdcb.setDate(cd2.getTime());
	    }
	});

	wochev.addActionListener(new ActionListener()
	{
	    // Moves all four boxes seven days back from dcb's date. Calendar.add carries across month
	    // and year ends: the 3rd becomes the 27th of a preceding 31-day month.
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = dcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,-7);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
	    }
	});

	wochen.addActionListener(new ActionListener()
	{
	    // Seven days forward, handled the same way as the back button.
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = dcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,7);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
	    }
	});

	// String concatenation, not arithmetic: i from 1 to 12 adds "10", "20", up to "120".
	for (int i = 1; i < 13; i++)
	{
	    zcbox.addItem(i + "0");
	}

	tcbox.addActionListener(new ActionListener()
    	{
		// Runs only outside a refill (update) and outside any sync (iupdate). Both flags are set
		// before ttcbox.setSelectedItem, so ttcbox's own listener returns at once and the boxes
		// mirror without looping. The selected index then becomes daten's active therapist, and
		// updateDaten redraws.
		public void actionPerformed(ActionEvent e)
		{
			if (!update)
			{
			if (!iupdate)
			{
				update = true;
				iupdate = true;


				ttcbox.setSelectedItem(tcbox.getSelectedItem());
				logger.info("\n tcbox: " + tcbox.getSelectedItem()
					+ "\nttcbox: " + ttcbox.getSelectedItem());
				aktuellerTherapeut = tcbox.getSelectedIndex();
				daten.setaktivenTherapeuten(aktuellerTherapeut);

				updateDaten();

				iupdate = false;
				update = false;
			}
			}
		}
    	});

	
	// Day header row 0: therapist box, weekday label, back, date box, forward, today, print.
	addComponent(therapeutTagPanel,gridbag,ttcbox,0,0,1,1);

	addComponent(therapeutTagPanel,gridbag,tagWochentag,1,0,1,1);

	addComponent(therapeutTagPanel,gridbag,vorTag,2,0,1,1);

	addComponent(therapeutTagPanel,gridbag,dtcb,3,0,1,1);

	addComponent(therapeutTagPanel,gridbag,nachTag,4,0,1,1);

	addComponent(therapeutTagPanel,gridbag,heuteTag,5,0,1,1);
	addComponent(therapeutTagPanel,gridbag,druckTag,6,0,1,1);

	druckTag.addActionListener(new ActionListener()
	{
	    // Header text is "Vorname Nachname : d.m." for the active therapist and dtcb's date.
	    // Calendar.MONTH counts from 0, so day 5 with MONTH 2 prints "5.3."; the footer puts the
	    // page number into {0}.
	    public void actionPerformed(ActionEvent e)
	    {
		Rectangle r = getBounds();
		try
		{
		    Therapeut ther = daten.getTherapeut
			(daten.getAktivenTherapeuten());
		    Date datum = dtcb.getDate();
		    Calendar cd = Calendar.getInstance();
		    cd.setTime(datum);
		    String message0 = ther.getVorname() + " " + ther.getNachname()
				+ " : "
				+ cd.get(Calendar.DAY_OF_MONTH) + "."
				+ (cd.get(Calendar.MONTH)+1) + ".";
		    MessageFormat headerFormat = new MessageFormat("" + message0);
		    MessageFormat footerFormat = new MessageFormat("Seite {0}");

		    // Printing swaps in a separate model and renderer for derTag; the finally block
		    // restores mttm, mttcr and the window bounds, also when print throws.
		    mtdtm = new MeinTDruckTableModel(daten, datum);
		    mtdtm.setDatum(cd);

		    MyTagesDruckTableCellRenderer myTagesDruckRenderer
			= new MyTagesDruckTableCellRenderer(daten);
		    derTag.setDefaultRenderer(Object.class, myTagesDruckRenderer);
		    derTag.setModel(mtdtm);
		    // Setting a model rebuilds the table's columns, so the 60-pixel limit for column 0 is
		    // set again after updateUI.
		    derTag.getColumnModel().getColumn(0).setMaxWidth(60);
		    derTag.updateUI();
		    derTag.getColumnModel().getColumn(0).setMaxWidth(60);

		    // Position and height are kept and only the width becomes daten.getDruckweite(), so
		    // doLayout sizes the table to print width before printing.
		    int x = (int) r.getX();
		    int y = (int) r.getY();
		    int height = (int) r.getHeight();
		    int druckBreite = daten.getDruckweite();
		    // Fenster fuer den Druck vorübergehend auf Druckbreite setzen
		    setBounds(x, y, druckBreite, height);

		    derTag.doLayout();

		    // FIT_WIDTH scales the table to the page width, and the first true shows the print
		    // dialog first.
		    derTag.print(JTable.PrintMode.FIT_WIDTH, headerFormat, footerFormat, true, null, true);
		}
		catch (PrinterException pe)
		{
		    // A cancelled dialog makes print return false without throwing; only a
		    // PrinterException reaches this handler, and it is only written to standard error.
		    pe.printStackTrace();
		}
		finally
		{
		    setBounds(r);

		    derTag.setModel(mttm);
		    derTag.setDefaultRenderer(Object.class, mttcr);
		    derTag.updateUI();
		    derTag.getColumnModel().getColumn(0).setMaxWidth(60);
		}
	    }
	});

	dtcb.addActionListener(new ActionListener()
	{
	    // Unlike dcb's listener, everything here, including recording altesTTagDatum and
	    // updateTag, runs only when no sync is in progress.
	    public void actionPerformed(ActionEvent e)
	    {
		if ((dtcb.getDate()) != null)
		{
		    if (dtcb.getDate() != altesTTagDatum)
		    {
			if (!iupdate)
			{
			    iupdate = true;
			    nochNicht("Noch nicht fertig: \n" + dtcb.getDate());
			    altesTTagDatum = dtcb.getDate();
			    dcb.setDate(dtcb.getDate());
			    adcb.setDate(dtcb.getDate());
			    kdcb.setDate(dtcb.getDate());
			    testeZeitrahmen(dtcb.getDate());
			    updateTag(dtcb.getDate());
			    iupdate = false;
			}
		    }
		}
	    }
	});

	ttcbox.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
			// Like tcbox's listener, this one ignores the selection events of update()'s addItem.
			if (!update && !iupdate)
			{
			update = true;
			iupdate = true;
			tcbox.setSelectedItem(ttcbox.getSelectedItem());
			logger.info("\n tcbox: " + tcbox.getSelectedItem()
				+ "\nttcbox: " + ttcbox.getSelectedItem());
			// The index is read from tcbox after mirroring, so both boxes point at the same
			// position for daten.
			aktuellerTherapeut = tcbox.getSelectedIndex();
			daten.setaktivenTherapeuten(aktuellerTherapeut);

				updateDaten();
			iupdate = false;
			update = false;
			}
	    }
	});

	heuteTag.addActionListener(new ActionListener()
	{
	    // updateTag is called directly after the four setDate calls, so the day tables follow the
	    // new date even when iupdate keeps the box listeners from doing it.
	    public void actionPerformed(ActionEvent e)
	    {
		   dtcb.setDate(new Date());
		   Date d = dtcb.getDate();
		   Calendar cd2 = Calendar.getInstance();
		   cd2.setTime(d);
		   dcb.setDate(cd2.getTime());
		   dtcb.setDate(cd2.getTime());
		   adcb.setDate(cd2.getTime());
		   kdcb.setDate(cd2.getTime());
		   updateTag(cd2.getTime());
	    }
	});

	vorTag.addActionListener(new ActionListener()
	{
	    // One day back from dtcb's date, for example from the 1st of a month to the last day of
	    // the month before, written into all boxes including the week box.
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = dtcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,-1);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
		   updateTag(cd.getTime());
	    }
	});

	nachTag.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = dtcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,+1);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
		   updateTag(cd.getTime());
	    }
	});

	// The all-therapists header has no therapist box; its row starts at grid column 1.
	addComponent(aTherapeutTagPanel,gridbag,aWochentag,1,0,1,1);

	addComponent(aTherapeutTagPanel,gridbag,vorAlle,2,0,1,1);

	addComponent(aTherapeutTagPanel,gridbag,adcb,3,0,1,1);

	addComponent(aTherapeutTagPanel,gridbag,nachAlle,4,0,1,1);

	addComponent(aTherapeutTagPanel,gridbag,aHeuteTag,5,0,1,1);

	aHeuteTag.addActionListener(new ActionListener()
	{
	    // Same as the day tab's today button, starting from adcb.
	    public void actionPerformed(ActionEvent e)
	    {
		   adcb.setDate(new Date());
		   Date d = adcb.getDate();
		   Calendar cd2 = Calendar.getInstance();
		   cd2.setTime(d);
		   dcb.setDate(cd2.getTime());
		   dtcb.setDate(cd2.getTime());
		   adcb.setDate(cd2.getTime());
		   kdcb.setDate(cd2.getTime());
		   updateTag(cd2.getTime());
	    }
	});

	nachAlle.addActionListener(new ActionListener()
	{
	    // One day forward from adcb's date, written into all four boxes, then updateTag.
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = adcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,+1);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
		   updateTag(cd.getTime());
	    }
	});

	vorAlle.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		   Date d = adcb.getDate();
		   Calendar cd = Calendar.getInstance();
		   cd.setTime(d);
		   cd.add(Calendar.DATE,-1);
		   dcb.setDate(cd.getTime());
		   dtcb.setDate(cd.getTime());
		   adcb.setDate(cd.getTime());
		   kdcb.setDate(cd.getTime());
		   updateTag(cd.getTime());
	    }
	});

	adcb.addActionListener(new ActionListener()
	{
	    // Same steps as dtcb's listener, sharing altesTTagDatum with it.
	    public void actionPerformed(ActionEvent e)
	    {
		if ((adcb.getDate()) != null)
		{
		    if (adcb.getDate() != altesTTagDatum)
		    {
			if (!iupdate)
			{
			    iupdate = true;
			    nochNicht("Noch nicht fertig: \n" + adcb.getDate());
			    altesTTagDatum = adcb.getDate();
			    dcb.setDate(adcb.getDate());
			    dtcb.setDate(adcb.getDate());
			    kdcb.setDate(adcb.getDate());
			    testeZeitrahmen(adcb.getDate());

			    updateTag(adcb.getDate());
			    iupdate = false;
			}
		    }
		}
	    }
	});

	// Course header: the week label spans five cells in row 0, and the navigation sits in row 1
	// from column 1.
	addComponent(kursWochenPanel,gbbag,wochenKursLabel,0,0,5,1);

	addComponent(kursWochenPanel,gbbag,vorKurs,1,1,1,1);

	addComponent(kursWochenPanel,gbbag,kdcb,2,1,1,1);

	addComponent(kursWochenPanel,gbbag,nachKurs,3,1,1,1);

	addComponent(kursWochenPanel,gbbag,kHeuteTag,4,1,1,1);

	kHeuteTag.addActionListener(new ActionListener()
	{
	    // Today for the course tab: all four boxes take kdcb's value, then updateTag runs.
	    public void actionPerformed(ActionEvent e)
	    {
		kdcb.setDate(new Date());
		Date d = kdcb.getDate();
		Calendar cd2 = Calendar.getInstance();
		cd2.setTime(d);
		dcb.setDate(cd2.getTime());
		dtcb.setDate(cd2.getTime());
		adcb.setDate(cd2.getTime());
		kdcb.setDate(cd2.getTime());
		updateTag(cd2.getTime());
	    }
	});
	nachKurs.addActionListener(new ActionListener()
	{
	    // Seven days forward from kdcb's date; unlike the week buttons, this one also calls
	    // updateTag.
	    public void actionPerformed(ActionEvent e)
	    {
		Date d = kdcb.getDate();
		Calendar cd = Calendar.getInstance();
		cd.setTime(d);
		cd.add(Calendar.DATE,+7);
		dtcb.setDate(cd.getTime());
		dcb.setDate(cd.getTime());
		adcb.setDate(cd.getTime());
		kdcb.setDate(cd.getTime());
		updateTag(cd.getTime());
	    }
	});
	vorKurs.addActionListener(new ActionListener()
	{
	    // Seven days back from kdcb's date, with updateTag as in the forward button.
	    public void actionPerformed(ActionEvent e)
	    {
		Date d = kdcb.getDate();
		Calendar cd = Calendar.getInstance();
		cd.setTime(d);
		cd.add(Calendar.DATE,-7);
		dtcb.setDate(cd.getTime());
		dcb.setDate(cd.getTime());
		adcb.setDate(cd.getTime());
		kdcb.setDate(cd.getTime());
		updateTag(cd.getTime());
	    }
	});

	kdcb.addActionListener(new ActionListener()
	{
	    // Same steps as the other day-box listeners, also sharing altesTTagDatum.
	    public void actionPerformed(ActionEvent e)
	    {
		if ((kdcb.getDate()) != null)
		{
		    if (kdcb.getDate() != altesTTagDatum)
		    {
			if (!iupdate)
			{
			    iupdate = true;
			    nochNicht("Noch nicht fertig: \n" + kdcb.getDate());
			    altesTTagDatum = kdcb.getDate();
			    dcb.setDate(kdcb.getDate());
			    adcb.setDate(kdcb.getDate());
			    dtcb.setDate(kdcb.getDate());
			    testeZeitrahmen(kdcb.getDate());
			    updateTag(kdcb.getDate());
			    iupdate = false;
			}
		    }
		}
	    }
	});

	therapeutWoche.add(new JScrollPane(therapeutWochenPanel));

	therapeutTag.add(therapeutTagPanel);
	therapeutTag.add(derTagScroll);

	// Header panel on top and table below; the 80-pixel divider leaves room for the three header
	// rows.
	twsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				therapeutWoche,
				wochenScroll);
	twsp.setOneTouchExpandable(true);
	twsp.setDividerLocation(80);

	ttsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				therapeutTag,
				derTagScroll);
	ttsp.setOneTouchExpandable(true);

	aTherapeutTag.add(aTherapeutTagPanel);
	aTherapeutTag.add(alleTagScroll);

	atsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				aTherapeutTag,
				alleTagScroll);
	atsp.setOneTouchExpandable(true);

	kursWoche.add(kursWochenPanel);
	kursWoche.add(kursScroll);

	ktsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				kursWoche,
				kursScroll);
	ktsp.setOneTouchExpandable(true);

	// Tab order fixes the indexes: week 0, day 1, all therapists 2, courses 3.
	jt.addTab("Therapeut Woche", twsp);
	jt.addTab("Therapeut Tag", ttsp);
	jt.addTab("Alle Therapeuten", atsp);
	jt.addTab("Kurse Gesamtansicht", ktsp);
	jt.setBounds(0, 0, 900, 450);
	cp.add(jt);

	// Starts the week labels and renderers on dcb's date. updateWoche calls daten.setWochenAnfang
	// before its own null check, so daten must be set here.
	updateWoche();
    }

    public void nochNicht()
    {

    }

    public void nochNicht(String message)
    {

    }

    /**
     * Opens an Eintrag for a week cell. Column 0, or any column when daten has no therapists, does
     * nothing, and nothing opens while daten.getWochenAnfang() is -1. Row 0 uses the constructor
     * with the extra true flag and other rows the plain one. Afterwards tcbox is set back to the
     * index read before; JComboBox fires an action event on that, so the views redraw through
     * updateDaten when no flag is set.
     */
    public void edit(int row, int column)
    {
	int spalte = column;
	if (daten.getMaxTherapeuten() == 0)
	{
	    spalte = 0;
	}
	if (spalte != 0)
	{
	    aktuellerTherapeut = tcbox.getSelectedIndex();
	    vorAktuellerTherapeut = aktuellerTherapeut;
	    daten.setaktivenTherapeuten(aktuellerTherapeut);
	    logger.finest("Aktueller Therapeut: " + aktuellerTherapeut);
	    if (daten.getWochenAnfang() != -1)
	    {
		if (row != 0)
		{
		    new Eintrag(physiomat, daten,
			tcbox.getSelectedIndex(), column, row);
		}
		else
		{
		    new Eintrag(physiomat, daten,
			tcbox.getSelectedIndex(), column, row, true);
		}
	    }
	    tcbox.setSelectedIndex(vorAktuellerTherapeut);
	    logger.finest("Aktueller Therapeut: " + aktuellerTherapeut);
	}
    }

    /**
     * Same gate for an empty therapist list, and the column is also forced to 0 when dtcb's date
     * has no calendar column (getSpalte -1). The Eintrag gets dtcb's date and ttcbox's index,
     * while daten's active therapist comes from tcbox; after any sync both boxes hold the same
     * index.
     */
    public void editTag(int row, int column)
    {
	int spalte = column;
	if (daten.getMaxTherapeuten() == 0)
	{
	    spalte = 0;
	}
	aktuellerTherapeut = tcbox.getSelectedIndex();
	vorAktuellerTherapeut = aktuellerTherapeut;
	daten.setaktivenTherapeuten(aktuellerTherapeut);
	logger.finest("Aktueller Therapeut: " + aktuellerTherapeut);
	int testSpalte = daten.getSpalte(dtcb.getDate());
	if (testSpalte == -1)
	{
	    spalte = 0;
	}
	if (spalte != 0)
	{
	    if (row != 0)
	    {
		new Eintrag(physiomat, daten,
			dtcb.getDate(), ttcbox.getSelectedIndex(), column, row);
	    }
	    else
	    {
		new Eintrag(physiomat, daten,
				dtcb.getDate(), ttcbox.getSelectedIndex(), column, row, true);
	    }
	    tcbox.setSelectedIndex(vorAktuellerTherapeut);
	    logger.finest("Aktueller Therapeut: " + aktuellerTherapeut);
	}
    }

    /**
     * Opens an Eintrag for one therapist on adcb's date, with the clicked column choosing the
     * therapist: column 3 means index 2. Column 0, a click outside the table (column -1, therapist
     * -2), an empty therapist list or a date outside the calendar all lead to the warning instead.
     */
    public void editAlle(int row, int column)
    {
	// Spalte 0 enthaelt die Uhrzeit, die Therapeuten beginnen ab Spalte 1
	int therapeut = column -1;
	if (daten.getMaxTherapeuten() == 0)
	{
	    column = 0;
	}
	aktuellerTherapeut = therapeut;
	vorAktuellerTherapeut = aktuellerTherapeut;
	int testSpalte = daten.getSpalte(adcb.getDate());
	if (testSpalte == -1)
	{
	    column = 0;
	}
	if ((column > 0) && (therapeut >= 0))
	{
	    if (row != 0)
	    {
		// For a normal row, tcbox first switches to the clicked therapist, so the week and day
		// tabs show that person too.
		tcbox.setSelectedIndex(vorAktuellerTherapeut);
		new Eintrag(true, physiomat, daten, adcb.getDate(), therapeut, column, row);
	    }
	    else
	    {
		new Eintrag(true, physiomat, daten, adcb.getDate(), therapeut, column, row, true);
	    }
	    tcbox.setSelectedIndex(vorAktuellerTherapeut);
	    alleTag.getColumnModel().getColumn(0).setMaxWidth(60);
	}
	else
	{
	    logger.warning("H\u00e4??? Falsche Spalte gedr\u00fcckt?!?"
		+ "\nSpalte: " + therapeut
		+ "\nZeile(row): " + row
		+ "\nSpalte(column): " + column
		+ "\nMaxTherapeuten: " + daten.getMaxTherapeuten());
	}
    }

    /**
     * Must be called before any date change reaches testeZeitrahmen and before any edit, since
     * both use physiomat.
     */
    public void frame(Physiomat parent)
    {
	physiomat = parent;
    }

    public void setDaten(Daten daten)
    {
	this.daten = daten;
    }

    /**
     * This refills both therapist boxes from daten. The update flag suppresses the listeners of
     * both boxes while items are added.
     */
    public void update()
    {
		update = true;
	tcbox.removeAllItems();
    ttcbox.removeAllItems();
	for (int i = 0; i < daten.getMaxTherapeuten(); i++)
	{
	    // Both boxes get the same labels in the same order, so an index means the same therapist
	    // in tcbox, ttcbox and daten.
	    Therapeut obj = daten.getTherapeut(i);
	    tcbox.addItem(obj.getVorname() + " " + obj.getNachname());
	    ttcbox.addItem(obj.getVorname() + " " + obj.getNachname());
	}
	// update is cleared before the selection below, so tcbox's listener runs for it and passes it
	// on to ttcbox and updateDaten. For example, aktuellerTherapeut 4 with three therapists left
	// selects index 2.
	update = false;
	// aktuellerTherapeut is clamped to the refilled box: the last item after deletions, the
	// first when none was chosen, and -1 when the box is empty.
	tcbox.setSelectedIndex(Math.min(Math.max(aktuellerTherapeut, 0), tcbox.getItemCount() - 1));
	logger.finest("Aktueller Therapeut: " + aktuellerTherapeut);
	// Structure-changed events make each JTable rebuild its columns from the model, which drops
	// earlier width limits; this is why column 0 is limited to 60 pixels again afterwards.
	mtm.fireTableDataChanged();
	mtm.fireTableStructureChanged();
	mktm.fireTableDataChanged();
	mktm.fireTableStructureChanged();
	mttm.fireTableDataChanged();
	mttm.fireTableStructureChanged();
	matm.fireTableDataChanged();
	matm.fireTableStructureChanged();
	alleTag.getColumnModel().getColumn(0).setMaxWidth(60);
	dieWoche.getColumnModel().getColumn(0).setMaxWidth(60);
	derTag.getColumnModel().getColumn(0).setMaxWidth(60);
	dieKurse.getColumnModel().getColumn(0).setMaxWidth(60);
    }

    /**
     * Finds Monday and Saturday of dcb's week and gives the Monday to the week and course models,
     * their renderers and daten. It then rewrites the hours label and both week labels.
     */
    public void updateWoche()
    {
	Calendar jetzt = Calendar.getInstance();
	Calendar montag = Calendar.getInstance();
	Calendar sonnabend = Calendar.getInstance();
	jetzt.setTime(dcb.getDate());
	montag.setTime(dcb.getDate());
	sonnabend.setTime(dcb.getDate());


	String wochentag ="";
	// Goes from 1 on Monday up by 2 per day to 13 on Sunday and is handed to mtcr.setFarben.
	int color = 0;
	// DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday. The week is Monday to Saturday, so each branch
	// moves montag back to Monday and sonnabend forward to Saturday. Example: Wednesday (4) gives
	// montag -2 and sonnabend +3.
	if(jetzt.get(Calendar.DAY_OF_WEEK) == 2)
	{
	    wochentag = "Montag";
	    sonnabend.add(Calendar.DAY_OF_MONTH,5);
	    color = 1;
	}
	else
	{
	    if(jetzt.get(Calendar.DAY_OF_WEEK) == 3)
	    {
		wochentag = "Dienstag";
		montag.add(Calendar.DAY_OF_MONTH,-1);
		sonnabend.add(Calendar.DAY_OF_MONTH,4);
		color = 3;
	    }
	    else
	    {
		if(jetzt.get(Calendar.DAY_OF_WEEK) == 4)
		{
		    wochentag = "Mittwoch";
		    montag.add(Calendar.DAY_OF_MONTH,-2);
		    sonnabend.add(Calendar.DAY_OF_MONTH,3);
		    color = 5;
		}
		else
		{
		    if(jetzt.get(Calendar.DAY_OF_WEEK) == 5)
		    {
			wochentag = "Donnerstag";
			montag.add(Calendar.DAY_OF_MONTH,-3);
			sonnabend.add(Calendar.DAY_OF_MONTH,2);
			color = 7;
		    }
		    else
		    {
			if(jetzt.get(Calendar.DAY_OF_WEEK) == 6)
			{
			    wochentag = "Freitag";
			    montag.add(Calendar.DAY_OF_MONTH,-4);
			    sonnabend.add(Calendar.DAY_OF_MONTH,1);
			    color = 9;
			}
			else
			{
			    if(jetzt.get(Calendar.DAY_OF_WEEK) == 7)
			    {
				// On Saturday sonnabend already is the last day of the week, so only montag moves
				// (-5).
				wochentag = "Sonnabend";
				montag.add(Calendar.DAY_OF_MONTH,-5);
				color = 11;
			    }
			    else
			    {
				// A Sunday is put into the week before it: montag -6 and sonnabend -1 (the Saturday
				// before).
				if(jetzt.get(Calendar.DAY_OF_WEEK) == 1)
				{
				    wochentag = "Sonntag";
				    montag.add(Calendar.DAY_OF_MONTH,-6);
				    sonnabend.add(Calendar.DAY_OF_MONTH,-1);
				    color = 13;
				}
			    }
			}
		    }
		}
	    }
	}

	// Calendar.MONTH counts from 0, hence the +1 in the labels below: MONTH 11 prints as 12.
	int mJahr = montag.get(Calendar.YEAR);
	int mMonat = montag.get(Calendar.MONTH);
	int mTag = montag.get(Calendar.DAY_OF_MONTH);

	int sJahr = sonnabend.get(Calendar.YEAR);
	int sMonat = sonnabend.get(Calendar.MONTH);
	int sTag = sonnabend.get(Calendar.DAY_OF_MONTH);

	// Both bounds and "now" are taken at midnight, so dcb's time of day does not move today out
	// of the week.
	long mDatum = Daten.stripTime(montag.getTime()).getTime();
	long sDatum = Daten.stripTime(sonnabend.getTime()).getTime();
	long jetztDatum = Daten.stripTime(new Date()).getTime();

	// aktuelle Woche hervorheben
	if (	(mDatum <= jetztDatum)
	     && (jetztDatum <= sDatum))
	{
	    // The same color value reaches the renderer in both cases. Only the highlight flag depends
	    // on whether today lies within montag..sonnabend.
	    mtcr.setFarben(true, color);
	} else {
	    mtcr.setFarben(false, color);
	}
	// By now montag holds the Monday, so each receiver below is given that day.
	mtm.setSpaltenDatum(montag);
	mtcr.setWochenDatum(montag);
	mktm.setSpaltenDatum(montag);
	mktcr.setWochenDatum(montag);
	daten.setWochenAnfang(montag);
	// Reads "Wochenstunden: a/b (c)", with the three numbers from daten for tcbox's selected
	// index.
	wochenStundenLabel.setText("Wochenstunden: "
	    + daten.getWochenStunden(tcbox.getSelectedIndex())
	    + "/" + daten.getMaxWochenStunden(tcbox.getSelectedIndex())
	    + " (" + daten.getAlleWochenStunden(tcbox.getSelectedIndex()) + ")");
    	dieWoche.updateUI();
    	dieWoche.getColumnModel().getColumn(0).setMaxWidth(60);

	wochenLabel.setText("Woche: "
    	    + mTag + "." + (mMonat + 1) + ". " + mJahr + "  "
    	    + "-" + "  " + sTag + "." + (sMonat + 1) + ". " + sJahr);
	wochenKursLabel.setText("Woche: "
    	    + mTag + "." + (mMonat + 1) + ". " + mJahr + "  "
    	    + "-" + "  " + sTag + "." + (sMonat + 1) + ". " + sJahr);
	if (daten != null)
	{
	    // getSpalte maps a date to a calendar column, -1 outside it; here both values are only
	    // logged.
	    int spalteM = daten.getSpalte(montag.getTime());
	    int spalteS = daten.getSpalte(sonnabend.getTime());
	    logger.finest("Woche von Spalte: " + spalteM
		+ " bis " + spalteS);
	}
    }

    /**
     * Points the day and all-therapists models at editDatum, gives both renderers its calendar
     * column (-1 outside the calendar) and records the day in daten, then writes the short weekday
     * into both weekday labels.
     */
    private void updateTag(Date editDatum)
    {
	Calendar jetzt = Calendar.getInstance();

	jetzt.setTime(editDatum);
	mttm.setDatum(jetzt);
	matm.setDatum(jetzt);
	mttcr.setTagesSpalte(daten.getSpalte(jetzt.getTime()));
	matcr.setTagesSpalte(daten.getSpalte(jetzt.getTime()));
	daten.setWochenTag(jetzt);
	derTag.getColumnModel().getColumn(0).setMaxWidth(60);
	alleTag.getColumnModel().getColumn(0).setMaxWidth(60);

	String wochentag = "";
	// DAY_OF_WEEK 1 is Sunday, so 4 yields "Mi".
	switch (jetzt.get(Calendar.DAY_OF_WEEK))
	{
		case 1:
		    wochentag = "So";
		    break;
		case 2:
		    wochentag = "Mo";
		    break;
		case 3:
		    wochentag = "Di";
		    break;
		case 4:
		    wochentag = "Mi";
		    break;
		case 5:
		    wochentag = "Do";
		    break;
		case 6:
		    wochentag = "Fr";
		    break;
		case 7:
		    wochentag = "Sa";
		    break;
	}
	aWochentag.setText(wochentag);
	tagWochentag.setText(wochentag);
    }

    /**
     * Reports in the status bar whether date has a calendar column. -1 shows the "outside" message
     * and returns false; any other value shows the column number and returns true.
     */
    private boolean testeZeitrahmen(Date date)
    {
	boolean erg = true;
	int spalte = daten.getSpalte(date);
	if (spalte == -1)
	{
	    physiomat.setStatusBar("Zeitpunkt auserhalb des Terminkalenders!", "");
	    erg = false;
	} else {
	     physiomat.setStatusBar("Spalte: " + spalte, "");
	}
	return erg;
    }

    /**
     * Whole days from d1 to d2: the millisecond difference is divided by 86,400,000 and truncated
     * toward zero, so 36 hours gives 1, and d2 36 hours before d1 gives -1.
     */
    public static int tage(Date d1, Date d2)
    {
	GregorianCalendar cal1 = new GregorianCalendar();
	cal1.setTime(d1);
	GregorianCalendar cal2 = new GregorianCalendar();
	cal2.setTime(d2);
	long ticks1 = cal1.getTimeInMillis();
	long ticks2 = cal2.getTimeInMillis();
	long tage = (ticks2 - ticks1) / (24*60*60*1000);
	return (int) tage;
    }

    /**
     * The active therapist is written to daten before the week and day views are rebuilt, and the
     * all-therapists header is refreshed last.
     */
    public void updateDaten()
    {
	daten.setaktivenTherapeuten(tcbox.getSelectedIndex());
	updateWoche();
	updateTag(dtcb.getDate());
	matm.updateKopf();
    }

    /**
     * Sets all four date boxes to now, each with its own new Date; any box listener that fires
     * then syncs the others.
     */
    public void drueckeKnopf()
    {
	dcb.setDate(new Date());
	dtcb.setDate(new Date());
	adcb.setDate(new Date());
	kdcb.setDate(new Date());
    }
}
