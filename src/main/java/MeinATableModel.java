import java.util.Calendar;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Physiomat ("physiomat.java") Physiotherapeutenplan TableModel ("MeinATableModel.java") Klassenbeschreibung:
 * Querdatenstruktur für AppointmentTable. Stellt Daten für die linke Planspalte, sowie den Planungsbereich bereit.
 * 
 * Keine unmittelbare Veränderung möglich. Änderungen sind nur über Daten-Instanz vorzunehmen.
 */

public class MeinATableModel extends AbstractTableModel
{
  public static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");
  private static int maxT = Daten.getMaximalTherapeuten();
  // Reserviere Speicher für Spaltenüberschriften, sowie Zeitbereichsanzeige links
  private Object[][] dataW = new Object[86][maxT + 1];
  // ebenso für Spaltendaten
  private String[] spalten = new String[maxT + 1];
  // Vergleichstabelle: Termine der zuletzt bearbeiteten Zeile je Therapeut
  private Termin[] termin = new Termin[maxT + 1];
  private Daten daten;
  private boolean selected = false;
  private int x = 0;
  private int y = 0;

  /*
   --------------------------------------------------

   Konstruktor(en)

   ----------------------------------------------------
  */
  public MeinATableModel(Daten d)
  {
    daten = d;
    /* Spaltendaten... */
    spalten[0] = "Zeit";
    // One column per possible therapist; a therapist not in the list gives an empty name.
    for (int i = 1; i < maxT + 1; i++)
    {
      Therapeut x = d.getTherapeut(i - 1);
      spalten[i] = x.getVorname();
    }
    // Ebenso mit Zeilendaten für Zeitbereichsanzeige links
    dataW[0][0] = "";
    int l = 1;
    for (int j = 7; j < 10; j++)
    {
      dataW[l++][0] = "0" + j + ":00";
      dataW[l++][0] = "0" + j + ":10";
      dataW[l++][0] = "0" + j + ":20";
      dataW[l++][0] = "0" + j + ":30";
      dataW[l++][0] = "0" + j + ":40";
      dataW[l++][0] = "0" + j + ":50";
    }
    for (int j = 10; j < 21; j++)
    {
      dataW[l++][0] = j + ":00";
      dataW[l++][0] = j + ":10";
      dataW[l++][0] = j + ":20";
      dataW[l++][0] = j + ":30";
      dataW[l++][0] = j + ":40";
      dataW[l++][0] = j + ":50";
    }
    dataW[l++][0] = "21:00";
    /* Leerer Datenbereich im Terminbereich muss datenfreigemacht werden */
    for (int k = 0; k < 86; k++)
    {
      for (int h = 1; h < maxT + 1; h++)
      {
        dataW[k][h] = "";
      }
    }
  }

  /*
   --------------------------------------------------

   utility function(s)

   ----------------------------------------------------
  */
  public String getValueAt(int rowIndex, int columnIndex)
  {
    String ausgabe = "";
    // The column bound is fixed at 13, separately from maxT. An index inside that bound but past
    // the array still throws.
    if (rowIndex >= 0 && rowIndex < 86 && columnIndex >= 0 && columnIndex < 13)
      ausgabe = "" + dataW[rowIndex][columnIndex];
    return ausgabe;
  }

  public int getColumnCount()
  {
    return maxT + 1;
  }

  public int getRowCount()
  {
    return 86;
  }

  /**
   * Gibt Spaltennamen zurück: "Zeit" bzw. den Vornamen des Therapeuten.
   */
  public String getColumnName(int columnIndex)
  {
    String ausgabe = "";
    if (columnIndex >= 0 && columnIndex < maxT + 1) ausgabe = "" + spalten[columnIndex];
    return ausgabe;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    /* Keine Zelle ist editierbar */
    return false;
  }

  /*
   --------------------------------------------------

   action / setting function(s)

   ----------------------------------------------------
  */
  /**
   * Setzt Model einen neuen Datenstrom mit neuen Terminen an
   * 
   * @param d
   *          neuer Datenstrom Daten, von denen die aktuellen Termine erfragt werden wollen
   */
  public void setDaten(Daten d)
  {
    daten = d;
  }

  /**
   * Spiegelt veränderte Daten von einem Tag in die Tabelle ein
   * 
   * @param d
   *          Kalender mit aktuellem Termin
   */
  public void setDatum(Calendar d)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(d.getTime());
    int spalte = 0;
    // Einstellen der Daten des jeweiligen Tages, bzw. Freiräumen der Anzeige:
    if (null != daten)
      spalte = daten.getSpalte(cal.getTime());

    if (null != daten)
    {
      for (int j = 0; j < 86; j++)
      {
        if (spalte != -1)
        {
          for (int k = 0; k < maxT; k++)
          {
            Termin b = daten.getTermin(spalte, j, k, 0);
            // Termine are compared by identity, not equality. The same object as in the row above
            // means the appointment continues, and it is shown with a ditto mark unless its Art is
            // Frei or Keine Arbeitszeit, which is written in every row.
            if (b != termin[k] || b.getArt() == Termin.FREI || b.getArt() == Termin.KEINEARBEITSZEIT)
            {
              dataW[j][k + 1] = b.toString();
            } else
            {
              // gleicher Termin wie in der Zeile davor: Wiederholungszeichen
              dataW[j][k + 1] = "\"\"";
            }
            // Remembers this row's Termin for the next row. The entries carry over between
            // setDatum calls, so row 0 compares against the last row of the previous day.
            termin[k] = b;
          }
        } else
          for (int at = 0; at < maxT; at++)
            dataW[j][at + 1] = "";
        for (int k = 0; k < maxT; k++)
          fireTableCellUpdated(j, k + 1);
      }
    }
    fireTableDataChanged();
    // The structure event makes the table rebuild its columns, so header names from spalten are
    // read again.
    fireTableStructureChanged();
  }

  public void updateKopf()
  {
    for (int i = 1; i < maxT + 1; i++)
    {
      Therapeut x = daten.getTherapeut(i - 1);
      spalten[i] = x.getVorname();
    }
    fireTableDataChanged();
    fireTableStructureChanged();
  }
}
