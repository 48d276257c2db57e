import java.util.logging.Level;

/**
 * Loglevel für die Standard- und die Fehlerausgabe, die Daten.logStart in das Log umleitet.
 * Beide liegen zwischen INFO und WARNING und werden daher beim voreingestellten Level INFO
 * geloggt.
 */
public class StdOutErrLevel extends Level {
	public static final long serialVersionUID = 1L;

	/**
	 * Level für System.out
	 */
	public static final Level STDOUT = new StdOutErrLevel("STDOUT", Level.INFO.intValue() + 53);

	/**
	 * Level für System.err
	 */
	public static final Level STDERR = new StdOutErrLevel("STDERR", Level.INFO.intValue() + 54);

	/**
	 * Private, so STDOUT and STDERR are the only instances. With INFO at 800 and WARNING at 900
	 * they get 853 and 854.
	 */
	private StdOutErrLevel(String name, int wert) {
		super(name, wert);
	}
}
