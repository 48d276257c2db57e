import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * Model zum Ansteuern der Wochentabelle eines Therapeuten.
 * Es werden bei Änderungen entsprechende Events an alle Listener verschickt.
 */
public class MeinWTableModel extends AbstractTableModel {
	/**
	 * Zugehörigkeits-ID der Klasse
	 */
	public static final long serialVersionUID = 1L;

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
	 * Konstruktor der Klasse. Initialisiert das Array mit den Zeiten.
	 */
	public MeinWTableModel(Daten d) {
    // Row 0 is the whole-day slot, rows 1 to 85 are 07:00 to 21:00. Column 0 holds the time;
    // day i uses column 1 + 2i for package 0 and 2 + 2i for package 1.
    dataW = new Object[86][13];
    // 13 columns: time plus 6 days times 2 packages.
    spalten = new String[13];
    this.daten = d;

    // Namen der Spalten vergeben
    spalten[0] = "Zeit";
    spalten[1] = "Montag";
    spalten[3] = "Dienstag";
    spalten[5] = "Mittwoch";
    spalten[7] = "Donnerstag";
    spalten[9] = "Freitag";
    spalten[11] = "Sonnabend";
    for (int i = 0; i < 6; i++) {
      spalten[2 + 2 * i] = "";
    }

    // Erste Spalte mit Zeitangaben fuellen
    int i = 1;
    dataW[0][0] = "";
    for (int j = 7; j < 10; j++) { // 07:00 bis 10:00
      for (int m = 0; m < 6; m++) {
        // Hours 7 to 9 get a leading zero, and m * 10 gives the minutes. Rows 1 to 18 are 07:00 to
        // 09:50, rows 19 to 84 are 10:00 to 20:50, and row 85 is 21:00.
        dataW[i++][0] = "0" + j + ":" + m + "0";
      }
    }
    for (int j = 10; j < 21; j++) { // 10:00 bis 21:00
      for (int m = 0; m < 6; m++) {
        dataW[i++][0] = "" + j + ":" + m + "0";
      }
    }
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
		// Out-of-range cells read as "" instead of throwing.
		if (row >= 0 && row < 86 && col >= 0 && col < 13) {
			ausgabe += dataW[row][col];
		}
		return ausgabe;
	}


	@Override
	public int getColumnCount() {
		return 13;
	}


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
	 * Traegt die Woche des aktiven Therapeuten ab dem uebergebenen Montag ein.
	 * @param datum Calendar	Montag der Woche
	 */
	public void setSpaltenDatum(Calendar datum) {
	  Calendar tag = Calendar.getInstance();
	  tag.setTime(datum.getTime());

	  int spalte = -1;
	  int thera = 0;
	  if (null != daten) {
	    // -1 when the week lies outside the calendar; the week then stays blank.
	    spalte = daten.getSpalte(tag.getTime());
	    thera = daten.getAktivenTherapeuten();
	  }

	  for (int i = 0; i < 6; i++) { // 6 Tage
	    // The date goes into the header of the package-1 column, beside the weekday name in the
	    // package-0 column.
	    spalten[2 + (2 * i)] = "" + tag.get(Calendar.DAY_OF_MONTH) + "." + (tag.get(Calendar.MONTH) + 1) + ".";
	    for (int paket = 0; paket < 2; paket++) {
	      // Reset for each day and package, so a ditto mark never continues from another column.
	      Termin vorher = null;
	      for (int z = 0; z < 86; z++) {
	        String text = "";
	        if (spalte != -1) {
	          Termin termin = daten.getTermin(spalte + i, z, thera, paket);
	          // The same object as in the row above continues the appointment: ditto mark.
	          if (termin == vorher && termin.getArt() != Termin.FREI && termin.getArt() != Termin.KEINEARBEITSZEIT) {
	            text = "\"\"";
	          } else {
	            text = termin.toString();
	          }
	          vorher = termin;
	        }
	        dataW[z][1 + (2 * i) + paket] = text;
	      }
	    }
	    tag.add(Calendar.DAY_OF_MONTH, 1);
	  }

	  this.fireTableDataChanged();
	  // The column names changed, so the table must reread the structure, not only the cells.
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
		if(column >= 0 && column < 13) {
			ausgabe += spalten[column];
		}
		return ausgabe;
	}

}
