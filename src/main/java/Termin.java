import java.io.Serializable;

/**
 * Datenklasse. Enthält allen Daten, die Für einen Termin nötig sind.
 */
public class Termin implements Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * The type codes are indexes into WERTE, and MAXFELD is their count. All three must stay in
	 * step.
	 */
	public static final int FREI = 0;
	public static final int PATIENT = 1;
	public static final int KURS = 2;
	public static final int PAUSE = 3;
	public static final int ANMELDUNG = 4;
	public static final int NOTIZ = 5;
	public static final int URLAUB = 6;
	public static final int SCHULUNG = 7;
	public static final int KRANK = 8;
	public static final int FEIERTAG = 9;
	public static final int TEAM = 10;
	public static final int KEINEARBEITSZEIT = 11;
	
	public static final int MAXFELD = 12;
	public static final String[] WERTE = {"Frei", "Patient", "Kurs", "Pause", "Anmeldung/ Bürokram", "Notiz", "Urlaub", "Schulung", "Krank", "Feiertag", "Teamsitzung", "Keine Arbeitszeit"};
	
	// Art des Termines
	protected int art = Termin.FREI;
	protected int oldart = Termin.FREI;
	//Länge
	protected int taktung = 20;
	// Patient
	protected Patient patient = new Patient();
	protected int patientenNummer = -1;
	protected boolean packung = false;
	protected String kommentar = "";
	protected boolean kabine = false;
	// Raumnummer
	protected int raum = 0;
	protected boolean strom = false;
	protected boolean ultraschall = false;
	// Gerätenummer
	protected int gerat = 0;
	//Erinnerungsfunktion
	protected boolean erinnerung = false;
	protected String erinnerungstext = "";
	// Textausgabe
	protected String ausgabetext = "";
	protected String ausgabetherapie = "";
	protected String kurstext = "";
	protected String notiz = "";
	protected String notizen = "";
	// von wann bis wann
	protected int vonZeit = -1;
	protected int bisZeit = -1;
	protected int vonUrlaub;
	protected int bisUrlaub;
	/**
	 * The id defaults to the creation time in milliseconds, so two appointments created in the
	 * same millisecond share an id.
	 */
	protected long id = System.currentTimeMillis();
	
	
	/**
	 * Leerer Konstruktor erzeugt einen leeren Termin, dessen Art
	 * auf 11 (keine Arbeitszeit) gesetzt ist.
	 */
	public Termin (){
		
		// The no-argument constructor sets both art and oldart to KEINEARBEITSZEIT.
		this.art = KEINEARBEITSZEIT;
		this.oldart = KEINEARBEITSZEIT;
	}
	/**
	 * Konstruktor vergibt direkt bei der Erzeugung Art und Patient, bzw. es wird
	 * das Freifeld überschrieben.
	 * @param art die Art des Termins
	 * @param patient der Patient der behandelt werden soll
	 * @param kommentar ein Kommentar zum Termin
	 * @param raum ob der Patient in der Kabine behandelt wird
	 * @param strom ob er Strom bekommt
	 * @param ultraschall ob er Ultraschall bekommt
	 * @param erinnerung ob der Patient erinnert werden soll
	 * @param erinnerungstext der Text der Erinnerung
	 */
	public Termin (int art, Patient patient, String kommentar, boolean raum, boolean strom, boolean ultraschall, 
			boolean erinnerung, String erinnerungstext){
		this.art=art;
		// oldart follows art only for FREI and KEINEARBEITSZEIT; otherwise it stays FREI.
		if((art==FREI)||(art==KEINEARBEITSZEIT))oldart = art;
		this.patient=patient;
		this.kommentar=kommentar;
		this.kabine = raum;
		// A cabin treatment gives room 1; without one the room stays 0.
		if (kabine) this.raum=1;
		this.strom=strom;
		this.ultraschall=ultraschall;
		// Current or ultrasound gives device 1; otherwise the device stays 0.
		if ((strom)||(ultraschall))this.gerat=1;
		this.erinnerung=erinnerung;
		this.erinnerungstext=erinnerungstext;
		id = System.currentTimeMillis();
	}
	
	/**
	 * Konstruktor für die Erstellung eines Termines mit Übergabe der Art
	 * @param art
	 */
	public Termin (int art){
		// An art outside 0..MAXFELD-1 is ignored and art stays FREI.
		if ((art >=0)&&(art<Termin.MAXFELD)) {
			this.art= art;
		}
		// This check uses the raw argument, not the value that was accepted.
		if((art==FREI)||(art==KEINEARBEITSZEIT))oldart = art;
		id = System.currentTimeMillis();

	}
	
	/**
	 * Gibt die Art des Termins zurück.
	 * @return
	 */
	public int getArt(){
		return art;
	}
	/**
	 * Setzt die Art des Termins wenn der Übergebene Wert
	 * im richtigen Bereich liegt.
	 * @param art
	 */
	public void setArt(int art){
		if ((art >=0)&&(art<Termin.MAXFELD)) {
			this.art= art;
		}
	}

	/**
	 * Gibt einen kurzen String zurück, der dann im Physiomaten
	 * dargestellt wird.
	 */
	public String toString(){
		// Rebuilt on every call from art and the matching fields.
		ausgabetext = "";
		switch (art){
		case (FREI):
			{
			ausgabetext = "";
			break;
			}
		case (PATIENT):
			{
			// For patients the text is "Nachname, Vorname".
			ausgabetext = patient.getNachname()+", "+patient.getVorname();
			break;
			}
		case (KURS):
			{
			ausgabetext = "K: "+kurstext;
			break;
			}
		case (ANMELDUNG):
			{
			ausgabetext = "A/B";
			break;
			}
		case (PAUSE):
			{
			ausgabetext = "Pause";
			break;
			}
		case (TEAM):
		{
		ausgabetext = "TEAM";
		break;
		}
		case (NOTIZ):
			{
			ausgabetext = notiz;
			break;
			}
		case (URLAUB):
		{
		ausgabetext = "Urlaub";
		break;
		}
		case (FEIERTAG):
		{
		ausgabetext = "Feiertag";
		break;
		}
		case (KRANK):
		{
		ausgabetext = "krank";
		break;
		}
		case (SCHULUNG):
		{
		ausgabetext = "Schulung";
		break;
		}
		case (KEINEARBEITSZEIT):
		{
		ausgabetext = "";
		break;
		}
		}
		return ausgabetext;
	}
	/**
	 * Gibt die ausführliche Therapie wieder.
	 */
	public String therapie(){
		return ausgabetherapie;
	}
	/**
	 * Setzt eine ausführliche Therapiebeschreibung.
	 */
	public void setTherapie(String therapie){
		this.ausgabetherapie = therapie;
	}
	/**
	 * Gibt den Raum zurück, in dem der Patient behandelt wird.
	 * @return
	 */
	public int getRaume(){
		return raum;
	}
	/**
	 * Gibt die gewählte Technik zurück.
	 * @return
	 */
	public int getGeraet(){
		return gerat;
	}
	/**
	 * Setzt den benötigten Raum, wenn die Nummer im übergebenen Bereich liegt.
	 * @param raum
	 */
	public void setRaum(int raum){
		if ((raum == 0)||(raum == 1)){
			this.raum = raum;
		}
	}
	/**
	 * Setzt das benötigte Gerät, wenn die Nummer im übergebenen Bereich liegt.
	 * @param gerat
	 */
	public void setGeraet(int gerat){
		if ((gerat == 0)||(gerat == 1)){
			this.gerat = gerat;
		}
	}
	/**
	 * Prüft ob der Termin Frei ist und gibt true oder false zurück.
	 * @return
	 */
	public boolean frei(){
		if (art==FREI){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * Setzt bei einem Kurstermin, welcher Kurs gewünscht ist
	 */
	public void setKurs(String kurs){
		// The course text is kept only if art is already KURS, so setArt must be called first.
		if (art== KURS){
			kurstext = kurs;
		}
	}
	/**
	 * Gibt bei einem Kurstermin, den Inhalt zurück.
	 */
	public String getKurs(){
			return kurstext;
	}
	/**
	 * Setzt die Uhrzeit, wann der Patient behandelt werden soll
	 * @param von
	 * @param bis
	 */
	public void setZeit(int von, int bis){
		// Valid slots are 0..85, matching the 86 rows of the views. Each bound is checked on its
		// own, and an out-of-range value leaves the old one.
		if ((von > -1)&&(von <86)){
			this.vonZeit = von;
		}
		if ((bis > -1)&&(bis <86)){
			this.bisZeit = bis;
		}
	}
	/**
	 * Löscht die eingetragene Zeit, damit die Therapien neu ausgewählt
	 * werden können.
	 */
	public void resetZeit(){
		this.vonZeit = -1;
		this.bisZeit = -1;
	}
	/**
	 * Gibt die Startzeit der aktuellen Therapie zurück.
	 * @return
	 */
	public int getVonZeit(){
		return this.vonZeit;
	}
	/**
	 * Gibt die Endzeit der aktuellen Therapie zurück.
	 * @return
	 */
	public int getBisZeit(){
		return this.bisZeit;
	}
	/**
	 * Gibt die alte Art des Termines, bevor er nur noch für den 
	 * Arbeitszeitspeicher verwendet wird, zurück.
	 * @return
	 */
	public int getOldArt(){
		return this.oldart;
	}
	/**
	 * Setzt die alte Art des Termines, wenn dieser nun nicht mehr
	 * zur Übersichtlichkeit verwendet werden soll.
	 */
	public void setOldArt(int art){
		if (art >=0&&art<Termin.MAXFELD){
			this.oldart = art;
		}
	}
	/**
	 * Setzt den Titel und ein ausführliche Beschreibung des gewünschten Patientennotizen.
	 */
	public void setNotizen(String notiz, String notizen){
		this.notiz = notiz;
		this.notizen = notizen;
		// The note description also becomes the therapy text.
		this.ausgabetherapie = notizen;
	}
	/**
	 * Gibt bei einem NotizTermin, die Bezeichnung zurück.
	 */
	public String getNotiz(){
			return notiz;
	}
	/**
	 * Gibt bei einem NotizTermin, die ausführliche Beschreibung zurück.
	 */
	public String getNotizen(){
			return notizen;
	}
	
	/**
	 * Vergleicht, ob zwei Termintypen den gleichen Inhalt haben
	 * @param testtermin
	 */
	public boolean equals(Termin testtermin){
		boolean gleich = true;
		if (testtermin.getArt() != art){
			gleich = false;
		}
		if (gleich){
			gleich = false;
			switch (this.art) {
			case FREI:{
				gleich = true;
				break;
			}
			case KURS:{
				if (testtermin.getKurs().equals(this.kurstext)) gleich = true;
				break;
			}
			case NOTIZ:{
				if ((testtermin.getNotiz().equals(this.notiz))&&(testtermin.getNotizen().equals(this.notizen))) gleich = true;
				break;
			}
			default:{
				break;
			}
			}
		}
		return gleich;
	}
	public void setID(long id){
		// Zero and negative ids are ignored.
		if (id > 0){
			this.id = id;
		}
	}
	public long getID(){
		return this.id;
	}
	
	public void setPatient(Patient patient, boolean packung){
		this.packung = packung;
		// Always switches to PATIENT and room 1, whatever was set before.
		this.art = PATIENT;
		this.patient = patient;
		this.raum = 1;
	}
	public Patient getPatient(){
		return this.patient;
	}
	public boolean getPackung(){
		return this.packung;
	}
	public void setPackung(boolean packung){
		this.packung = packung;
	}
}
