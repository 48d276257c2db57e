import java.util.Calendar;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Model zum ansteuern einer TTabelle.
 * Es werden bei Aenderungen entsprechende Events an alle Listener verschickt.
 */
public class MeinTTableModel extends AbstractTableModel {
	/**
	 * Zugehörigkeits-ID der Klasse
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * logger	Referenz auf das Logger
	 */
	private static Logger logger = Logger.getLogger("de.beispiel.Physiomat");

	/**
	 * Array mit den darzustellenden Daten
	 */
	private Object[][] dataW;

	/**
	 * Array mit allen Spaltenueberschriften.
	 */
	private String[] spalten;

	/**
	 * Referenz auf die Termindaten
	 */
	private Daten daten;

	/**
	 * Gibt an, ob gerade ein Termin angeklickt wird.
	 */
	private boolean selected;

	/**
	 * Variablen zur Zwischenspeicherung der aktuellen Koordinaten
	 */
	private int x, y;


	/**
	 * Konstruktor der Klasse. Initialisiert das Array mit den Zeiten.
	 */
	public MeinTTableModel(Daten d) {
    // The 86 × 4 grid: row 0 is a header row, rows 1 to 85 are 10-minute slots 07:00 to 21:00,
    // column 0 holds the time.
    dataW = new Object[86][4];
    spalten = new String[4];
    selected = false;
    x = 0;
    y = 0;

    this.daten = d;

    // Namen der Spalten vergeben
    spalten[0] = "Zeit";
    spalten[1] = "Patient";
    spalten[2] = "Therapie";
    spalten[3] = "Packungspatient";

    // Erste Spalte mit Zeitangaben fuellen
    int i = 1;
    dataW[0][0] = "";
    // The "0" prefix keeps hours below ten two digits wide.
    for (int j = 7; j < 10; j++) { // 07:00 bis 10:00
      dataW[i++][0] = "0" + j + ":00";
      dataW[i++][0] = "0" + j + ":10";
      dataW[i++][0] = "0" + j + ":20";
      dataW[i++][0] = "0" + j + ":30";
      dataW[i++][0] = "0" + j + ":40";
      dataW[i++][0] = "0" + j + ":50";
    }
    for (int j = 10; j < 21; j++) { // 10:00 bis 21:00
      dataW[i++][0] = "" + j + ":00";
      dataW[i++][0] = "" + j + ":10";
      dataW[i++][0] = "" + j + ":20";
      dataW[i++][0] = "" + j + ":30";
      dataW[i++][0] = "" + j + ":40";
      dataW[i++][0] = "" + j + ":50";
    }
    dataW[i++][0] = "21:00";

    // Restliche Felder initialisieren
    for (i = 0; i < 86; i++) {
      for (int j = 1; j < 4; j++) {
        dataW[i][j] = "";
      }
    }

	}


	/**
	 * Methode zum Abfragen des Wertes an einer Tabellenposition.
	 * @param row int	Zeile
	 * @param col int	Spalte
	 * @return Wert der als String zurueckgegeben wird.
	 */
	@Override
	public String getValueAt(int row, int col) {
		String ausgabe = "";
		// Out-of-range indices return an empty string rather than throwing.
		if (row >= 0 && row < 86 && col >= 0 && col < 4) {
			ausgabe += dataW[row][col];
		}
		return ausgabe;
	}


	/**
	 * Gibt die Anzahl der Spalten zurueck, die die Tabelle hat.
	 */
	@Override
	public int getColumnCount() {
		return 4;
	}


	/**
	 * Gibt die Anzahl der Zeilen zurueck, die die Tabelle hat.
	 */
	@Override
	public int getRowCount() {
	  return 86;
	}


	/**
	 * Durch diese Methode, wird der Klasse der Zeiger auf die Daten uebergeben.
	 */
	public void setDaten(Daten dat) {
	  this.daten = dat;
	}


	/**
	 * Setzt das Datum fuer die Tabelle
	 * @param datum Calendar	Datum
	 */
	public void setDatum(Calendar datum) {
	  Calendar tag = Calendar.getInstance();
	  // Works on a copy so the caller's Calendar is not changed.
	  tag.setTime(datum.getTime());

	  int spalte = 0;
	  int thera = 0;
	  Termin termin = null, termin1 = null;

	  if (null != daten) {
	    // Only the active therapist's appointments are shown. spalte -1 means the date has no day
	    // column.
	    spalte = daten.getSpalte(tag.getTime());
      thera = daten.getAktivenTherapeuten();
	  }

	  // Termine des Tages eintragen
	  if (null != daten) {
      for(int z = 0; z < 86; z++) {
        if (spalte != -1) {
          Termin patient = daten.getTermin(spalte, z, thera, 0);
          // Reference comparison: a multi-slot appointment returns the same object per slot and is
          // written in full only in its first slot; a free one is written in every slot.
          if ((patient != termin) || (patient.getArt() == Termin.FREI)
              || (patient.getArt() == Termin.KEINEARBEITSZEIT)) {
            dataW[z][1] = patient.toString();
            dataW[z][2] = patient.therapie();
          }
          else {
            dataW[z][1] = "\"\""; // Gleicher Patient
            dataW[z][2] = "";
          }
          termin = patient;

          // Layer 1 holds pack appointments and is compared with its own predecessor termin1.
          Termin packung = daten.getTermin(spalte, z, thera, 1);
          if ((packung != termin1) || (packung.getArt() == Termin.FREI)
              || (packung.getArt() == Termin.KEINEARBEITSZEIT)) {
            dataW[z][3] = packung.toString();
          }
          else {
            dataW[z][3] = "\"\""; // Gleicher Patient
          }
          termin1 = packung;
        } else {
          dataW[z][1] = "";
          dataW[z][2] = "";
          dataW[z][3] = "";
        }

        // Schicke ein Paket los
        this.fireTableCellUpdated(z, 1);
        this.fireTableCellUpdated(z, 2);
        this.fireTableCellUpdated(z, 3);
      }
	  }


	  // The data event is sent after the per-cell events, then the structure event rebuilds the
	  // columns.
	  this.fireTableDataChanged();
	  this.fireTableStructureChanged();
	}


	/**
	 * Methode um zu bestimmen, ob es sich um bearbeitbare Zellen handelt
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}


	public String getColumnName(int column) {
		String ausgabe = "";

		if(column >= 0 && column < 4) {
			ausgabe += spalten[column];
		}

		return ausgabe;
	}

}
