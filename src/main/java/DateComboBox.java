import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * DateComboBox.java Create a combo drop down that allows the user to select a date.
 * 
 */

public class DateComboBox extends JComboBox
{
    public static final long serialVersionUID = 1L;
    protected SimpleDateFormat dateFormat;
    // formats used to parse the text typed by the user
    private ArrayList<DateFormat> formats;

    /*--------------------------------------------------

    constructor(s)

    ----------------------------------------------------*/

  /**
   * Create a date picker drop down without a selected date.
   */
  public DateComboBox()
  {
    formats = new ArrayList<DateFormat>();
    dateFormat = new SimpleDateFormat("d. MMM yyyy");
    initializeComponent();
  }

  /**
   * Create a date combo box and set the initial date.
   * 
   * @param date the initial date to place in the text box
   */
  public DateComboBox(Date date)
  {
    formats = new ArrayList<DateFormat>();
    dateFormat = new SimpleDateFormat("d. MMM yyyy");
    initializeComponent();
    setDate(date);
  }

  /**
   * Create a date combo box and set the initial date and string format.
   * 
   * @param date the initial date to place in the text box
   * @param format the format for the initial date
   */
  public DateComboBox(Date date, String format)
  {
    formats = new ArrayList<DateFormat>();
    dateFormat = new SimpleDateFormat("d. MMM yyyy");
    initializeComponent();
    setDateFormat(format);
    setDate(date);
  }

  /**
   * Create a date combo box and set the initial string format.
   * 
   * @param format the format for the initial date
   */
  public DateComboBox(String format)
  {
    formats = new ArrayList<DateFormat>();
    dateFormat = new SimpleDateFormat(format);
    initializeComponent();
    setDateFormat(format);
  }

  /*--------------------------------------------------
   initialization and overriding functions
  ----------------------------------------------------*/

  public void setName(String name)
  {
    super.setName(name);
    getEditor().getEditorComponent().setName(name + "-- editor");
  }

  DateFormat getFormat()
  {
    return dateFormat;
  }

  /**
   * Add a new date format to the list of possible formats that the combo box will use to parse the input string.
   * 
   * @param df a new format to add
   * @see DateFormat
   */
  public void addFormat(DateFormat df)
  {
    formats.add(df);
  }

  /**
   * Add a new date format based on the format string to the list of possible formats the combo box will use to parse
   * the input string.
   * 
   * @param format the format of a date
   */
  public void addFormat(String format)
  {
    formats.add(new SimpleDateFormat(format));
  }

  /**
   * Initialize the look and feel for this edit field.
   * 
   * @see JComboBox
   */
  private void initializeComponent()
  {
    // super is called because this class's setEditable does nothing. The text editor is always
    // needed for typed dates.
    super.setEditable(true);
    // The cast assumes the look and feel's editor component is a JTextField.
    JTextField tf = (JTextField) getEditor().getEditorComponent();
    // The constructors call this again after JComboBox's constructor has run updateUI, and the
    // editor keeps its one listener.
    for (FocusListener l : tf.getFocusListeners())
    {
      if (l instanceof DateFocusListener)
      {
        return;
      }
    }
    tf.addFocusListener(new DateFocusListener(this));
  }

  /**
   * Use the list of formats to try and parse the given string into a date.
   * 
   * @param text The string to format
   * @return a date representing the string
   * @exception ParseException is thrown when the string cannot be formated with the current list of formats.
   */
  Date parseDateString(String text) throws ParseException
  {
    // Formats are tried in the order they were added, and the first successful parse wins. The
    // display format dateFormat is not in this list unless it was added with addFormat. With an
    // empty list, every string fails.
    Date d = null;
    Iterator<DateFormat> i = formats.iterator();
    while (i.hasNext())
    {
      DateFormat df = i.next();
      try
      {
        d = df.parse(text);
        break;
      } catch (ParseException ex)
      {
        continue;
      }
    }

    if (d == null)
    {
      // A failure is reported as a ParseException even when no format was registered.
      throw new ParseException("Can't format string " + text + " into a date.", 0);
    }
    return d; // parsed ok
  }

  /**
   * Look through the components for the button that pops up the menu and replace the icon with the icon provided.
   */
  private void setCalendarIcon()
  {
    Component[] comps = getComponents();
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof JButton)
      {
        // The arrow button is replaced by one with the calendar icon. It keeps the old action
        // listeners so that clicking it still opens the popup.
        JButton button = (JButton) comps[i];
        ActionListener[] al = button.getActionListeners();
        JButton newButton = new JButton(getButtonIcon());
        for (int j = 0; j < al.length; j++)
        {
          newButton.addActionListener(al[j]);
        }
        remove(button);
        add(newButton);
        break;
      }
    }
  }

  /**
   * Get the icon to display on the button that pops up the menu.
   * 
   * @see #setCalendarIcon
   */
  private Icon getButtonIcon()
  {
    // The icon is loaded relative to this class's package.
    URL res = DateComboBox.class.getResource("icons/calendar.gif");
    Image img = Toolkit.getDefaultToolkit().getImage(res);
    return new ImageIcon(img);
  }

  /*--------------------------------------------------
   utility and miscellaneous functions
  ----------------------------------------------------*/

  /**
   * Ignored; the combo box always stays editable.
   */
  public void setEditable(boolean b)
  {
  }

  /**
   * Set the format for converting selected date to a string.
   * 
   * @param format the new format to assume from now on
   * @see SimpleDateFormat
   */
  public void setDateFormat(SimpleDateFormat format)
  {
    dateFormat = format;
  }

  /**
   * Set the format for converting selected date to a string based on the format string given.
   * 
   * @param format the new format to assume from now on
   * @see SimpleDateFormat
   */
  public void setDateFormat(String format)
  {
    dateFormat = new SimpleDateFormat(format);
  }

  /**
   * Strip any time information from the date, keeping only year, month and day.
   * 
   * @param date the date to strip the time from
   * @return the stripped date
   */
  public static Date stripTime(Date date)
  {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);
    Calendar c2 = Calendar.getInstance();
    // clear() zeroes hour, minute, second and millisecond. Without it c2 would keep the current
    // time of day.
    c2.clear();
    c2.set(year, month, day);
    return c2.getTime();
  }

  /**
   * Set the value of the combo box to the date specified. The time information is stripped before the date is set. If
   * date is null then the selection is set to null.
   * 
   * @param date the date to use as the selected value of the combo box
   */
  public void setDate(Date date)
  {
    // The time part is stripped and the current display pattern is copied into the item. Later
    // calls to setDateFormat do not change items that are already selected.
    if (date != null)
    {
      Date d = stripTime(date);
      CBDate cbd = new CBDate();
      cbd.setDate(d);
      // toPattern() gives the non-localized pattern string, which CBDate parses back into its own
      // format.
      cbd.setFormat(dateFormat.toPattern());
      setSelectedItem(cbd);
    } else
    {
      setSelectedItem(null);
    }
  }

  /**
   * The date representing the selected date of the combo box.
   * 
   * @return the date or null if the combo box's selected item is not a date
   */
  public Date getDate()
  {
    Date d = null;
    try
    {
      Object obj = this.getSelectedItem();
      if (obj instanceof CBDate)
      {
        d = ((CBDate) obj).getDate();
      } else
      {
        // A selection that is typed text rather than a CBDate gives null, not an exception.
        throw new ParseException("The value of the DateComboBox is not a Date.", 0);
      }
    } catch (ParseException ex)
    {
      d = null;
    }
    return d;
  }

  /**
   * Set the selected item. We only want one item in the list which is the selected item when this is called, to makes
   * sure that the list is first cleared then add the new object to be selected.
   */
  public void setSelectedItem(Object object)
  {
    // The model never holds more than the selected item. A null selection leaves a single null
    // entry.
    removeAllItems();
    addItem(object);
    super.setSelectedItem(object);
  }

  /**
   * Install the appropriate UI delegate for this component.
   */
  public void updateUI()
  {
    // Only the Metal look and feel gets the calendar popup. Any other look and feel keeps its own
    // delegate with the normal list popup.
    ComboBoxUI cb = (ComboBoxUI) UIManager.getUI(this);
    // create new ui
    if (cb instanceof MetalComboBoxUI)
    {
      cb = new MetalDateComboBoxUI();
    }
    setUI(cb);
    // setUI installs a new editor, so the focus listener and the forced editable state must be
    // applied again after every UI change.
    initializeComponent();
  }

  /**
   * Metal look and feel combo box ui, use the date popup instead of the metal one.
   * 
   * @see BasicComboBoxUI
   */
  class MetalDateComboBoxUI extends MetalComboBoxUI
  {
    public static final long serialVersionUID = 1L;

    protected ComboPopup createPopup()
    {
      // The cast holds because this UI is only installed by updateUI of a DateComboBox.
      return new DatePopup((DateComboBox) comboBox);
    }
  }

  /**
   * A wrapper around a Date object that allows it to display the date with a specific format in the combo box.
   */
  class CBDate
  {
    private Date date = null;
    private SimpleDateFormat format = null;

    public Date getDate()
    {
      return date;
    }

    public void setDate(Date date)
    {
      this.date = date;
    }

    public void setFormat(String format)
    {
      this.format = new SimpleDateFormat(format);
    }

    public String toString()
    {
      return format.format(date);
    }
  }

  /**
   * DatePopup the popup calendar of a combo box for when we have the metal theme active.
   * 
   * @see BasicComboPopup
   * @see ComboPopup
   */
  class DatePopup implements ComboPopup, MouseMotionListener, MouseListener, KeyListener, PopupMenuListener
  {
    public static final long serialVersionUID = 1L;
    // variables
    protected DateComboBox comboBox; // the combo box this popup belongs to
    protected Calendar calendar; // calendar model
    protected JPopupMenu popup; // the date popup
    protected JLabel monthLabel; // label that indicates what month we are looking at
    protected JPanel days = null; // panel to hold the selectable days of the month

    // fonts colors etc
    protected SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    protected Color selectedBackground;
    protected Color selectedForeground;
    protected Color background;
    protected Color foreground;

    /*--------------------------------------------------
     constructor(s)
    ----------------------------------------------------*/

    /**
     * Create a date popup model with the specified date combo.
     * 
     * @param box the combo box that this popup belongs to
     */
    public DatePopup(DateComboBox box)
    {
      comboBox = box;

      // initialize date part
      calendar = Calendar.getInstance();

      // set up colors for use later
      background = UIManager.getColor("Panel.background");
      foreground = UIManager.getColor("Panel.foreground");
      selectedBackground = UIManager.getColor("ComboBox.selectionBackground");
      selectedForeground = UIManager.getColor("ComboBox.selectionForeground");

      // initialize look of popup
      initializePopup();
    }

    /*--------------------------------------------------
     ComboPopupList interface
    ----------------------------------------------------*/

    /**
     * Show the popup menu.
     */
    public void show()
    {
      // update the popup window contents
      try
      {
        Date date = comboBox.getDate();
        // A null date makes setTime throw, and the catch keeps the calendar at its last shown
        // month.
        calendar.setTime(date);
      } catch (Exception ex)
      {
        // throw away and keep current time
      }
      updatePopup();
      // display the popup
      popup.show(comboBox, 0, comboBox.getHeight());
    }

    /**
     * Hide the popup menu.
     */
    public void hide()
    {
      popup.setVisible(false);
    }

    /*--------------------------------------------------
     JList stuff..
    ----------------------------------------------------*/

    protected JList list = new JList();

    public JList getList()
    {
      return list;
    }

    /**
     * Return the mouse listener for the JList.
     * 
     * @return an instance of mouseListener
     */
    public MouseListener getMouseListener()
    {
      return this;
    }

    /**
     * Return a mouse motion listener for the JList.
     * 
     * @return an instance of a mouse motion listener
     */
    public MouseMotionListener getMouseMotionListener()
    {
      return this;
    }

    /**
     * Return the key listener for the JList.
     * 
     * @return an instance of a key listener
     */
    public KeyListener getKeyListener()
    {
      return this;
    }

    /**
     * Implementation of ComboPopup.isVisible().
     */
    public boolean isVisible()
    {
      return popup.isVisible();
    }

    /**
     * Implementation of ComboPopup.uninstallingUI().
     */
    public void uninstallingUI()
    {
      popup.removePopupMenuListener(this);
    }

    /**
     * Implementation of Mouselistener.mousePressed().
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Implementation of Mouselistener.mouseReleased().
     */
    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * Called when the mouse is clicked over the combo box, this will show the date popup menu to allow the user to
     * select a date.
     * 
     * @see MouseListener
     */
    public void mouseClicked(MouseEvent e)
    {
      // toggle popup menu on left button action
      if (!(SwingUtilities.isLeftMouseButton(e)))
      {
        return;
      }
      if (!comboBox.isEnabled())
      {
        return;
      }
      if (comboBox.isEditable())
      {
      }
      togglePopup();
    }

    protected boolean mouseInside = false;

    /**
     * Implementation of Mouselistener.mouseEntered().
     */
    public void mouseEntered(MouseEvent e)
    {
      mouseInside = true;
    }

    /**
     * Implementation of Mouselistener.mouseExited().
     */
    public void mouseExited(MouseEvent e)
    {
      mouseInside = false;
    }

    /**
     * Implementation of MouseMotionListener.mouseDragged().
     */
    public void mouseDragged(MouseEvent e)
    {
    }

    /**
     * Implementation of MouseMotionListener.mouseMoved().
     */
    public void mouseMoved(MouseEvent e)
    {
    }

    /**
     * Implementation of KeyListener.keyPressed().
     */
    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * Implementation of KeyListener.keyTyped().
     */
    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Implementation of KeyListener.keyReleased(). This should keep popup toggling in sync with key strokes on the
     * space bar and the enter key if the combo box has focus.
     */
    public void keyReleased(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        togglePopup();
      }
    }

    /**
     * Implementation of PopupMenuListener.popupMenuCanceled().
     */
    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }

    protected boolean hideNext = false;

    /**
     * Implementation of Popupmenulistener.popupMenuWillBecomeInvisible().
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
      // A mouse press outside or on the combo closes the popup before mouseClicked runs. Recording
      // whether the mouse was inside keeps the following toggle from opening it again at once.
      hideNext = mouseInside;
    }

    /**
     * Implementation of Popupmenulistener.popupMenuWillBecomeVisible().
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }

    /**
     * Toggle the date popup panes visibility. For the purpose of toggling the state, the popup should be considered not
     * visible if it had just been forced to hide itself by the mouse press.
     * 
     * @see MouseEvent
     */
    protected void togglePopup()
    {
      if (isVisible() || hideNext)
      {
        hide();
      } else
      {
        show();
      }
      // The flag is used for one toggle only.
      hideNext = false;
    }

    /**
     * Helper function to create an iterator to move forward or backward through the calendar.
     * 
     * @param field defines the field to update (Calendar.YEAR, Calendar.MONTH, etc.)
     * @param amount the amount to add (can be negative to subtract)
     */
    protected JLabel createUpdateButton(final int field, final int amount)
    {
      final JLabel l = new JLabel();
      final Border pressedBorder = new EtchedBorder();
      // The empty border has the same insets as the etched one, so hovering changes the look
      // without shifting the layout.
      final EmptyBorder plainBorder = new EmptyBorder(pressedBorder.getBorderInsets(new JLabel()));
      l.setBorder(plainBorder);
      l.setForeground(foreground);
      l.addMouseListener(new MouseAdapter()
      {
        public void mouseReleased(MouseEvent me)
        {
          calendar.add(field, amount);
          updatePopup();
        }

        public void mouseEntered(MouseEvent me)
        {
          l.setBorder(pressedBorder);
        }

        public void mouseExited(MouseEvent me)
        {
          l.setBorder(plainBorder);
        }
      });
      return l;
    }

    /**
     * Helper function to create a label that jumps back to the current date.
     */
    protected JLabel createUpdateButton()
    {
      final JLabel l = new JLabel();
      final Border pressedBorder = new EtchedBorder();
      final EmptyBorder plainBorder = new EmptyBorder(pressedBorder.getBorderInsets(new JLabel()));
      l.setBorder(plainBorder);
      l.setForeground(foreground);
      l.addMouseListener(new MouseAdapter()
      {
        public void mouseReleased(MouseEvent me)
        {
          // Jumps to today's month. No date is selected until a day is clicked.
          calendar.setTime(new Date());
          updatePopup();
        }

        public void mouseEntered(MouseEvent me)
        {
          l.setBorder(pressedBorder);
        }

        public void mouseExited(MouseEvent me)
        {
          l.setBorder(plainBorder);
        }
      });
      return l;
    }

    /**
     * Create the popup window.
     */
    protected void initializePopup()
    {
      // initialize buttons and labels
    	
      JPanel monthControl = new JPanel();
      monthControl.setLayout(new BoxLayout(monthControl, BoxLayout.X_AXIS));
      monthControl.setBackground(background);
      monthControl.setOpaque(true);

      JLabel yearBack = createUpdateButton(Calendar.YEAR, -1);
      yearBack.setText("<<");
      yearBack.setToolTipText("vorheriges Jahr");
      monthControl.add(Box.createHorizontalStrut(12));
      monthControl.add(yearBack);
      monthControl.add(Box.createHorizontalStrut(12));

      JLabel monthBack = createUpdateButton(Calendar.MONTH, -1);
      monthBack.setText("<");
      monthBack.setToolTipText("vorheriger Monat");
      monthControl.add(monthBack);
      monthLabel = createUpdateButton();
      monthLabel.setToolTipText("zu heute springen");
      monthLabel.setForeground(foreground);
      monthControl.add(Box.createHorizontalGlue());
      monthControl.add(monthLabel);
      monthControl.add(Box.createHorizontalGlue());

      JLabel monthForward = createUpdateButton(Calendar.MONTH, 1);
      monthForward.setText(">");
      monthForward.setToolTipText("n\u00e4chster Monat");
      monthControl.add(monthForward);

      JLabel yearForward = createUpdateButton(Calendar.YEAR, 1);
      yearForward.setText(">>");
      yearForward.setToolTipText("n\u00e4chstes Jahr");
      monthControl.add(Box.createHorizontalStrut(12));
      monthControl.add(yearForward);
      monthControl.add(Box.createHorizontalStrut(12));
      
      // initialize popup window
      popup = new JPopupMenu();
      popup.setBorder(BorderFactory.createLineBorder(Color.black));
      popup.setLayout(new BorderLayout());
      popup.setBackground(background);
      popup.addPopupMenuListener(this);
      popup.add("North", monthControl);
    }

    /**
     * Update the days in the days pane to the correct view for the month, year and day settings.
     */
    protected void updatePopup()
    {
      // update month label
      monthLabel.setText(monthFormat.format(calendar.getTime()));
      // create new areas
      if (days != null) popup.remove(days);
      // Eight columns per row: the first holds the week-of-year number, the other seven hold the
      // days of one week. The row count (0) grows with the number of labels added.
      days = new JPanel(new GridLayout(0, 8));
      days.setBackground(background);
      days.setOpaque(true);
      // add days of week labels
      final Calendar calTmp = (Calendar) calendar.clone();
      // Moves the clone to the locale's first day of the week so the header row starts there.
      // Rolling DAY_OF_WEEK seven times then wraps around the same week, giving each weekday
      // exactly once.
      calTmp.set(Calendar.DAY_OF_WEEK, calTmp.getFirstDayOfWeek());
      days.add(new JLabel(" "));
      for (int i = 0; i < 7; i++)
      {
        int dow = calTmp.get(Calendar.DAY_OF_WEEK);
        JLabel l = new JLabel();
        l.setHorizontalAlignment(SwingConstants.CENTER);
        l.setForeground(foreground);
        if (dow == Calendar.SUNDAY)
        {
          l.setText("So");
        } else if (dow == Calendar.MONDAY)
        {
          l.setText("Mo");
        } else if (dow == Calendar.TUESDAY)
        {
          l.setText("Die");
        } else if (dow == Calendar.WEDNESDAY)
        {
          l.setText("Mi");
        } else if (dow == Calendar.THURSDAY)
        {
          l.setText("Do");
        } else if (dow == Calendar.FRIDAY)
        {
          l.setText("Fr");
        } else if (dow == Calendar.SATURDAY)
        {
          l.setText("Sa");
        }
        days.add(l);
        calTmp.roll(Calendar.DAY_OF_WEEK, true);
      }
      // add week of year labels and days
      calTmp.setTime(calendar.getTime());
      // go to beginning of month
      calTmp.set(Calendar.DAY_OF_MONTH, 1);
      int firstDay = calTmp.get(Calendar.DAY_OF_WEEK);
      int tmp, counter = 0, weekOfYear = calTmp.get(Calendar.WEEK_OF_YEAR);
      days.add(new JLabel("" + weekOfYear++));
      // pad top line
      if ((tmp = calTmp.getFirstDayOfWeek()) > firstDay)
      {
        tmp -= 7;
      }
      while (tmp++ < firstDay)
      {
        days.add(new JLabel(""));
        counter++;
      }
      // add a label for each day in the month
      tmp = 7 - counter;
      for (int i = 1; i <= calTmp.getActualMaximum(Calendar.DAY_OF_MONTH); i++)
      {
        calTmp.set(Calendar.DAY_OF_MONTH, i);
        // add week of year day
        if (tmp-- <= 0)
        {
          days.add(new JLabel("" + calTmp.get(Calendar.WEEK_OF_YEAR)));
          tmp = 6;
        }
        final int day = i; // final so the listener can see it
        final JLabel dl = new JLabel(String.valueOf(day));
        dl.setHorizontalAlignment(SwingConstants.CENTER);
        dl.setForeground(foreground);
        dl.addMouseListener(new MouseListener()
        {
          public void mousePressed(MouseEvent me)
          {
          }

          public void mouseClicked(MouseEvent me)
          {
          }

          public void mouseReleased(MouseEvent me)
          {
            dl.setOpaque(false);
            dl.setBackground(background);
            dl.setForeground(foreground);
            // Only the day of month is set. Month and year are whatever the navigation labels left
            // in calendar, and setDate strips the time.
            calendar.set(Calendar.DAY_OF_MONTH, day);
            comboBox.setDate(calendar.getTime());
            hide();
          }

          public void mouseEntered(MouseEvent me)
          {
            dl.setOpaque(true);
            dl.setBackground(selectedBackground);
            dl.setForeground(selectedForeground);
          }

          public void mouseExited(MouseEvent me)
          {
            dl.setOpaque(false);
            dl.setBackground(background);
            dl.setForeground(foreground);
          }
        });
        days.add(dl);
      }
      popup.add("Center", days);
      // pack resizes the popup, since the number of week rows differs from month to month.
      popup.pack();
    }
  }

  /*--------------------------------------------------
   synopsis
  ----------------------------------------------------*/

  /**
   * Create a window with two of the combo boxes and display them.
   */
  public static void main(String args[])
  {
    JFrame f = new JFrame();
    Container c = f.getContentPane();
    c.setLayout(new FlowLayout());
    c.add(new JLabel("Date 1:"));
    DateComboBox dcb = new DateComboBox();
    dcb.setName("One");
    c.add(dcb);
    c.add(new JLabel("Date 2:"));
    dcb = new DateComboBox();
    dcb.setName("Two");
    c.add(dcb);
    f.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    f.setSize(500, 200);
    f.setVisible(true);
  }
}
