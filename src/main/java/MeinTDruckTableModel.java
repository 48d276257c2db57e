import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Model zum ansteuern einer Drucktabelle.
 * Es werden bei Aenderungen entsprechende Events an alle Listener verschickt.
 */
public class MeinTDruckTableModel extends AbstractTableModel {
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
	 * Datum fuer das die Liste gedruckt werden soll.
	 */
	private Date datum;

	/**
	 * Variablen die vom Datum abhaengig sind.
	 */
	private int start;
	private int ende;
	private boolean zuviel;


	/**
	 * Konstruktor der Klasse. Initialisiert das Array mit den Zeiten.
	 */
	public MeinTDruckTableModel(Daten d, Date dat) {
    // Same 86-row time grid as the other tables, but with only four columns: time, patient,
    // therapy and pack patient.
    dataW = new Object[86][4];
    spalten = new String[4];
    selected = false;
    x = 0;
    y = 0;
    start = 0;
    ende = 86;

    this.daten = d;
    this.datum = dat;

    // Namen der Spalten vergeben
    spalten[0] = "Zeit";
    spalten[1] = "Patient";
    spalten[2] = "Therapie";
    spalten[3] = "Packungspatient";

    // Erste Spalte mit Zeitangaben fuellen
    int i = 1;
    dataW[0][0] = "";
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

    // Zeitbereich des Tages, fuer den die Liste gedruckt wird
    this.start = daten.getStartZeit(datum);
    this.ende = daten.getEndZeit(datum) + 2;
    // A span of exactly 49 rows is treated as too long: getRowCount drops one row and no "ENDE"
    // marker is shown.
    this.zuviel = (this.ende - this.start) == 49;
    logger.finest("Drucktabelle: \nStart: " + this.start + "\nEnde: " + this.ende);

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
		// row is relative to start, so row 0 shows the grid row start. Rows past the grid end read
		// as empty.
		if (row >= 0 && row + this.start < 86 && col >= 0 && col < 4) {
			ausgabe += dataW[this.start + row][col];
		}
		// Letzte Zeile als Ende markieren
		if (!zuviel && (this.start + row == this.ende - 1) && col == 1) {
		  ausgabe = "ENDE";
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
	  // Example: start 10 and end 59 give 49, so 48 rows are shown instead of 49.
	  if (zuviel) {
	    return this.ende - this.start - 1;
	  } else {
	    return this.ende - this.start;
	  }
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
	  tag.setTime(datum.getTime());

	  int spalte = 0;
	  int thera = 0;
	  Termin termin = null, termin1 = null;

	  if (null != daten) {
	    spalte = daten.getSpalte(tag.getTime());
      thera = daten.getAktivenTherapeuten();
	  }

	  // Termine des Tages eintragen
	  if (null != daten) {
      for(int z = 0; z < 86; z++) {
        if (spalte != -1) {
          Termin patient = daten.getTermin(spalte, z, thera, 0);
          // Consecutive slots returning the same Termin object belong to one appointment; only its
          // first slot gets the full text.
          if (patient != termin) {
            dataW[z][1] = "" + patient.toString();
            dataW[z][2] = "" + patient.therapie();
          }
          else if ((patient.getArt() != Termin.FREI)
              && (patient.getArt() != Termin.KEINEARBEITSZEIT)) {
            dataW[z][1] = "\"\""; // Gleicher Patient
            dataW[z][2] = "";
          }
          termin = patient;

          // Index 1 selects the pack layer, which is tracked separately from the patient layer
          // with its own predecessor in termin1.
          Termin packung = daten.getTermin(spalte, z, thera, 1);
          if (packung != termin1) {
            dataW[z][3] = packung.toString();
          }
          else if ((packung.getArt() != Termin.FREI)
              && (packung.getArt() != Termin.KEINEARBEITSZEIT)) {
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


	  // Sent once after all cell events; the structure event also makes the view rebuild its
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
