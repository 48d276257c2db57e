import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Diese Klasse übernimmt die Anwendung spezieller Eigenschaften des Feldes
 * in der TerminTabelle.
 */

public class MyAlleTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Zugehörigkeits-ID der Klasse
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Farben
	 */
	private static final Color heuteFA = new Color(255, 255, 200); // Feld aktiv
	private static final Color heuteFP = new Color(220, 220, 200); // Feld passiv
	private static final Color sonstFA = new Color(255, 255, 255); // Feld aktiv
	private static final Color sonstFP = new Color(200, 200, 200); // Feld passiv
	private static final Color zeitFP = new Color(220, 220, 200); // Feld passiv
	private static final Color zeileFA =new Color(0, 200, 0); // Feld akiv
	private static final Color nichtsDa = new Color(255, 0, 0);

	/**
   * Referenz auf das Datenobjekt
   */
  private Daten daten;


  /**
	 * Tagesspalte.
	 */
	private int spalte;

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
	 * Zeile
	 */
	private int zeile;

	/**
	 * Maximale Anzahl Therapeuten.
	 */
	private int maxT;

	/**
   * Gibt fuer jedes Feld an, ob es frei ist.
   */
  private boolean[][] dataW;

  /**
   * Aktiver Therapeut oder PG
   */
  private int thera;

  /**
   * Tagesspalte
   */
  private int tagesSpalte;


	/**
	 * Konstruktor
	 */
	public MyAlleTableCellRenderer(Daten d) {
	  foreground = schwarz;
	  background = weiss;
	  zeile = -1;
	  spalte = 1;

	  this.daten = d;
	  maxT = Daten.getMaximalTherapeuten();
	  // One column per therapist plus column 0 for the time, so table column c maps to therapist c
	  // - 1.
	  dataW = new boolean[86][maxT + 1];
	  thera = 0;
	  tagesSpalte = 0;

    // Alles auf "False"
    for(int x = 0; x < 86; x++) {
      for (int y = 0; y < maxT + 1; y++) {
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
		// Called first so the label text and default state are set before colours are overridden.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		setFont(getFont().deriveFont(Font.BOLD));

		foreground = schwarz;

    // Bei bestimmten Terminarten rot markieren
    int art = daten.getTermin(tagesSpalte, 0, column - 1, 0).getArt();
    // Kinds 6, 7, 8 and 9 mark the whole column red with white text, taking precedence over all
    // other colours.
    if(art == Termin.URLAUB || art == Termin.SCHULUNG
        || art == Termin.FEIERTAG || art == Termin.KRANK) {
      background = nichtsDa;
      foreground = weiss;
    }

		// Linke Spalte und oberste Zeile
		else if(column == 0 || row == 0) {
			background = zeitFP;
		}

		// Zeile, in der der Cursor steht
		else if(row == zeile) {
			background = zeileFA;
		}

		else if(dataW[row][column] == true) {
		  background = sonstFA;
		}

		else {
			background = sonstFP;
		}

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
		this.setOpaque(true);

		return this;
	}

	/**
	 * Setzt die Zeile, in der der Cursor steht.
	 */
	public void setZeile(int y) {
		zeile = y;
	}

	/**
	 * Setzt die Tagesspalte und ermittelt, welche Felder frei sind.
	 * @param spalte int	Tagesspalte
	 */
	public void setTagesSpalte(int spalte) {
	  // Must be called after the date changes, otherwise the free and occupied marks belong to the
	  // old day.
	  this.tagesSpalte = spalte;

	  if (null != this.daten) {
	    thera = daten.getAktivenTherapeuten();
	  }
      for (int z = 0; z < 86; z++) { // Uhrzeit
        for (int t = 0; t < maxT; t++) { // Therapeuten
          // Fills columns 1 to maxT; column 0 stays false.
          dataW[z][t + 1] = daten.getTermin(spalte, z, t, 0).frei();
        }
      }
	}

}
