/*
 * Colours the cells of a one-day schedule table by whether each time slot is free for the active
 * therapist. setTagesSpalte copies the day's free flags from Daten into the grid dataW and stores
 * the day and therapist, then getTableCellRendererComponent picks colours from that grid, the
 * hovered row given by setZeile, and the kind of the day's first slot. setTagesSpalte must run
 * before rendering, or every slot shows as taken.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MyTagesTableCellRenderer extends DefaultTableCellRenderer{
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
	/**
	 * Rows are time slots 0 to 85; columns 1 and 2 hold the first half's free flag and column 3
	 * the second half's, so a table row must be below 86 and a column below 4.
	 */
	private boolean[][] dataW;
	private int thera = 0;
	private int tagesSpalte = 0;
	
	/**
	 * Konstruktor
	 */
	public MyTagesTableCellRenderer(Daten daten){
		dataW = new boolean [86][4];
		this.daten = daten;
		for (int i=0; i<86; i++){
			for (int x=0; x<3; x++){
				dataW[i][x]= false;
			}
		}
	}
	
	public Component getTableCellRendererComponent (JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) { 
		super.getTableCellRendererComponent 
		(table, value, isSelected, hasFocus, row, column); 
		
		setFont(getFont().deriveFont(Font.BOLD));
		foreground = schwarz;
		// Slot 0 of the day decides whether the whole day is an absence; for holiday, training,
		// public holiday or sickness every cell, labels included, turns red with white text.
		int art = daten.getTermin(tagesSpalte, 0, thera, 0).getArt();
		if ((art == Termin.URLAUB)||(art == Termin.SCHULUNG)||(art == Termin.FEIERTAG)||(art == Termin.KRANK)){
			background = nichtsDa;
			foreground = weiss;
		} else {
			// Hintergrundfarben setzen
			if (column != 0 && row != 0){
			// Die Zeile, in der der Mauszeiger steht, hat Vorrang.
				if (row == zeile){
					background = zeileFA;
				} else {
					if (dataW[row][column]){
						background = sonstFA;
					} else {
						background = sonstFP;
					}
				}
			} else {
				background = zeitFP;
			}
	
		}
		// The focused cell drops all computed colours, even the absence red.
		if (hasFocus) {
		        setBackground(zeileFA);
		        setForeground(schwarz);
		      } else {
		    	  setBackground(background);
		    	  setForeground(foreground);
		      }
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
		if(null!=daten){
			thera = daten.getAktivenTherapeuten();
		}
		// Column 2 repeats the half-0 lookup of column 1, so both first columns show the same slot
		// state.
		for (int s=0;s<86;s++){
			dataW[s][1]= daten.getTermin(tagesSpalte, s, thera, 0).frei();
			dataW[s][2]= daten.getTermin(tagesSpalte, s, thera, 0).frei();
			dataW[s][3]= daten.getTermin(tagesSpalte, s, thera, 1).frei();
		}
	}
}
