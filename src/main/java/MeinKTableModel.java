import java.util.Calendar;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Model zum Ansteuern einer KTabelle.
 * Es werden bei Änderungen entsprechende Events an alle Listener verschickt.
 */
public class MeinKTableModel extends AbstractTableModel {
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
	 * Array mit allen Spaltenüberschriften.
	 */
	private String[] spalten;

	/**
	 * Referenz auf die Termindaten
	 */
	private Daten daten;

	/**
	 * Anfangsspalte
	 */
	private int anfang;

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
	public MeinKTableModel(Daten d) {
    // The grid has 86 rows: row 0 is an empty header row, rows 1 to 85 are 10-minute slots from
    // 07:00 to 21:00 (14 hours × 6 + 1 = 85). Column 0 holds the time; columns 1 to 12 are six
    // days with two columns each.
    dataW = new Object[86][13];
    spalten = new String[13];
    anfang = 0;
    selected = false;
    x = 0;
    y = 0;

    this.daten = d;

    // Namen der Spalten vergeben
    spalten[0] = "Zeit";
    // Even columns stay unnamed here; setSpaltenDatum writes the date of each day into them.
    spalten[1] = "Montag";
    spalten[2] = "";
    spalten[3] = "Dienstag";
    spalten[4] = "";
    spalten[5] = "Mittwoch";
    spalten[6] = "";
    spalten[7] = "Donnerstag";
    spalten[8] = "";
    spalten[9] = "Freitag";
    spalten[10] = "";
    spalten[11] = "Sonnabend";
    spalten[12] = "";

    // Erste Spalte mit Zeitangaben fuellen
    int i = 1;
    dataW[0][0] = "";
    // The leading "0" keeps hours below ten two digits wide, so 7 becomes "07:00".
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
    // Closing slot; after this i is 86, matching the row count.
    dataW[i++][0] = "21:00";

    // Restliche Felder initialisieren
    for (i = 0; i < 86; i++) {
      for (int j = 1; j < 13; j++) {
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
		// Indices outside the fixed 86 × 13 grid yield an empty string instead of an exception.
		if (row >= 0 && row < 86 && col >= 0 && col < 13) {
			ausgabe += dataW[row][col];
		}
		return ausgabe;
	}


	/**
	 * Gibt die Anzahl der Spalten zurueck, die die Tabelle hat.
	 */
	@Override
	public int getColumnCount() {
		return 13;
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
	public void setSpaltenDatum(Calendar datum) {
	  // Literal two double quotes, shown as a ditto mark for a course that continues from the slot
	  // above.
	  final String nichtsDa = "\"\"";

	  Calendar tag = Calendar.getInstance();
	  // Works on a copy so advancing the day below leaves the caller's Calendar unchanged.
	  tag.setTime(datum.getTime());

	  int spalte = 0;
	  int thera = 0;
	  Termin termin = null, termin1 = null;

	  if (null != daten) {
	    // spalte stays -1 when no day column exists for the date; then no appointments are read
	    // and the week stays blank.
	    spalte = daten.getSpalte(tag.getTime());
      thera = daten.getAktivenTherapeuten();
	  }

	  int monat = 0;
	  int tagDesMonats = 0;
	  String therapeut = "";

	  // Alles Loeschen!
	  for(int z = 0; z < 86; z++) {
  	  for ( int s = 1; s < 13; s++) {
        dataW[z][s] = "";
  	  }
	  }


	  // Ttem Tagesarray die Daten uebergeben
	  for (int i = 0; i < 6; i++) { // 6 Tage
	    monat = tag.get(Calendar.MONTH) + 1; // Geht von 0-11
      tagDesMonats = tag.get(Calendar.DAY_OF_MONTH);  // Tag des Monats
      // For day i the course goes to column 1 + 2i and the therapist or date to 2 + 2i; day 0 uses
      // columns 1 and 2, day 5 uses 11 and 12.
      spalten[2 + (2 * i)] = "" + tagDesMonats + "." + monat + ".";

      if (null != daten) {
        for (int j = 0; j < daten.getMaxTherapeuten(); j++) {
          therapeut = daten.getTherapeut(j).getVorname();

          for (int k = 1; k < 86; k++) { // Uhrzeit
            if (spalte != -1) {
              termin1 = daten.getTermin(spalte + i, k, j, 0);
              // A new Termin object of kind 2 starts a course entry. Comparison is by reference,
              // so a course spanning several slots is written only once.
              if (termin1 != termin && termin1.getArt() == Termin.KURS) {
                dataW[k][1 + (i * 2)] = termin1.getKurs();
                dataW[k][2 + (i * 2)] = therapeut;
                termin = termin1;
              } else if (termin1.getArt() == Termin.KURS
                  && dataW[k][1 + (i * 2)].equals("")) {
                dataW[k][1 + (i * 2)] = nichtsDa;
              }
            }
            this.fireTableCellUpdated(k, i); // Schicke ein Paket los
          } // for
        } // for
      }
      tag.add(Calendar.DAY_OF_MONTH, 1);
	  }

	  // The structure event makes the table reread the column names, which now include dates.
	  this.fireTableDataChanged();
	  this.fireTableStructureChanged();
	}


	/**
	 * Setzt die Anfangsspalte.
	 * @param spalte int	Spalte
	 */
	public void setAnfangSpalte(int spalte) {
	  this.anfang = spalte;
	}


	/**
	 * Methode um zu bestimmen, ob es sich um bearbeitbare Zellen handelt
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}


	public String getColumnName(int column) {
		String ausgabe = "";

		if(column >= 0 && column < 13) {
			ausgabe += spalten[column];
		}

		return ausgabe;
	}

}
