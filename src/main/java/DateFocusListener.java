import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTextField;

/**
 * A focus listener that checks formatting of the results of the user interaction.
 * 
 */
public class DateFocusListener implements FocusListener
{
    // the previous selected item
    private Object prevSelection = null;
    // the combo box that we are watching for
    DateComboBox parent = null;
    private static final long LOST_INTERVAL = 50L;

    public DateFocusListener(DateComboBox parent)
    {
      this.parent = parent;
    }

    /**
     * Called when the date combo box obtains focus.
     * 
     * @param e the focus event
     */
    public void focusGained(FocusEvent e)
    {
      // Saved so that an invalid entry can be undone in focusLost.
      prevSelection = parent.getSelectedItem();
      ((JTextField) parent.getEditor().getEditorComponent()).selectAll();
    }

    /**
     * Called when the date combo box loses focus.
     * 
     * @param e the focus event
     */
    public void focusLost(FocusEvent e)
    {
      String text = ((JTextField) parent.getEditor().getEditorComponent()).getText();
      // can we put the string into a date format
      if (text != null && !(text.trim().equals("")))
      {
        // try and parse the date string according to format rules
        try
        {
          text = text.trim();
          Date d = parent.parseDateString(text);
          // A parsed date goes through setDate, so it is shown again in the display format with no
          // time.
          parent.setDate(d);
        } catch (ParseException ex)
        {
          // was not able to parse these values, switch front to old value
          parent.setSelectedItem(prevSelection);
        }
      } else
      {
        // Blank text clears the date.
        parent.setSelectedItem(null);
      }
    }
  }
