import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Week view renderer. Column 0 and row 0 are labels, and each of six days takes two columns, 1+2*i
 * and 2+2*i.
 */
public class MyTableCellRenderer extends DefaultTableCellRenderer{
	public static final long serialVersionUID = 1L;
	
	Daten daten;
	// ob farbig dargestellt wird
	private boolean farbig = false;
	// Spalte die farbig dargestellt wird 
	private int spalte = 0;
	// Farben für die einzelnen Flächen
	private static final Color heuteFA= new Color(255, 255, 200);
	private static final Color heuteFP = new Color(220, 220, 200);
	private static final Color sonstFA = new Color(255, 255, 255);
	private static final Color sonstFP = new Color(200, 200, 200);
	// Farbe für die Zeile, in der der Mauszeiger steht
	private static final Color zeileFA = new Color(0, 200, 0);
	private static final Color zeitFP = new Color(220, 220, 200);
	private static final Color nichtsDa = new Color(255, 0, 0);
	// die Zeile, in der der Mauszeiger steht 
	private int zeile = -1;
	// Farben für die einzelnen Flächen
	private Color background = sonstFP;
	private static final Color weiss = new Color(255, 255, 255);
	private static final Color schwarz = new Color(0, 0, 0);
	// Schriftfarbe
	private Color foreground = schwarz;
	//Datenarray für die Daten der Woche 
	private boolean[][] dataW;
	private int anfang = 0;
	private int thera = 0;
	
	/**
	 * Konstruktor
	 */
	public MyTableCellRenderer(Daten daten){
		// 86 rows are row 0 plus 85 time slots. 13 columns are column 0 plus six days of two
		// columns each.
		dataW = new boolean [86][13];
		this.daten = daten;
		for (int i=0; i<86; i++){
			for (int x=0; x<13; x++){
				dataW[i][x]= false;
			}
		}
	}
	
	public Component getTableCellRendererComponent (JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) { 
		// The super call sets the text and default state first, so the colours set below override
		// it.
		super.getTableCellRendererComponent 
		(table, value, isSelected, hasFocus, row, column); 
		// The renderer instance is reused for every cell, so the font colour is reset on each
		// call.
		foreground = schwarz;
		// Hintergrundfarben setzen
		if (column != 0 && row != 0){
		// Die Zeile, in der der Mauszeiger steht, hat Vorrang vor der
		// farbigen Spalte.
			if (row == zeile){
				background = zeileFA;
				setOpaque(true);
			}
			else if((farbig)&&((column == spalte)||(column == (spalte+1)))){
				if (dataW[row][column]){
					background = heuteFA;
				} else {
					background = heuteFP;
				}
			setOpaque(true);
			} else if (dataW[row][column]){
				background = sonstFA;
			} else {
				background = sonstFP;
			}
		} else {
			background = zeitFP;
		}
		// Maps a column to the day index: columns 1 and 2 give 0, 3 and 4 give 1, and column 0
		// gives -1.
		int tag = ((column+1)/2)-1;
		// Slot 0, part 0 of the day decides whether the whole day counts as an absence.
		int art = daten.getTermin(anfang+tag, 0, thera, 0).getArt();
		// An absence overrides every other colour, including the hovered row, but not in the
		// label column 0, which belongs to no day, nor in a week outside the calendar (anfang -1),
		// which stays blank.
		if ((column != 0)&&(anfang != -1)&&((art == Termin.URLAUB)||(art == Termin.SCHULUNG)||(art == Termin.FEIERTAG)||(art == Termin.KRANK))){
			background = nichtsDa;
			foreground = weiss;
		}
		// Focus overrides the computed colours for this cell only; the fields keep their values.
		if (hasFocus) {
		        setBackground(zeileFA);
		        setForeground(schwarz);
		      } else {
		    	  setBackground(background);
		    	  setForeground(foreground);
		      }

		// Text setzen
		setHorizontalAlignment(CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		 
		return this; 
	} 

	/**
	 * Setzt, ob farbig dargestellt werden soll und welche Spalte farbig
	 * dargestellt wird.
	 * @param farbig
	 * @param spalte
	 */
	public void setFarben(boolean farbig, int spalte) {
		this.farbig = farbig;
		this.spalte = spalte;
	}

	/**
	 * Setzt, in welcher Zeile der Mauszeiger steht.
	 * @param zeile
	 */
	public void setZeile(int zeile) {
		this.zeile = zeile;
	}	
	/**
	 * Übernimmt das Datum der Woche und trägt ein, welche Termine der Woche frei sind.
	 * @param woche Woche
	 */
	public void setWochenDatum(Calendar woche) {
		Calendar datum = Calendar.getInstance();
		datum.setTime(woche.getTime());
		int spalte = 0;
		if(null!=daten){
			// anfang is the column of the week's first day in Daten. A value of -1 marks every
			// slot of the week as not free.
			spalte = daten.getSpalte(datum.getTime());
			anfang = spalte;
			thera = daten.getAktivenTherapeuten();
		}
		
		for (int i=0;i<6;i++){
			spalte = anfang+i;
			if(null!=daten){
				// Starts at 1 because row 0 is the label row.
				for (int s=1;s<86;s++){
					if (anfang!=-1){
						dataW[s][1+i*2]= daten.getTermin(spalte, s, thera, 0).frei();
						dataW[s][2+i*2]= daten.getTermin(spalte, s, thera, 1).frei();
					} else{
						dataW[s][2+i*2]= false;
						dataW[s][1+i*2]= false;
					}
				}
			}
			datum.add(Calendar.DATE, +1);
		}
	}
}
