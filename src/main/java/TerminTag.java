import java.util.Calendar;
import java.util.Date;

/**
 * Ein freier Termin, den die Terminsuche für einen Patienten gefunden hat:
 * Tag, Spalte und Zeile im Kalender und Therapeut.
 */
public class TerminTag extends Termin {
	public static final long serialVersionUID = 1L;
	private static final String[] WOCHENTAGE = {"So", "Mo", "Di", "Mi", "Do", "Fr", "Sa"};

	/**
	 * Each object has its own Calendar. setTime copies only the instant, so later changes to the
	 * passed Date do not reach it.
	 */
	private Calendar datum = Calendar.getInstance();
	private int spalte;
	private int zeile;
	private int therapeut;

	/**
	 * @param datum der Tag (Daten.getDate(spalte))
	 * @param spalte die Spalte des Tages im Kalender
	 * @param zeile die erste Zeile, 1 entspricht Daten.UHRZEIT[0]
	 * @param therapeut Index des Therapeuten
	 */
	public TerminTag(Date datum, int spalte, int zeile, int therapeut) {
		// A slot the search found is always free.
		super(Termin.FREI);
		this.datum.setTime(datum);
		this.spalte = spalte;
		this.zeile = zeile;
		this.therapeut = therapeut;
	}

	public int getTag() {
		return datum.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return Monat von 1 bis 12
	 */
	public int getMonat() {
		// Calendar.MONTH counts from 0 = January.
		return datum.get(Calendar.MONTH) + 1;
	}

	public int getJahr() {
		return datum.get(Calendar.YEAR);
	}

	public String getWochentag() {
		// Calendar counts DAY_OF_WEEK from 1 = Sunday to 7 = Saturday, so subtracting 1 gives the
		// index into WOCHENTAGE, which starts with "So".
		return WOCHENTAGE[datum.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public int getSpalte() {
		return spalte;
	}

	public int getZeile() {
		return zeile;
	}

	public int getTherapeut() {
		return therapeut;
	}
}
