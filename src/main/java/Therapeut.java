import java.io.Serializable;

/**
 * Stored by Java serialization; renaming or retyping fields breaks reading objects saved earlier,
 * since default serialization matches fields by name.
 */
public class Therapeut implements Serializable 
{
	public static final long serialVersionUID = 1L;
	
	/**
	 * Nachname
	 */
	private String Name = "";
	/**
	 * Vorname
	 */
	private String Vorname = "";
	/**
	 * Telefon
	 */
	private String Telefon = "";
	/**
	 * Kommentare
	 */
	private String  Kommentare = "";
	/**
	 * Herr oder Frau
	 */
	private boolean herr = false;
	/**
	 * Therapeuten-Nummer.
	 */
	private int nummer = 0;
	/**
	 * Zeichenkette mit den Patienten-Terminen;
	 */
	private String termine = "";
	/**
	 * Behandlungen.
	 */
	private boolean behandlungen[][] =  new boolean[7][10];
	/**
	 * Zeiten,zu denen Therapeuten an einem Tag kommen.
	 */
	private int zeitenVon[] = new int[7];
	/**
	 * Zeiten, zu denen Therapeuten an einem Tag gehen.
	 */
	private int zeitenBis[] = new int[7];
	/**
	 * Pausen der Therapeuten.
	 */
	private int pause = 0;
	
	/**
	 * Standardkonstruktor
	 */
	public Therapeut() {}
	
	/**
	 * Konstruktor mit den wichtigsten Werten. 
	 * 
	 * @param name Nachname des Therapeuten
	 * @param vorname Vorname des Therapeuten
	 * @param nr Therapeutennummer
	 */
	public Therapeut(String name, String vorname, int nr)
	{
		// All other fields keep their defaults: empty strings, no working times, no pauses.
		nummer = nr;
		Name = name;
		Vorname = vorname;
	}
	
	/**
	 * Bereich wäöhlen, in dem der/die Therapeut/in vorhanden ist.
	 * @param tag 0-6
	 * @param zeit 0-85
	 */
	public void setVonZeiten(int tag, int zeit)
	{
		// Values outside day 0-6 or time 0-85 are ignored without notice, leaving the old value.
		if (tag >= 0 & tag < 7)
			if (zeit >= 0 && zeit < 86)
				zeitenVon[tag] = zeit;
	}
	
	/**
	 * Bereich wäöhlen, in dem der/die Therapeut/in vorhanden ist.
	 * @param tag 0-6
	 * @param zeit 0-85
	 */
	public void setBisZeiten(int tag, int zeit)
	{
		if (tag >= 0 && tag < 7)
			if (zeit >= 0 && zeit < 86)
				zeitenBis[tag] = zeit;
	}
	
	/**
	 * Liefert Anwesenheitszeiten eines Therapeuten.
	 * 
	 * @param tag Tag, für den die Zeiten verlangt werden.
	 * @return Zeiten, zu denen der Therapeut anwesend ist (am Beginn des Tages).
	 */
	public int getVonZeiten(int tag)
	{
		// An invalid day yields 0, which cannot be told apart from a stored start time of 0.
		int ret = 0;
		
		if (tag >= 0 && tag < 7)
			ret = zeitenVon[tag];
		
		return ret;
	}
	
	/**
	 * Liefert Anwesenheitszeiten eines Therapeuten.
	 * 
	 * @param tag Tag, für den die Zeiten verlangt werden.
	 * @return Zeiten, zu denen der Therapeut anwesend ist (am Tagesende).
	 */
	public int getBisZeiten(int tag)
	{
		int ret = 0;
		
		if (tag >= 0 && tag < 7)
			ret = zeitenBis[tag];
		
		return ret;
	}
	
	/**
	 * Liefert Therapeutenvorname.
	 * 
	 * @return Therapeutenvorname.
	 */
	public String getVorname()
	{
		return Vorname;
	}
	
	/**
	 * Liefert Therapeutennachname.
	 * 
	 * @return Therapeutennachname.
	 */
	public String getNachname()
	{
		return Name;
	}
	
	/**
	 * Gibt die Therapeutennummer zurück.
	 * 
	 * @return Therapeutennummer.
	 */
	public int getNummer()
	{
		return nummer;
	}
	
	/**
	 * Herr oder Frau, ein boolean Wert.
	 * 
	 * @param ja True für Herr, False für Frau.
	 */
	public void setHerr(boolean ja)
	{
		herr = ja;
	}
	
	/**
	 * Herr oder Frau, ein boolean Wert.
	 * 
	 * @return True für Herr, False für Frau.
	 */
	public boolean getHerr()
	{
		return herr;
	}
	
	/**
	 * Kommentar für Therapeuten
	 * @param str
	 */
	public void setKommentar(String str)
	{
		// null keeps the previous comment instead of clearing it.
		if (str!=null)
			Kommentare = str;
	}
	
	/**
	 * Kommentar für Therapeuten
	 * @return
	 */
	public String getKommentar()
	{
		return Kommentare;
	}
	
	/**
	 * Anzahl der Pausen setzen
	 * @param i
	 */
	public void setPausen(int i)
	{
		// Only 0 to 30 are accepted; other values leave the old count.
		if (i >= 0 && i < 31)
			pause = i;
	}
	
	/**
	 * Anzahl der Pausen abrufen
	 * @return
	 */
	public int getPausen()
	{
		return pause;
	}
	
	
	/**
	 * Liste der Termine eintragen
	 * @param str
	 */
	public void setTermine(String str)
	{
		// Replaces the whole list, unlike addTermine.
		termine = str;
	}
	
	/**
	 * Liste der Termine abfragen
	 * @return
	 */
	public String getTermine()
	{
		return termine;
	}
	
	/**
	 * Liste der Termine erweitern
	 * @param str
	 */
	public void addTermine(String str)
	{
		// Every entry is preceded by a line break, so starting from the empty default, adding "A"
		// gives "\nA".
		termine += "\n" + str;
	}
}
