import java.io.Serializable;

/**
 * Datenklasse für einen Patienten: Name und seine Termine als Text.
 */
public class Patient implements Serializable {
	public static final long serialVersionUID = 1L;

	private String vorname = "";
	private String nachname = "";
	/**
	 * Zeichenkette mit den Terminen des Patienten, eine Zeile je Eintrag.
	 */
	private String termine = "";

	/**
	 * Leerer Patient, wie ihn jeder leere Termin hat.
	 */
	public Patient() {}

	public Patient(String vorname, String nachname) {
		this.vorname = vorname;
		this.nachname = nachname;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(String vorname) {
		this.vorname = vorname;
	}

	public String getNachname() {
		return nachname;
	}

	public void setNachname(String nachname) {
		this.nachname = nachname;
	}

	public String getTermine() {
		return termine;
	}

	public void setTermine(String termine) {
		this.termine = termine;
	}

	/**
	 * Hängt eine Zeile an die Termine an; ein leerer Text ändert nichts.
	 */
	public void addTermin(String termin) {
		if (termin.length() > 0) {
			// Each entry ends with a newline, so the next one starts on its own line.
			termine += termin.endsWith("\n") ? termin : termin + "\n";
		}
	}

	/**
	 * Übernimmt die Termine eines zweiten Eintrags derselben Person.
	 */
	public void add(Patient patient) {
		// Appends the other text as one block; an empty text adds nothing.
		addTermin(patient.getTermine());
	}

	/**
	 * Gleich ist ein Patient mit demselben Vor- und Nachnamen.
	 */
	public boolean equals(Patient patient) {
		// This overloads rather than overrides equals(Object), so collections and hashCode still
		// go by identity.
		return vorname.equals(patient.getVorname()) && nachname.equals(patient.getNachname());
	}
}
