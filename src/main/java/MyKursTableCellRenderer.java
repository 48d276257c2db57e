import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Diese Klasse übernimmt die Anwendung spezieller Eigenschaften des Feldes
 * in der TerminTabelle.
 */

public class MyKursTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Zugehörigkeits-ID der Klasse
	 */
	public static final long serialVersionUID = 1L;

	/**
   * Data
   */
  Daten daten;


  /**
	 * Gibt an, ob farbliche Hervorhebung stattfinden sollte.
	 */
	private boolean farbig;

	/**
	 * Tagesspalte.
	 */
	private int spalte;

	/**
	 * Farben
	 */
	private static final Color heuteFA = new Color(255, 255, 200); // Feld aktiv
	private static final Color heuteFP = new Color(220, 220, 200); // Feld passiv
	private static final Color sonstFA = new Color(255, 255, 255); // Feld aktiv
	private static final Color sonstFP = new Color(200, 200, 200); // Feld passiv
	private static final Color zeileFA =new Color(0, 200, 0); // Feld akiv
	private static final Color zeitFP = new Color(220, 220, 200); // Feld passiv
	private static final Color nichtsDa = new Color(255, 0, 0);

	/**
	 * Zeile
	 */
	private int zeile;

	/**
	 * Zu verwendende Farbe wird in diese Variable gespeichert.
	 */
	private Color background;
	private static final Color weiss = new Color(255, 255, 255);
	private static final Color schwarz = new Color(0, 0, 0);

	/**
	 * Zu verwendende Schriftfarbe
	 */
	private Color foreground;

	/**
   * Markierung der einzelnen Felder.
   */
  private boolean[][] dataW;

  /**
   * Anfangsspalte der Woche
   */
  private int anfang;

  /**
   * Aktiver Therapeut oder PG
   */
  private int thera;



	/**
	 * Konstruktor
	 */
	public MyKursTableCellRenderer(Daten d) {
	  farbig = false;
	  foreground = schwarz;
	  background = sonstFP;
	  zeile = -1;
	  spalte = 0;

	  this.daten = d;

	  // Same 86 × 13 layout as MeinKTableModel: row 0 header, column 0 time, two columns per day.
	  dataW = new boolean[86][13];
	  anfang = 0;
	  thera = 0;

    // Alles auf "False"
    for(int x = 0; x < 86; x++) {
      for (int y = 0; y < 13; y++) {
        dataW[x][y] = false;
      }
    }
	}


	/**
	 * Methode, die aufgerufen wird, wenn die Darstellung gewechselt werden soll.
	 * @return	this : zurueckgegeben wird die Instanz dieser Klasse
	 */
	public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		foreground = schwarz;

    // Linke Spalte und oberste Zeile
    if(column == 0 || row == 0) {
      background = zeitFP;
    }

    // zeile, in der der Cursor steht
    else if(row == zeile) {
      background = zeileFA;
      this.setOpaque(true);
    }

    else if(farbig && (column == spalte || column == spalte + 1)) {
      if (dataW[row][column] == true) {
        background = heuteFA;
      } else {
        background = heuteFP;
      }
      this.setOpaque(true);
    }

   else if(dataW[row][column] == true) {
      background = sonstFA;
    }

    else {
      background = sonstFP;
    }

    // Art des Termins am Tag der Spalte abfragen
    int spalteZusatz = column;
    spalteZusatz++;
    spalteZusatz = spalteZusatz / 2;
    spalteZusatz -= 1;
    // The result is discarded; only the lookup is made.
    daten.getTermin(anfang + spalteZusatz ,0, thera, 0).getArt();


    // Eigenschaften uebernehmen
    if(isSelected == true) {
      this.setBackground(zeileFA);
      this.setForeground(schwarz);
    }
    else {
      this.setBackground(background);
      this.setForeground(foreground);
    }

    this.setHorizontalAlignment(SwingConstants.CENTER);
    this.setFont(getFont().deriveFont(Font.BOLD));

    
		return this;
	}

	/**
	 * Methode um der Klasse die Farbe vorzugeben, mit der der Hintergrund gestaltet
	 * werden soll.
	 * @param b boolean	Gibt an, ob Hervorhebung stattfinden soll
	 * @param s int	Spalte die eingefärbt werden soll
	 */
	public void setFarben(boolean b, int s) {
		farbig = b;
		spalte = s;
	}

	/**
	 * Setzt die Zeile, in der der Cursor steht.
	 */
	public void setZeile(int y) {
		zeile = y;
	}


	/**
   * Setzt das Datum fuer die Kurstabelle
   * @param datum Calendar	Datum
   */
  public void setWochenDatum(Calendar datum) {
    Calendar tag = Calendar.getInstance();
    tag.setTime(datum.getTime());

    if (null != daten) {
      // anfang is the day column for the first day of the week; -1 means none exists.
      anfang = daten.getSpalte(tag.getTime());
      thera = daten.getAktivenTherapeuten();
    }

    // Ttem Tagesarray die Daten uebergeben
    for (int i = 0; i < 6; i++) { // 6 Tage

      if (null != daten) {
        // Both branches reset the marks to false, so all day cells render as occupied grey.
        for (int j = 1; j < 86; j++) { // Uhrzeit
          if (anfang != -1) {
            dataW[j][2 + (i * 2)] = false;
            dataW[j][1 + (i * 2)] = false;
          }
          else {
            dataW[j][2 + (i * 2)] = false;
            dataW[j][1 + (i * 2)] = false;
          }
        } // for
      }
      tag.add(Calendar.DAY_OF_MONTH, 1);
    }
  }

}
