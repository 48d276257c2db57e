/**
 * Kurse. Die Tabellenmodelle deklarieren nur eine lokale Variable dieses Typs; die Kursnamen
 * stehen im Termin (Termin.getKurs()).
 */
public class Kurse {
}
