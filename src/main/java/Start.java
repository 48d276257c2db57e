import java.io.File;

public class Start{
	/**
	 * Same text as VERSION1 and VERSION2 joined by a line break.
	 */
	private static  final String VERSION = "Version: 1.0\nBuild: 2954";
	private static  final String VERSION1 = "Version: 1.0";
	private static  final String VERSION2 = "Build: 2954";
	//Startkoordinaten für Physiomat
	private static int startx = 0;
	private static int starty = 0;
	private static int schalter=0;
	//Debugmeldungen
	private static boolean debug = false;
	private static boolean start = false;
	//Loglevel
	private static final String[] loglevel = {"aus", "alle", "fehler", "warnung", "info", "config" , "l1", "l2", "l3"};
	
	/**
	 * Startmethode. Die eigentlich übergebenen Argumente werden hier ausgewertet und dann wird
	 * ein Physiomat erzeugt. 
	 * @param args - Loglevel und/oder Datei
	 */
	public static void main(String[] args) {
		// -1 means no argument matched a log level.
		int level = -1;
		StartBild bild = null;
		Physiomat physiomat;
				
		// The splash screen is created first. If it fails, fehler ends the program with exit code
		// 1 before any argument is read.
		try{
			bild = new StartBild();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
			fehler(false, e);			
		}
		catch(Error e){
			fehler(false, e);	
			e.printStackTrace();
		}
		
		
		// Accepted forms: no arguments; one argument that is either a log level or a file; or a
		// log level followed by a file.
		switch (args.length) {
	    case 0:
	    	physiomat = new Physiomat();
	    	if(null!=bild)bild.dispose();
	        break;
	    case 1:
	    	String erstes = args[0];
	    	for (int i=0; i<loglevel.length; i++){
	    	if (erstes.equals(loglevel[i])){
	    		level = i;
	    		}
	    	}
	    	// A single argument that is not a log level is taken as a file, started with log level
	    	// -1.
	    	if (level == -1){
	    		if(null!=bild)bild.dispose();
	    		try{
	    			bild = new StartBild(debug);
	    		}
	    		catch(Exception e){
	    			fehler(debug, e);
	    		}
	    		catch (Error e){
	    			fehler(debug, e);
	    		}
	    		File inputFile = new File(erstes);
	    		physiomat = new Physiomat(-1, inputFile);
	    		bild.dispose();
	    		System.out.println("Starten fertig...");
	    	} else{
	    		physiomat = new Physiomat(level);
	    		if(null!=bild)bild.dispose();
	    	}  	
	    	break;
	    case 2:
	    	String eins = args[0];
	    	for (int i=0; i<loglevel.length; i++){
		    	if (eins.equals(loglevel[i])){
		    		level = i;
		    	}
	    	}
	    	// With two arguments the first must be a log level; otherwise the usage text is
	    	// printed and the program exits.
	    	if (level == -1) {
	    		ausgabe();
	    		break;
	    	}
	    	File inputFile = new File(args[1]);
	    	physiomat = new Physiomat(level, inputFile);
			bild.dispose();
	    	break;	    	
	    default:
	    	ausgabe();
	    	break;
	    }

	}
	/**
	 * Gibt die aktuelle Version zurück.
	 * @return String der Version
	 */
	public static String showVersion(){
		return VERSION;		
	}
	
	/**
	 * Gibt bei 0 die aktuelle Version und bei 1 den Build zurück,
	 * sonst einen leeren String.
	 * @param zeile 0 für die Version, 1 für den Build
	 * @return String der Version
	 */
	public static String showVersion(int zeile){
		String version = "";
		// 0 returns the version, 1 the build, and any other value an empty string.
		switch (zeile) {
		case 0:
			version = VERSION1;
			break;
		case 1:
			version = VERSION2;
		default:
			break;
		}
		return version;
	}

		/**
	 * Gibt eine Info über mögliche Argumente aus, wenn das Programm gestartet wird, die Parameter
	 * aber nicht in Ordnung sind.
	 */
	private static void ausgabe(){
		System.out.println("Ungültige Argumente.");
		System.out.println("Benutzung: java -jar Physiomat.jar [loglevel] File");
		System.out.println("loglevel: aus, alle, fehler, warnung, info, config, l1, l2, l3");
		// Exit status -1 ends the JVM right after the usage text.
		System.exit(-1);
	}
	/**
	 * Gibt eine Startinfo aus. Wird nicht verwendet.
	 */
	private static void debug(){
		//Startinfo
		System.out.println("##################################################");
		System.out.println("#Initialisierung von Physiomat (Physiomat)#");
		System.out.println("#Autor: Erika Musterfrau                         #");
		System.out.print("#"+VERSION);
		// Pads with spaces up to 48 characters so the closing border lines up.
		for (int i=VERSION.length(); i<48;i++){
			System.out.print(" ");
		}
		System.out.println("#");
		System.out.println("################ Debugmodus ######################");
		System.out.println("#Bitte warten, das Programm startet gleich.      #");
		System.out.println("##################################################");
	}
	/**
	 * Bei einem Fehler wird das Programm beendet.
	 */
	private static void fehler(boolean debug, Error e){
		String teststring = e.getMessage();
		System.out.println("Keine Grafikausgabe möglich. Programm wird beendet.");
		if(debug){
			System.out.println(teststring);
			e.printStackTrace();
		}
		System.exit(1);
	}
	/**
	 * Bei einem Fehler wird das Programm beendet.
	 */
	private static void fehler(boolean debug, Exception e){
		String teststring = e.getMessage();
		System.out.println("Keine Grafikausgabe möglich. Programm wird beendet.");
		if(debug){
			System.out.println(teststring);
			e.printStackTrace();
		}
		System.exit(1);
	
	}
}
