import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Klasse zur Darstellung des Tagesbalkens
 */
public class MyTagesDruckTableCellRenderer extends DefaultTableCellRenderer{
	public static final long serialVersionUID = 1L;
	
	// Farben für die einzelnen Flächen
	private static final Color heuteFA= new Color(255, 255, 200);
	private static final Color heuteFP = new Color(220, 220, 200);
	private static final Color sonstFA = new Color(255, 255, 255);
	private static final Color sonstFP = new Color(200, 200, 200);
	private static final Color zeitFP = new Color(220, 220, 200);
	// Farbe für die Zeile, in der der Mauszeiger steht
	private static final Color zeileFA = new Color(0, 200, 0);
	private static final Color nichtsDa = new Color(255, 0, 0);

	private Daten daten;
	// Spalte die farbig dargestellt wird 
	private int spalte = 1;
	// Farben für die einzelnen Flächen
	private Color background = new Color(255, 255, 255);
	private static final Color weiss = new Color(255, 255, 255);
	private static final Color schwarz = new Color(0, 0, 0);
	private Color foreground = schwarz;
	// die Zeile, in der der Mauszeiger steht 
	private int zeile = -1;
	private boolean[][] dataW;
	private int thera = 0;
	private int tagesSpalte = 0;
	
	/**
	 * Konstruktor
	 */
	public MyTagesDruckTableCellRenderer(Daten daten){
		// Column 0 is the label. Columns 1 and 2 both come from part 0, and column 3 comes from
		// part 1.
		dataW = new boolean [86][4];
		this.daten = daten;
		for (int i=0; i<86; i++){
			for (int x=0; x<3; x++){
				dataW[i][x]= false;
			}
		}
	}
	
	/**
	 * The collected slot data and the hovered row do not change how a printed cell looks.
	 */
	public Component getTableCellRendererComponent (JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) { 
		super.getTableCellRendererComponent 
		(table, value, isSelected, hasFocus, row, column); 
		
		setFont(getFont().deriveFont(Font.BOLD));
		foreground = schwarz;
		background = weiss;
		
		// Text setzen
		setHorizontalAlignment(CENTER);
		setOpaque(true);
		return this; 
	} 

	/**
	 * Setzt, in welcher Zeile der Mauszeiger steht.
	 * @param zeile
	 */
	public void setZeile(int zeile) {
		this.zeile = zeile;
	}	
	
	public void setTagesSpalte(int tagesspalte){
		this.tagesSpalte = tagesspalte;
		// The null check covers only thera. The loop below calls daten regardless, so daten must
		// not be null.
		if(null!=daten){
			thera = daten.getAktivenTherapeuten();
		}
		// Starts at 0, so row 0 is filled too, unlike the week view.
		for (int s=0;s<86;s++){
			dataW[s][1]= daten.getTermin(tagesSpalte, s, thera, 0).frei();
			dataW[s][2]= daten.getTermin(tagesSpalte, s, thera, 0).frei();
			dataW[s][3]= daten.getTermin(tagesSpalte, s, thera, 1).frei();
		}
	}
}
