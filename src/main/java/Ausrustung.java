import java.util.Date;

/**
 * Usage:
 *  Klasse zur Speicherung der Ausrüstung.
 * 
 */
public class Ausrustung {

	/**
	 * To avoid warning.
	 */
	public static final long serialVersionUID = 1L;
	
	private int wert = 0;
	private int zukunft = 0;
	private Date datum = new Date();
	private boolean aktuell = true;

	public Ausrustung() {
	};
	
	/**
	 * Liegt das Datum nicht in der Zukunft, gilt der zukuenftige Wert bereits jetzt.
	 */
	public Ausrustung(int wert, int zukn, Date datum ) {
		// A date equal to now also counts as reached. Example: wert 3, zukn 5 and a date of
		// yesterday give wert 5; with a date of tomorrow wert stays 3.
		if (datum.getTime() <= new Date().getTime()) {
			this.wert = zukn;
		} else {
			this.wert = wert;
		}
		zukunft = zukn;
		this.datum = datum;
	};
	
	public int getWert() {
		return wert;
	}
	
	public int getZukunft() {
		return zukunft;
	}
	
	public Date getDatum() {
		return datum;
	}
	
	public boolean aktuell() {
		// True only when Daten.tage reports a positive number of days between now and datum.
		long t = Daten.tage(new Date(), datum);
		return t>0;
	};
	
}; // class Ausrustung
