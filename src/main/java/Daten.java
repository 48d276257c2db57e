/*
 * Keeps the whole in-memory state of the appointment program. This is a calendar of Termin objects
 * indexed by day, ten-minute slot, therapist column and package, plus a list of therapists and a
 * list of patients sorted by surname and then first name. init sets up logging, the time labels
 * and an empty calendar. It then loads the zipped XML file through open, and nachBearbeitung
 * merges neighbouring slots of one appointment into a shared object. save exports to XML, zips it
 * into a numbered backup and into the main file, and starts a five-minute timer whose threadSave
 * call saves again on the Swing event thread if changes are pending. Day indexes count from a
 * window centred on today, so getSpalte, getDate, getFirstDay and getLastDay depend on the current
 * date.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Interne Daten- und Methodensammlung
 */
public class Daten implements Serializable {
  /**
	 * ID für Serialisierung
	 */
	public static final long serialVersionUID = 1L;
/**
 * Number of days in the calendar (300). The window runs from today minus ende/2 days, which is
 * index 0, so today is index 150.
 */
private static final int ende = 300; //Länge der Agenda steuern
  /**
   * Fixed number of therapist columns allocated in termine. The therapeuten list may hold fewer
   * entries, and the unused columns still exist and are cleared and merged like the others.
   */
  public static final int maxTherapeuten = 10;
  /**
   * Number of placeholder patients created and removed again in init. They only add ten steps to
   * the progress total of ende+testpat.
   */
  public static final int testpat = 10;
  public static final int maxRaume = 20;
  public static final int maxStrom = 20;
  /**
   * Number of rotating log files the FileHandler keeps, each up to limit bytes.
   */
  private static final int numLogFiles = 100;
  /**
   * Autosave delay in milliseconds: 300000 ms is five minutes of sleep before a timer thread calls
   * threadSave.
   */
  private static final int MAXSAVETIME = 300000;
  public static final int EINTRAG = 0;
  public static final int THERAPEUT = 1;
  public static final int PATIENT = 2;
  /**
   * Time labels filled by init: 07:00 to 20:50 in ten-minute steps is 84 entries, then 21:00 at
   * index 84. Index 85 is not filled there. The label index equals the slot index of termine, for
   * example 10:30 is (10-7)*6+3 = 21.
   */
  public static final String[] UHRZEIT = new String[86];
  /**
   * Selects the root logger level in logStart: 0 is off, 1 is all, and 2 to 8 run from SEVERE to
   * FINEST. -1 and any other value leave the level unchanged.
   */
  private int loglevel = 0;
  private static Logger logger;
  private Handler file_handler;
  private Formatter klartext;
  /**
   * FileHandler name pattern in the working directory. %g is replaced by the rotation generation,
   * so the newest log is .Log-Physio-0.log.
   */
  private final String pattern = ".Log-Physio-%g.log";
  /**
   * Size limit of one log file: 10 MiB.
   */
  private final int limit = 10*1024*1024;
  /**
   * Number used in the backup name .physiomat/.pdaten_<n>.pmt. save increments it after each run,
   * and setDateiversion sets it to the given value plus one.
   */
  private long dateiversion = 0;
  /**
   * Three save permissions. save() writes only while all three are true; nichtSpeichern and
   * speichernErlaubt clear and set one of them by index 0 to 2.
   */
  private boolean [] ichMacheNichts = {true,true,true};
  private boolean debug = false;
  private File file;
  private FileOutputStream fos;
  private BufferedWriter bw;
  /**
   * Reserve of 5,000,000 bytes. The OutOfMemoryError handler in init sets it to null so these
   * bytes become collectable while the error is reported.
   */
  private byte [] mem = new byte[5000000];
  private boolean memBaer = false;
  private Physiomat physiomat;
  private KalenderFenster kalenderfenster;
  private PatientenFenster patientenfenster;
  private TherapeutenFenster therapeutenfenster;
  /**
   * Calendar as [day][slot][therapist][package], 300*86*10*2 = 516,000 slots. After
   * nachBearbeitung, consecutive slots of one appointment reference the same Termin, so changing
   * that object changes every slot of the appointment.
   */
  private Termin[][][][] termine;
  /**
   * The list position of a therapist is their column index in termine, which is why delTherapeuten
   * shifts the calendar columns.
   */
  private Vector<Therapeut> therapeuten = new Vector<Therapeut>(1,1);
  /**
   * Kept sorted by surname, then first name, through addPatient and savePatient. Callers address
   * patients by this position.
   */
  private Vector<Patient> patienten = new Vector<Patient>(100,10);
  /**
   * Counter for therapist numbers. getAndAddTheraNummer pre-increments it, so the first number
   * handed out is 1.
   */
  private int theraNummer = 0;
  /**
   * Column index of the active therapist, read by getStartZeit and getEndZeit.
   */
  private int thera = 0;
  /**
   * Day index of the displayed week's first day, or -1 before it is set or when the date lies
   * outside the window.
   */
  private int wochenstart = -1;
  private int tagesSpalte = -1;
  /**
   * Moment of the displayed week's start, copied in by setWochenAnfang and handed out as the same
   * object by getWochenStartTag.
   */
  private Calendar wochenAnfangsTag = Calendar.getInstance();
  /**
   * Print width. setDruckweite accepts only 1 to 999.
   */
  private int druckweite = 600;
  private boolean log = false;
  /**
   * True until init has allocated termine. While it is true, getSpalte returns -1.
   */
  private boolean noInit = true;
  /**
   * Unsaved-changes flag. setUpdate and setUnsave set it, and a successful backup write in save
   * clears it. threadSave saves only while it is true.
   */
  private boolean saveUpdate = false;
  /**
   * Start time of the latest save or of init. A timer whose own start lies before this value knows
   * a newer save has begun.
   */
  private long saveZeit = System.currentTimeMillis();
  /**
   * Room and device lists. setAusrustung replaces them and open(File) resets them to new empty
   * objects.
   */
  private Ausrustung raeume = new Ausrustung(1,1,new Date());
  private Ausrustung geraete = new Ausrustung();

  /**
   * Only stores its arguments. init must run before most other methods, because it creates the
   * static logger and the termine array.
   */
  public Daten(int loglevel, Physiomat physiomat) {
    this.loglevel = loglevel;
    this.physiomat = physiomat;
  } // end of public Daten

  /**
   * Returns the fixed column count of 10, whereas getMaxTherapeuten returns how many therapists
   * are registered.
   */
  public static int getMaximalTherapeuten() {
    return maxTherapeuten;
  }

  /**
   * Methode, die Logging, Uhrzeiten und den Terminkalender initialisiert
   * und anschließend die gespeicherten Daten lädt.
   * Der Terminkalender ist nach Tag, Uhrzeit, Therapeut und Paket
   * (zwei Spalten je Therapeut) aufgebaut.
   */
  public void init(File file) {
    log = true;
    // logStart has to come first because it assigns the static logger. Without it, the logger.fine
    // call below would fail with a null reference.
    logStart();
    logger.fine("Betrete init");
    int index=0;
    // Builds the labels six per hour. The loop from 7 to 9 adds the leading zero, for example
    // "07:10", and the loop from 10 to 20 uses two-digit hours.
    for(int i=7; i<10; i++) {
      UHRZEIT[index++] = "0"+i+":00";
      UHRZEIT[index++] = "0"+i+":10";
      UHRZEIT[index++] = "0"+i+":20";
      UHRZEIT[index++] = "0"+i+":30";
      UHRZEIT[index++] = "0"+i+":40";
      UHRZEIT[index++] = "0"+i+":50";
    }
    for(int i=10; i<21; i++) {
      UHRZEIT[index++] = ""+i+":00";
      UHRZEIT[index++] = ""+i+":10";
      UHRZEIT[index++] = ""+i+":20";
      UHRZEIT[index++] = ""+i+":30";
      UHRZEIT[index++] = ""+i+":40";
      UHRZEIT[index++] = ""+i+":50";
    }
    UHRZEIT[index++] = "21:00";
    // Allocation of every slot happens here. Running out of heap in this block jumps to the
    // OutOfMemoryError handler, which ends the program.
    termine = new Termin[ende][86][maxTherapeuten][2];
    // The progress total is 300 days plus 10 placeholder patients, which is 310 steps.
    physiomat.setStatusBar(ende+testpat, "Initialisieren", "initialisiere Terminkalender", "");
    int zaehlerTag=0;
    int zaehlerUhr=0;
    int zaehlerThera=0;
    int zaehlerPack=0;
    int zaehlerPat=0;
    try {
      for(zaehlerTag=0; zaehlerTag<ende; zaehlerTag++) { //Initialisierung der Termine
        for(zaehlerUhr=0; zaehlerUhr<86; zaehlerUhr++) { //mit jeweils leeren Terminen
          for(zaehlerThera=0; zaehlerThera<maxTherapeuten; zaehlerThera++) {
            for(zaehlerPack=0; zaehlerPack<2; zaehlerPack++) {
              termine[zaehlerTag][zaehlerUhr][zaehlerThera][zaehlerPack] = new Termin();
              if(zaehlerTag != 0) {
                // The progress scale is ende+testpat in total: the days plus the test patients.
                physiomat.setStatusBar(zaehlerTag, 100*zaehlerTag/(ende+testpat)+"%");
              }
            }
          }
        }
      }
      // The placeholder patients only advance the progress bar. removeAllElements empties the list
      // again, so loading starts with no patients.
      for(zaehlerPat=0; zaehlerPat<testpat; zaehlerPat++) { //Initialisierung einiger
        patienten.add(new Patient(""+zaehlerPat,"Meier")); //Testpatienten
        physiomat.setStatusBar(ende+zaehlerPat, 100*(ende+zaehlerPat)/(ende+testpat)+"%");
      }
      // After the loop zaehlerPat equals testpat, so this reports 100*310/310 = 100%.
      physiomat.setStatusBar(ende+zaehlerPat, 100*(ende+zaehlerPat)/(ende+testpat)+"%");
      patienten.removeAllElements();
      // The window references have to be set before loading, because setUpdate and addPatient call
      // update on them.
      kalenderfenster = physiomat.getKalenderFenster();
      patientenfenster = physiomat.getPatientenFenster();
      therapeutenfenster = physiomat.getTherapeutenFenster();
      // The calendar exists from here on; loading needs getSpalte for the dates in the file.
      noInit = false;
      // open(file) first clears the calendar and lists before reading the given archive, while
      // open() reads .physiomat/.pdaten.pmt into the freshly created calendar.
      boolean bFile = false;
      if(file != null) {
        bFile = open(file);
      } else {
        bFile = open();
      }
      // Setting saveZeit just before the timer starts makes the timer's own start time at least
      // saveZeit, so its threadSave call is not treated as outdated.
      saveZeit = System.currentTimeMillis();
      // Autosave timer: it notes its start time, sleeps five minutes and passes that start time to
      // threadSave, which compares it with saveZeit.
      new Thread() {
        public void run() {
          long zeit = System.currentTimeMillis();
          try {
            Thread.sleep(MAXSAVETIME);
          } catch(InterruptedException e) {
            logger.warning("Unterbrechung in sleep()");
          }
          threadSave(zeit);
        }
      }.start();
      // After a successful load, setUpdate redraws the windows and also marks the data as unsaved,
      // so the first autosave writes it again.
      if(bFile) {
        setUpdate();
      }
      physiomat.setStatus(0);
    } catch(OutOfMemoryError e) {
      // Releasing the reserve first leaves room for the logging, dialog and exit that follow.
      mem = null;
      logger.severe("Zuwenig Speicher!\n"+
          "Maschinendaten:\n"+
          "-----------------------\n"+
          "Speicherverbrauch     : "+Runtime.getRuntime().totalMemory()+"\n"+
          "Freier Speicher       : "+Runtime.getRuntime().freeMemory()+"\n"+
          "Maximaler Speicher    : "+Runtime.getRuntime().maxMemory()+"\n"+
          "Maximale Termine: "+ende+"\n"+
          "Patienten: "+zaehlerPat+"-"+patienten.size()+"\n"+
          "maximale Therapeuten: "+maxTherapeuten+"\n"
      );
      System.gc();
      System.err.println("java.lang.OutOfMemoryError...");
      System.err.println("... abgefangen ...");
      System.err.println("Zuwenig Speicher für die Kalenderfunktion");
      System.err.println("Programm wird beendet ...");
      JOptionPane.showMessageDialog(physiomat,
          "Das Programm hat bei der Initialisierung erkannt,\n"+
          "dass nicht genügend Speicher vorhanden ist.\n"+
          "Bitte weisen Sie dem Programm\n"+
          "durch die Angabe \"-Xmx400m\"\n"+
          "mindestens 400MB an RAM zu.",
          "Zuwenig RAM-Speicher.",
          JOptionPane.ERROR_MESSAGE,
          null
      );
      // Removes .physiomat/.lauf before the program exits with status -1.
      new File(".physiomat/.lauf").delete();
      System.exit(-1);
    }
    physiomat.setStatusBar(100, "", "Fertig.", "100%");
    physiomat.setStatusBar(100);
    // Reached only when no OutOfMemoryError occurred, because that path ends with System.exit.
    physiomat.nachInit();
    kalenderfenster.drueckeKnopf();
  } // end of public void init

  /**
   * Methode, die die aktuelle Therapeutennummer zurückgibt
   */
  public int getTheraNummer() {
    return theraNummer;
  } // end of int getTheraNummer()

  /**
   * Pre-increments, so two calls starting from 0 return 1 and then 2.
   */
  public int getAndAddTheraNummer() {
    return ++theraNummer;
  } // end of int getAndAddTheraNummer()

  public void addTherapeuten(Therapeut thera) {
    therapeuten.add(thera);
  }

  /**
   * Replaces the therapist at an existing list position. Vector.set throws for a position outside
   * the list.
   */
  public void setTherapeuten(int zaehler, Therapeut thera) {
    therapeuten.set(zaehler,thera);
  }

  /**
   * For an index outside the list this returns a new, unregistered Therapeut instead of throwing.
   * Changes to that object are not kept anywhere.
   */
  public Therapeut getTherapeut(int zaehler) {
    Therapeut t = new Therapeut();
    if(zaehler >= 0 && zaehler < therapeuten.size()) {
      t = therapeuten.get(zaehler);
    }
    return t;
  }

  /**
   * Like getTherapeut: an invalid index yields a new Patient that is not in the list, so identity
   * searches with it find no slots.
   */
  public Patient getPatient(int zaehler) {
    Patient p = new Patient();
    if(zaehler >= 0 && zaehler < patienten.size()) {
      p = patienten.get(zaehler);
    }
    return p;
  }

  /**
   * Compares by identity (==), not equals, and keeps scanning, so it returns the last matching
   * position or -1 if the object is not in the list.
   */
  public int getTerminPatient(Patient patient) {
    int gefunden = -1;
    for(int zaehler=0; zaehler<patienten.size(); zaehler++) {
      if(getPatient(zaehler) == patient) {
        gefunden = zaehler;
      }
    }
    return gefunden;
  }

  /**
   * Number of registered therapists, which may be less than the 10 calendar columns.
   */
  public int getMaxTherapeuten() {
    return therapeuten.size();
  } // end of public int getMaxTherapeuten

  public int getMaxPatienten() {
    return patienten.size();
  }


  /**
   * position must be a valid list index, otherwise Vector.remove throws before the calendar is
   * touched. The calendar columns then move one step down in every day and slot.
   */
  public void delTherapeuten(int position) {
    logger.finest(new StringBuffer().append("Index: ").append(position).toString());
    therapeuten.remove(position);
    // The calendar is indexed by list position, so the later therapists' columns move down too.
    for(Termin[][][] tag : termine) {
      for(Termin[][] zeile : tag) {
        // Example for position 3: columns 4 to 9 are copied onto 3 to 8, six entries in all.
        System.arraycopy(zeile, position+1, zeile, position, maxTherapeuten-position-1);
        // The copy leaves columns 8 and 9 pointing at the same inner array. Giving column 9 a new
        // pair of empty Termin objects keeps the last column independent of its neighbour.
        zeile[maxTherapeuten-1] = new Termin[] {new Termin(), new Termin()};
      }
    }
  }

  /**
   * Sorted insertion: it skips all patients with a smaller surname, then places the new one before
   * the first entry with the same surname and a larger first name. Equal names go after existing
   * ones. It then tells the patient window the new position. Example with [Meier Anna, Meier Paul,
   * Schulz Tom] and Meier Otto: z stops at 0, Otto is not less than Anna, the second scan passes
   * Anna and stops at Paul, and Otto is inserted at 1.
   */
  public void addPatient(Patient patient) {
    if(logger.isLoggable(Level.FINEST)) logger.finest("Betrete Methode");
    String nachname = patient.getNachname();
    String vorname = patient.getVorname();
    int z = 0;
    if(patienten.size() == 0) {
      if(logger.isLoggable(Level.FINEST)) logger.finest("Erster Eintrag: "+vorname+" "+nachname);
      patienten.add(patient);
    } else {
      // The empty loop body is intended: the loop only advances z past every patient whose surname
      // sorts before the new surname.
      for(
          ;
          z<patienten.size() && nachname.compareTo(patienten.get(z).getNachname())>0;
          z++)
        ;
      // Every existing surname is smaller, so the patient goes to the end, and z already equals
      // its new index.
      if(z >= patienten.size()) {
        patienten.add(patient);
        if(logger.isLoggable(Level.FINEST)) logger.finest("Hinten ran: "+vorname+" "+nachname);
      } else  if(vorname.compareTo(patienten.get(z).getVorname()) < 0) {
        // Here the patient at z has a surname that is not smaller and a later first name, so
        // inserting at z keeps the order.
        if(logger.isLoggable(Level.FINEST)) logger.finest("if(vorname.compareTo(((Patient)patienten.get(z)).getVorname())<0)");
        patienten.add(z,patient);
      } else {
        if(logger.isLoggable(Level.FINEST)) logger.finest(vorname+">"+patienten.get(z).getVorname());
        // Moves past patients with the same surname whose first name is less than or equal to the
        // new one. If the surname at z differs, the loop stops at once and the patient is inserted
        // at z.
        for(
            ;
            z<patienten.size() &&
            nachname.compareTo(patienten.get(z).getNachname()) == 0 &&
            vorname.compareTo(patienten.get(z).getVorname()) >= 0;
            z++)
          ;
        if(z >= patienten.size()) {
          patienten.add(patient);
          if(logger.isLoggable(Level.FINEST)) logger.finest("Doch noch hinten ran");
        } else {
          patienten.add(z,patient);
          if(logger.isLoggable(Level.FINEST)) logger.finest("An Stelle "+z);
        }
      }
    }
    // In every branch z is the index where the patient now stands, and this check keeps the value
    // passed to update inside the list.
    if(z >= patienten.size()) {
      z=patienten.size()-1;
    }
    // Only addPatient refreshes the patient window with the new position. savePatient does not.
    patientenfenster.update(z);
  }

  /**
   * Methode, Prüft der Patient schon vorhanden ist.
   * true = nicht vorhanden
   */
  public boolean pruefePatient(Patient patient) {
    if(logger.isLoggable(Level.FINEST)) logger.finest("Patentenprüfung");
    // Uses Patient.equals, not identity, and stops at the first match. An empty list returns true,
    // meaning the patient is new.
    boolean ok = true;
    if(patienten.size() > 0) {
      for(int i=0; i<patienten.size(); i++) {
        if(patient.equals(patienten.get(i))) {
          logger.fine("Patient gibt es schon!!!");
          return false;
        }
      }
    }
    return ok;
  }

  /**
   * Merges the given data into the first stored patient that equals it, through add. The patient
   * is added only when the list is empty. A non-empty list without an equal entry is left
   * unchanged.
   */
  public void editPatient(Patient patient) {
    logger.fine("Patient wird editiert");
    int gefunden=1;
    if(patienten.size() > 0) {
      // gefunden set to 0 ends the loop after the first match, so only one stored patient receives
      // the data.
      for(int i=0; i<patienten.size() && gefunden != 0; i++) {
        if(patient.equals(patienten.get(i))) {
          gefunden = 0;
          logger.fine("Patient gefunden.");
          patienten.get(i).add(patient);
        }
      }
    } else {
      if(logger.isLoggable(Level.FINEST)) logger.finest("Patient wurde hinten angehangen");
      addPatient(patient);
    }
  }

  /**
   * Moves the patient at index count to its sorted place: the old entry is removed and the given
   * object is inserted using the same rules as addPatient. count must be a valid index, otherwise
   * Vector.remove throws.
   */
  public void savePatient(Patient patient, int count) {
    // Removing first means the edited patient is not compared with its own old entry while the
    // insertion point is searched.
    patienten.remove(count);
    String nachname = patient.getNachname();
    String vorname = patient.getVorname();
    int z = 0;
    for(
        ;
        z<patienten.size() && nachname.compareTo(patienten.get(z).getNachname())>0;
        z++
    ) {}
    if(z >= patienten.size()) {
      patienten.add(patient);
      if(logger.isLoggable(Level.FINEST)) logger.finest("Hinten ran: "+vorname+" "+nachname);
    } else {
      if(vorname.compareTo(patienten.get(z).getVorname()) < 0) {
        patienten.add(z,patient);
      } else {
        if(logger.isLoggable(Level.FINEST)) logger.finest(vorname+">"+patienten.get(z).getVorname());
        for(
            ;
            z<patienten.size() &&
            nachname.compareTo(patienten.get(z).getNachname()) == 0 &&
            vorname.compareTo(patienten.get(z).getVorname()) >= 0;
            z++
        ) {}
        if(z >= patienten.size()) {
          patienten.add(patient);
        } else {
          patienten.add(z,patient);
        }
      }
    }
  }

  /**
   * Redraws the therapist, week, calendar and patient windows and marks the data as unsaved, so
   * the next timer run saves it.
   */
  public void setUpdate() {
    therapeutenfenster.update();
    kalenderfenster.updateWoche();
    kalenderfenster.update();
    patientenfenster.update();
    saveUpdate = true;
    physiomat.setStatus(2);
  } // end of public void setUpdate

  /**
   * Marks the data as unsaved without redrawing any window.
   */
  public void setUnsave() {
    saveUpdate = true;
    physiomat.setStatus(2);
  }

  /**
   * Methode, die die maximale Anzahl der Agendatage zurück gibt.
   * Diser Parameter wird mit ende initialisiert.
   */
  public int getMaxTage() {
    return ende;
  }

  /**
   * The text passed in is dropped; only a warning that this method is still called is logged.
   */
  public void log(String input) {
    logger.warning("Hier greift jemand auf eine veraltete Logfunktion zu!");
  }

  /**
   * Configures logging: the root level comes from loglevel, records go to a rotating file, and
   * System.out and System.err are redirected into the logger. If the FileHandler cannot be
   * created, log becomes false. logger is still assigned in that case, because getLogger runs
   * before anything that can throw.
   */
  private void logStart() {
    try {
      logger = Logger.getLogger("de.beispiel.Physiomat");
      Logger wurzelLogger = Logger.getLogger("");
      // The root level is set here. Because the program logger forwards nothing to parent
      // handlers, this level acts as the threshold for this logger's file output.
      if(loglevel != -1) {
        switch(loglevel) {
          case 0:
            wurzelLogger.setLevel(Level.OFF);
          break;
          case 1:
            wurzelLogger.setLevel(Level.ALL);
          break;
          case 2:
            wurzelLogger.setLevel(Level.SEVERE);
          break;
          case 3:
            wurzelLogger.setLevel(Level.WARNING);
          break;
          case 4:
            wurzelLogger.setLevel(Level.INFO);
          break;
          case 5:
            wurzelLogger.setLevel(Level.CONFIG);
          break;
          case 6:
            wurzelLogger.setLevel(Level.FINE);
          break;
          case 7:
            wurzelLogger.setLevel(Level.FINER);
          break;
          case 8:
            wurzelLogger.setLevel(Level.FINEST);
          break;
        }
      }
      // Rotates through up to 100 files of 10 MiB each, named by pattern.
      file_handler = new FileHandler(pattern,limit,numLogFiles); //FileHandler erstellen
      klartext = new SimpleFormatter(); //Simple Formatter erstellen
      file_handler.setFormatter(klartext); //Formatter einbinden
      logger.addHandler(file_handler);
      // Written to the console before the redirection below takes effect, so the user still sees
      // it.
      System.err.print("Warnung: "+
          "Der Stream wird in die Logdatei umgeleitet!\n"+
          "Warning: Errorstream is piped in .Log-Physio-0.log\n");
      PrintStream sout = System.out;
      PrintStream serr = System.err;
      // Standardausgabe und Fehlerausgabe in das Log umleiten
      LoggingOutputStream los = new LoggingOutputStream(logger, StdOutErrLevel.STDOUT);
      // From here on, everything printed to System.out or System.err, including printStackTrace
      // output, becomes a log record at the matching level.
      System.setOut(new PrintStream(los, true));
      los = new LoggingOutputStream(logger, StdOutErrLevel.STDERR);
      System.setErr(new PrintStream(los, true));
      // With parent handlers off, records go only to the log file and not also through the root
      // logger's handlers to the console.
      logger.setUseParentHandlers(false);
      logger.config("Start des Programmes Physiomat "+Physiomat.VERSION+"\n"+
        "Maschinendaten:\n"+
        "-----------------------\n"+
        "Speicherverbrauch     : "+Runtime.getRuntime().totalMemory()+"\n"+
        "Freier Speicher       : "+Runtime.getRuntime().freeMemory()+"\n"+
        "Maximaler Speicher    : "+Runtime.getRuntime().maxMemory()+"\n"+
        "Anzahl der Prozessoren: "+Runtime.getRuntime().availableProcessors()+"\n"+
        "Maximale Termine: "+ende+"\n"+
        "maximale Patienten: "+patienten.size()+"-"+testpat+"\n"+
        "maximale Therapeuten: "+maxTherapeuten+"\n"
      );
    } catch(IOException e) {
      log = false;
      e.printStackTrace();
    }
  }

  public void logEnde() {
    logger.info("Logging wird beendet");
  }

  /**
   * Methode, die den Spaltenplatz anhand des übergegebenen Datums zurückgibt.
   */
  public int getSpalte(Date datum) {
    // Before init has built the calendar, no date maps to a column.
    if(noInit) {
      return -1;
    }
    Calendar startTag = Calendar.getInstance();
    Calendar endTag = Calendar.getInstance();
    Calendar akzeptiertesDatum = Calendar.getInstance();
    startTag.setTime(stripTime(new Date()));
    endTag.setTime(stripTime(new Date()));
    // With ende 300 the window is today minus 150 days through today plus 150 days, both at
    // midnight. Today maps to 150, and a date on the window start at 15:00 maps to 0.
    int anzhalb = getMaxTage()/2;
    startTag.add(Calendar.DAY_OF_MONTH,-anzhalb);
    endTag.add(Calendar.DAY_OF_MONTH,anzhalb);
    akzeptiertesDatum.setTime(datum);
    long lDatum = akzeptiertesDatum.getTime().getTime();
    long lStart = startTag.getTime().getTime();
    long lEnde = endTag.getTime().getTime();
    int anzahltage = 0;
    // The index is the number of calendar days from the window start: the date is taken at its
    // midnight, so a later time of day does not move it to the next index, and the difference is
    // rounded, so a 23- or 25-hour day across a daylight-saving change still counts as one day.
    anzahltage = (int)Math.round((stripTime(datum).getTime() - lStart) / (1000.0 * 60 * 60 * 24));
    // The range check uses the unstripped time, so a moment after midnight on the end day is
    // rejected. The end day's midnight itself passes with index 300, which getTermin and setTermin
    // treat as outside the calendar.
    if(lDatum < lStart || lEnde < lDatum) {
      return -1;
    }
    return anzahltage;
  }

  /**
   * Methode, die die Anzahl von Tagen zwischen "von" und "bis" berechnet
   */
  public static int tage(Date von, Date bis) {
      // Counts whole 24-hour periods and truncates toward zero, so times of day matter. Monday
      // 10:00 to Wednesday 09:00 is 47 hours and gives 1, and a day shortened to 23 hours by
      // daylight saving gives 0.
      Calendar calVon = new GregorianCalendar();
      calVon.setTime(von);
      Calendar calBis = new GregorianCalendar();
      calBis.setTime(bis);
      return ((int)((calBis.getTimeInMillis() - calVon.getTimeInMillis())
          // 24h * 60min * 60sec * 1000msec
          / (1000 * 60 * 60 * 24)));
  }

  /**
   * Gibt das Object mit dem Listen von Räumen zurück
   *
   */
  public Ausrustung getRaeume() {
    // Returns the stored object itself, so changes by the caller affect the saved data.
    return raeume;
  }
  /**
   * Gibt das Object mit dem Listen von Geräten zurück
   *
   */
  public Ausrustung getGeraete() {
    return geraete;
  }
  /**
   * Methode, die neue Listen auf Geräte und Räume setzt
   *
   */
  public void setAusrustung(Ausrustung raum,Ausrustung geraet) {
    // Replaces both lists together. The objects are stored as given and not copied.
    raeume = raum;
    geraete = geraet;
  }

  /**
   * Methode, die den angegebenen Termin zurückgibt.
   * Liegen die Indizes außerhalb des Kalenders, wird ein leerer Termin geliefert.
   */
  public Termin getTermin(int istTag, int wannUhrzeit, int wannTherapeut, int welchesPaket) {
    // Valid ranges are day 0 to ende-1, slot 0 to 85, column 0 to 9 and package 0 to 1. For
    // anything else a new Termin is returned and not stored, which lets loops read one slot past
    // either end, as nachBearbeitung and getEndZeit do.
    if(istTag < ende && istTag >= 0 &&
        wannUhrzeit >=0 && wannUhrzeit <= 85 &&
        wannTherapeut >= 0 && wannTherapeut < maxTherapeuten &&
        welchesPaket >= 0 && welchesPaket <= 1) {
      return termine[istTag][wannUhrzeit][wannTherapeut][welchesPaket];
    }
    return new Termin();
  }

  /**
   * Methode, die neue Termine auf die Plätze stellt.
   * Liegen die Indizes außerhalb des Kalenders, wird nur eine Warnung geloggt.
   */
  public void setTermin(int istTag, int wannUhrzeit, int wannTherapeut, int welchesPaket, Termin termin) {
    logger.finest("Betreten");
    if(istTag >= 0 && istTag < ende &&
        wannUhrzeit >=0 && wannUhrzeit <= 85 &&
        wannTherapeut >= 0 && wannTherapeut < maxTherapeuten &&
        welchesPaket >= 0 && welchesPaket <= 1) {
      // Stores the reference itself. Placing one object in several slots is how an appointment
      // spans them.
      termine[istTag][wannUhrzeit][wannTherapeut][welchesPaket]=termin;
    } else {
      logger.warning("Neuer Termin geht nicht!\nTag: "+istTag+" <0|>="+ende+"\nUhr: "+
          wannUhrzeit+" <0|>85\nTherapeut: "+wannTherapeut+" <0|>= "+maxTherapeuten+"\nPackung: "+welchesPaket+" <0|>1");
    }
  }

  /**
   * Methode, die den aktiven Therapeuten einstellt
   */
  public void setaktivenTherapeuten(int anzahl) {
    // No range check. getTermin later treats a column outside 0 to 9 as empty.
    thera = anzahl;
  }

  /**
   * Methode, die den aktiven Therapeuten zurückgibt
   */
  public int getAktivenTherapeuten() {
    return thera;
  }

  /**
   * Today at midnight plus ende minus ende/2 days, which is plus 150 for 300. This is the same
   * midnight that getSpalte maps to index 300.
   */
  public Date getLastDay() {
    int MaxTage = getMaxTage();
    int anzhalb = MaxTage / 2;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(stripTime(new Date()));
    calendar.add(Calendar.DAY_OF_MONTH,MaxTage-anzhalb);
    return stripTime(calendar.getTime());
  }

  /**
   * Today at midnight minus ende/2 days. This is the date of index 0 in getSpalte and getDate.
   */
  public Date getFirstDay() {
    int MaxTage = getMaxTage();
    int anzhalb = MaxTage / 2;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(stripTime(new Date()));
    calendar.add(Calendar.DAY_OF_MONTH,-anzhalb);
    return stripTime(calendar.getTime());
  }


    /**
     * The returned date is the first day plus istTag days, truncated to midnight, so that
     * getSpalte(getDate(istTag)) is istTag.
     */
    public Date getDate(int istTag) {
    Date date = getFirstDay();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Example: istTag 150 gives today's midnight, and istTag 0 gives getFirstDay.
    cal.add(Calendar.DAY_OF_MONTH,istTag);
    logger.finest("Datum: "+cal.getTime());
    return stripTime(cal.getTime());
  }

  public void setWochenAnfang(Calendar fkt) {
    // Stores -1 when the date lies outside the window or init has not yet built the calendar. The
    // hour methods then read from day -1, which getTermin answers with empty slots.
    wochenstart = getSpalte(fkt.getTime());
    // Copies the moment into the field's own Calendar rather than keeping the caller's object.
    wochenAnfangsTag.setTime(fkt.getTime());
  }

  public void setWochenTag(Calendar fkt) {
    tagesSpalte = getSpalte(fkt.getTime());
  }

  public int getWochenAnfang() {
    return wochenstart;
  }

  public int getWochenTag() {
    return tagesSpalte;
  }

  public Calendar getWochenStartTag() {
    // Hands out the field itself, so a caller that changes it moves the stored week start without
    // updating wochenstart.
    return wochenAnfangsTag;
  }

  /**
   * Sums, over the seven days from wochenstart, the package-0 slots of one therapist whose Art is
   * FREI, PATIENT or KURS. It returns the total as decimal hours. Days at index ende or beyond are
   * skipped, and an invalid therapist index gives "0.0".
   */
  public String getMaxWochenStunden(int therapie) {
    int zeiten = 0;
    int wotage = 0;
    int neuerAnfang = wochenstart;
    if(therapie >= 0 && therapie < maxTherapeuten) {
      while(wotage < 7) {
        // Days beyond the calendar end are skipped but still count toward the seven, so a week
        // near the end sums fewer days.
        if(neuerAnfang < ende) {
          for(int wouh=0; wouh<86; wouh++) {
            int abez = getTermin(neuerAnfang,wouh,therapie,0).getArt();
            if(abez == Termin.FREI || abez == Termin.PATIENT || abez == Termin.KURS) {
              zeiten++;
            }
          }
        }
        neuerAnfang++;
        wotage++;
      }
    }
    // Each slot is ten minutes, so six slots make an hour. The remainder becomes hundredths of an
    // hour written after the dot: 45 slots give 7 hours with remainder 3, which is "7.5", and 44
    // slots give remainder 2, which is "7.33".
    int stunden = zeiten / 6;
    int minuten = zeiten - stunden * 6;
    switch(minuten) {
      case 0:
        minuten = 0;
      break;
      case 1:
        minuten = 16;
      break;
      case 2:
        minuten = 33;
      break;
      case 3:
        minuten = 5;
      break;
      case 4:
        minuten = 66;
      break;
      case 5:
        minuten = 83;
      break;
    }
    return stunden+"."+minuten;
  }

  /**
   * Same week sum and conversion as getMaxWochenStunden, but only package-0 slots of Art PATIENT
   * or KURS are counted, so free time is excluded.
   */
  public String getWochenStunden(int therapie) {
    int zeiten = 0;
    int wotage = 0;
    int neuerAnfang = wochenstart;
    if(therapie >= 0 && therapie < maxTherapeuten) {
      while(wotage < 7) {
        if(neuerAnfang < ende) {
          for(int wouh=0; wouh<86; wouh++) {
            int abez = getTermin(neuerAnfang,wouh,therapie,0).getArt();
            if(abez == Termin.PATIENT || abez == Termin.KURS) {
              zeiten++;
            }
          }
        }
        neuerAnfang++;
        wotage++;
      }
    }
    int stunden = zeiten / 6;
    int minuten = zeiten - stunden * 6;
    switch(minuten) {
      case 0:
        minuten = 0;
      break;
      case 1:
        minuten = 16;
      break;
      case 2:
        minuten = 33;
      break;
      case 3:
        minuten = 5;
      break;
      case 4:
        minuten = 66;
      break;
      case 5:
        minuten = 83;
      break;
    }
    return stunden+"."+minuten;
  }

  /**
   * Same week sum and conversion, counting package-0 slots of Art PATIENT, KURS or ANMELDUNG.
   */
  public String getAlleWochenStunden(int therapie) {
    int zeiten = 0;
    int wotage = 0;
    int neuerAnfang = wochenstart;
    if(therapie >= 0 && therapie < maxTherapeuten) {
      while(wotage < 7) {
        if(neuerAnfang < ende) {
          for(int wouh=0; wouh<86; wouh++) {
            int abez = getTermin(neuerAnfang,wouh,therapie,0).getArt();
            if(abez == Termin.PATIENT || abez == Termin.KURS || abez == Termin.ANMELDUNG) {
              zeiten++;
            }
          }
        }
        neuerAnfang++;
        wotage++;
      }
    }
    int stunden = zeiten / 6;
    int minuten = zeiten - stunden * 6;
    switch(minuten) {
      case 0:
        minuten = 0;
      break;
      case 1:
        minuten = 16;
      break;
      case 2:
        minuten = 33;
      break;
      case 3:
        minuten = 5;
      break;
      case 4:
        minuten = 66;
      break;
      case 5:
        minuten = 83;
      break;
    }
    return stunden+"."+minuten;
  }

  /**
   * Starts a new five-minute timer on every call, even when writing is blocked. Then, if all three
   * permission flags are true, it exports the data twice: once into the numbered backup and once
   * into .physiomat/.pdaten.pmt. Each archive holds one deflated entry named pdaten.xml.
   */
  public void save() {
    saveZeit = System.currentTimeMillis();
    // Because saveZeit was just set to now, any older timer still sleeping finds its start below
    // saveZeit and does not save again.
    new Thread() {
      public void run() {
        long zeit = System.currentTimeMillis();
        try {
          Thread.sleep(MAXSAVETIME);
        } catch(InterruptedException e) {
          logger.warning("Unterbrechung in sleep()");
        }
        threadSave(zeit);
      }
    }.start();
    // If any of the three flags has been cleared through nichtSpeichern, nothing is written and
    // dateiversion stays the same.
    if(ichMacheNichts[0] && ichMacheNichts[2] && ichMacheNichts[1]) {
      int tag = 0;
      // Progress is counted as patients plus therapists plus one step per day and therapist. It is
      // doubled because the data is exported twice.
      int gesamt = patienten.size()+therapeuten.size()+ende*therapeuten.size();
      int unterbrich = 0;
      byte[] io = new byte[1024];
      logger.info("Speichere Daten in .physiomat/.pdaten_"+dateiversion+".pmt\n"+(gesamt*2));
      String nachrichten = "Keine Fehler";
      // The temporary XML is written to the working directory and deleted after it has been
      // zipped.
      File datei = new File("pdaten.xml");;
      physiomat.setStatusBar(gesamt*2, "Speichern", "Version: "+dateiversion, "");
      try {
        File pfad = new File(".physiomat");
        if(! pfad.exists()) {
          logger.info("Verzeichnis "+pfad.getAbsolutePath()+" existiert noch nicht.");
          if(!pfad.mkdirs()) {
            logger.info("Verzeichnis "+pfad.getAbsolutePath()+" konnte nicht angelegt werden.");
          }
        } else {
          logger.info("Verzeichnis "+pfad.getAbsolutePath()+" existiert schon.");
        }
        // The XMLExport constructor writes the XML file that is read back below. It also advances
        // the progress bar starting at tag, with gesamt*2 as the total.
        XMLExport xml = new XMLExport(this, datei, tag, gesamt*2);
        // The end position of the first export becomes the start of the second, so the bar runs on
        // instead of restarting.
        tag = xml.getPos();
        // ZIP erzeugen
        ZipOutputStream ziout= new ZipOutputStream(
            new FileOutputStream(
                new File(
                    ".physiomat/.pdaten_"+dateiversion+".pmt"
                )
            )
        );
        ziout.setMethod(ZipOutputStream.DEFLATED);
          ZipEntry zientry = new ZipEntry(datei.getName());
          FileInputStream fin = new FileInputStream(datei);
          ziout.putNextEntry(zientry);
          while((unterbrich = fin.read(io, 0, 1024)) != -1) {
            ziout.write(io, 0, unterbrich);
          }
          ziout.closeEntry();
          fin.close();
        ziout.close();
        datei.delete();
        // The data counts as saved as soon as the numbered backup has been written, before the
        // main file is written.
        saveUpdate = false;
        physiomat.setStatus(1);
      } catch(IOException ex) {
        ex.printStackTrace();
        nachrichten = "Fehler beim Abspeichern des Backups!!!";
      }
      logger.info("Speichere Daten in "+new File(".physiomat/.pdaten.pmt").getAbsolutePath());
      datei = new File("pdaten.xml");
      try {
        // The main archive, .physiomat/.pdaten.pmt, is the file that open() reads at start-up.
        new XMLExport(this, datei, tag, gesamt*2);
        // ZIP erzeugen
        ZipOutputStream ziout= new ZipOutputStream(
            new FileOutputStream(
                new File(
                    ".physiomat/.pdaten.pmt"
                )
            )
        );
        ziout.setMethod(ZipOutputStream.DEFLATED);
          ZipEntry zientry = new ZipEntry(datei.getName());
          FileInputStream fin = new FileInputStream(datei);
          ziout.putNextEntry(zientry);
          while((unterbrich = fin.read(io, 0, 1024)) != -1) {
            ziout.write(io, 0, unterbrich);
          }
          ziout.closeEntry();
          fin.close();
        ziout.close();
        datei.delete();
      } catch(IOException ex) {
        ex.printStackTrace();
        nachrichten = "Fehler beim Abspeichern!!!";
        // The backup may already have marked the data as saved; .pdaten.pmt is not.
        setUnsave();
        physiomat.setStatusBar(nachrichten);
      }
      // The version advances even if a write failed, so each run uses a new backup name.
      dateiversion++;
      physiomat.setUnstable(false);
    }
  } // end of public void save

  /**
   * Same as save() with a third export into zipdatei. The progress total is tripled for the three
   * exports. This method does not check the three permission flags. A failure of the third write
   * is only reported in the status bar and leaves the saved state unchanged.
   */
  public void save(File zipdatei) {
    saveZeit = System.currentTimeMillis();
    new Thread() {
      public void run() {
        long zeit = System.currentTimeMillis();
        try {
          Thread.sleep(MAXSAVETIME);
        } catch(InterruptedException e) {
          logger.warning("Unterbrechung in sleep()");
        }
        threadSave(zeit);
      }
    }.start();
    int tag = 0;
    int gesamt = patienten.size()+therapeuten.size()+ende*therapeuten.size();
    int unterbrich = 0;
    byte[] io = new byte[1024];
    logger.info("Speichere Daten in .pdaten_"+dateiversion+".pmt\n"+(gesamt*3));
    String nachrichten = "Keine Fehler";
    File datei = new File("pdaten.xml");;
    physiomat.setStatusBar(gesamt*3, "Speichern", "Version: "+dateiversion, "");
    try {
      File pfad = new File(".physiomat");
      if(! pfad.exists()) {
        pfad.mkdirs();
      }
      // Unlike save(), a failing mkdirs is not logged here. The archive write below then fails
      // with an IOException if the directory is missing.
      XMLExport xml = new XMLExport(this, datei, tag, gesamt*3);
      tag = xml.getPos();
      // ZIP erzeugen
      ZipOutputStream ziout= new ZipOutputStream(
          new FileOutputStream(
              new File(
                  ".physiomat/.pdaten_"+dateiversion+".pmt"
              )
          )
      );
      ziout.setMethod(ZipOutputStream.DEFLATED);
      ZipEntry zientry = new ZipEntry(datei.getName());
      FileInputStream fin = new FileInputStream(datei);
      ziout.putNextEntry(zientry);
      while((unterbrich = fin.read(io, 0, 1024)) != -1) {
        ziout.write(io, 0, unterbrich);
      }
      ziout.closeEntry();
      fin.close();
      ziout.close();
      datei.delete();
      saveUpdate = false;
      physiomat.setStatus(1);
    } catch(IOException ex) {
      ex.printStackTrace();
      nachrichten = "Fehler beim Abspeichern des Backups!!!";
    }
    logger.info("Speichere Daten in "+new File(".physiomat/.pdaten.pmt").getAbsolutePath());
    datei = new File("pdaten.xml");
    try {
      // tag is advanced again here, so the third export continues the bar after the second.
      XMLExport xml = new XMLExport(this, datei, tag, gesamt*3);
      tag = xml.getPos();
      // ZIP erzeugen
      ZipOutputStream ziout= new ZipOutputStream(
          new FileOutputStream(
              new File(
                  ".physiomat/.pdaten.pmt"
              )
          )
      );
      ziout.setMethod(ZipOutputStream.DEFLATED);
        ZipEntry zientry = new ZipEntry(datei.getName());
        FileInputStream fin = new FileInputStream(datei);
        ziout.putNextEntry(zientry);
        while((unterbrich = fin.read(io, 0, 1024)) != -1) {
          ziout.write(io, 0, unterbrich);
        }
        ziout.closeEntry();
        fin.close();
      ziout.close();
      datei.delete();
    } catch(IOException ex) {
      ex.printStackTrace();
      nachrichten = "Fehler beim Abspeichern!!!";
      setUnsave();
      physiomat.setStatusBar(nachrichten);
    }
    logger.info("Speichere Daten in "+zipdatei.getAbsolutePath());
    datei = new File("pdaten.xml");
    try {
      // Third export: the same data goes into the file the caller chose.
      new XMLExport(this, datei, tag, gesamt*3);
      // ZIP erzeugen
      ZipOutputStream ziout= new ZipOutputStream(
          new FileOutputStream(
              zipdatei
          )
      );
      ziout.setMethod(ZipOutputStream.DEFLATED);
        ZipEntry zientry = new ZipEntry(datei.getName());
        FileInputStream fin = new FileInputStream(datei);
        ziout.putNextEntry(zientry);
        while((unterbrich = fin.read(io, 0, 1024)) != -1) {
          ziout.write(io, 0, unterbrich);
        }
        ziout.closeEntry();
        fin.close();
      ziout.close();
      datei.delete();
    } catch(IOException ex) {
      ex.printStackTrace();
      nachrichten = "Fehler beim Abspeichern!!!";
      physiomat.setStatusBar(nachrichten, zipdatei.getName());
    }
    dateiversion++;
    physiomat.setUnstable(false);
  }

  /**
   * Loads .physiomat/.pdaten.pmt into the current calendar and lists without clearing them first,
   * so it suits only a freshly initialised calendar. It extracts the first archive entry, counts
   * its tags for the progress bar, has XMLDaten fill this object, deletes the extracted XML and
   * merges the slots. It returns false after a ZipException or other IOException and true after a
   * complete load; setUnstable(false) is called on every exit.
   */
  public boolean open() {
    File zip = new File(".physiomat/.pdaten.pmt");
    byte[] io = new byte[1024];
    int anzahl = 0;
    if(null != zip) {
      try {
        logger.info("Versuche Datei ("+zip.getAbsolutePath()+") zu öffnen");
        ZipFile zipdatei = new ZipFile(zip);
        logger.info("Datei ("+zip.getName()+") geöffnet");
        Enumeration enu = zipdatei.entries();
        while(enu.hasMoreElements()) {
          enu.nextElement();
          anzahl++;
        }
        zipdatei.close();
        ZipFile zipdateiHeal = new ZipFile(zip);
        // Only the first entry is read, which matches the one entry that save writes.
        ZipEntry e = zipdateiHeal.entries().nextElement();
        String datname = e.getName();
        // The entry is extracted next to the archive under the archive name plus the entry name,
        // for example .physiomat/.pdaten.pmtpdaten.xml.
        File xmldat = entpackZiel(zip, datname);
        logger.info("Auspacken:\n"+"Datei: "+xmldat.getAbsolutePath());

          if(! e.isDirectory()) {
            BufferedInputStream zin = new BufferedInputStream(zipdateiHeal.getInputStream(e));
            FileOutputStream fout = new FileOutputStream(
                xmldat
            );
            BufferedOutputStream out = new BufferedOutputStream(
                fout, 1024
            );
            int unterbrich = 0;
            while ((unterbrich = zin.read(io, 0, 1024)) != -1) {
                out.write(io, 0, unterbrich);
            }
            out.flush();
            out.close();
            zin.close();
          }
        zipdateiHeal.close();

        // The tag counts give the progress total for XMLDaten: patients plus therapists plus
        // appointments.
        CountTag countTags = new CountTag(xmldat);
        int gesamt = countTags.patientenAnzahl+countTags.therapeutenAnzahl+countTags.terminAnzahl;
        logger.info("Analysiere XML-Datei:\n"+
                "Maxmium: "+gesamt+"\n"+
                "Patienten: "+countTags.patientenAnzahl+"\n"+
                "Therapeuten: "+countTags.therapeutenAnzahl+"\n"+
                "Termine: "+countTags.terminAnzahl
        );
        physiomat.setStatusBar(gesamt, "Laden", "", "");
        physiomat.setStatusBar(0);
        // The XMLDaten constructor reads the file and stores its content into this object through
        // its methods.
        new XMLDaten(this, xmldat, gesamt);
        xmldat.delete();
        // XMLDaten stores each slot separately. nachBearbeitung links the slots of one appointment
        // into a shared object again.
        nachBearbeitung();
      } catch (ZipException ex) {
        logger.warning("Zip-Datei konnte nicht geöffnet werden\n"+ex.getMessage());
        physiomat.setUnstable(false);
        return false;
      } catch(FileNotFoundException e) {
        logger.info("Datei pdaten.pmt nicht gefunden, erstmaliger Start!");
        physiomat.setUnstable(false);
        return false;
      } catch(IOException e) {
        e.printStackTrace();
        physiomat.setUnstable(false);
        return false;
      }
      physiomat.setUnstable(false);
      return true;
    }
    physiomat.setUnstable(false);
    return false;
  } // end of public boolean open

  /**
   * Builds the extraction path and makes sure it lies inside the archive's directory. An entry
   * name whose ../ segments resolve outside that directory makes it throw ZipException, which both
   * open methods handle as an unreadable archive.
   */
  private static File entpackZiel(File zip, String datname) throws IOException {
    // The entry name is appended to the archive path without a separator, so the file ends up in
    // the archive's directory with the archive name as a prefix.
    File ziel = new File(zip.getAbsolutePath() + datname);
    // The canonical directory gets a trailing separator so that a sibling directory whose name
    // merely starts with the same text does not pass the startsWith check.
    String basis = zip.getAbsoluteFile().getParentFile().getCanonicalPath();
    if(!basis.endsWith(File.separator)) {
      basis += File.separator;
    }
    if(!ziel.getCanonicalPath().startsWith(basis)) {
      throw new ZipException("Ungültiger Eintrag im Archiv: " + datname);
    }
    return ziel;
  }

  /**
   * This is called by the timer threads started in init and save, with the time at which their
   * sleep began, and continues on the event dispatch thread, where the user changes the data and
   * saves, so that a save never runs beside them. It saves only if something changed and no save
   * has started since that thread began (zeit >= saveZeit). If a newer save exists, nothing is
   * rescheduled here, because that save already started its own timer. If there are no changes,
   * the 5-minute wait is started again.
   */
  public void threadSave(long zeit) {
      // A timer thread arrives here first. It schedules this same call with the same zeit on the
      // event thread and returns, so the checks and the save run only there.
      if(!SwingUtilities.isEventDispatchThread()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            threadSave(zeit);
          }
        });
        return;
      }
      if (saveUpdate) {
        if (zeit >= saveZeit) {
          logger.info("Speichere selber");
          save();
        }
      } else if (zeit >= saveZeit) {
        // No changes are pending and no newer save began, so this timer's role passes to a new one
        // that waits another five minutes. If changes are pending but a newer save exists, nothing
        // is started here.
        new Thread() {
          public void run() {
            long zeit = System.currentTimeMillis();
            try {
              Thread.sleep(MAXSAVETIME);
            } catch(InterruptedException e) {
              logger.warning("Unterbrechung in sleep()");
            }
            threadSave(zeit);
          }
        }.start();
      }
      // Called on every run on the event thread, whether or not a save happened.
      physiomat.testeZeit();
    }

  public void setStatusBar(int zaehler) {
    physiomat.setStatusBar(zaehler);
  }

  public void setStatusBar(int zaehler, String nachricht) {
    physiomat.setStatusBar(zaehler, nachricht);
  }

  public void setStatusBar(String nachricht) {
    physiomat.setStatusBar(nachricht);
  }

  public long getDateiversion() {
    return dateiversion;
  }

  /**
   * Stores the given value plus one, so after version 7 the next backup is named .pdaten_8.pmt.
   */
  public void setDateiversion(long version) {
    dateiversion = version+1;
  }

  /**
   * Returns midnight at the start of the same day in the default time zone, for example 14:35
   * becomes 00:00 of that date.
   */
  public static Date stripTime(Date datum) {
    Calendar zusammen = Calendar.getInstance();
    zusammen.setTime(datum);
    int jahr = zusammen.get(Calendar.YEAR);
    int monat = zusammen.get(Calendar.MONTH);
    int tag = zusammen.get(Calendar.DAY_OF_MONTH);
    Calendar neuesDatum = Calendar.getInstance();
    // clear resets every field, including hours, minutes, seconds and milliseconds, so only year,
    // month and day survive the set call.
    neuesDatum.clear();
    neuesDatum.set(jahr, monat, tag);
    return neuesDatum.getTime();
  }

  /**
   * Merges runs of neighbouring time slots that carry the same ID and Art into one shared Termin
   * object, extending its end time. Example: slots 5, 6 and 7 with equal ID end up all referencing
   * the object from slot 5, with its end time taken from slot 7. Art 0 and 11 are never merged.
   * The progress total is one step per therapist column and day.
   */
  public void nachBearbeitung() {
    logger.info("Nachbearbeitung\n"+
        "Maximale Therapeuten: "+maxTherapeuten+"\n"+
        "Anzahl der Tage: "+ende);
    // All 10 columns are processed, registered or not, giving 10*300 = 3000 progress steps.
    int gesamt = maxTherapeuten*ende;
    physiomat.setStatusBar(gesamt, "Nachbearbeitung", "", "");
    physiomat.setStatusBar(0);
    int schritt=0;
    Termin termvon;
    Termin termnach;
    Termin termvon2;
    Termin termnach2;
    for(int zaehlerThera=0; zaehlerThera<maxTherapeuten; zaehlerThera++) {
      for(int istTag=0; istTag<ende; istTag++) {
        // Arguments are evaluated left to right, so the percentage already uses the incremented
        // step, for example step 1500 shows 50%.
        setStatusBar(++schritt, (schritt*100/gesamt)+"%");
        // Only neighbours up to slot 84 and 85 are compared. Because a merge stores termvon into
        // slot uhr+1, the next iteration starts from that same object, so a run of equal slots
        // collapses into the first one step by step.
        for(int uhr=0;uhr<85;uhr++) { //Packung 0 zu 0 und 1 zu 1
          termvon = getTermin(istTag, uhr, zaehlerThera, 0);
          termnach = getTermin(istTag, uhr+1, zaehlerThera, 0);
          if(termvon.getArt() != Termin.FREI && termvon.getArt() != Termin.KEINEARBEITSZEIT &&
              termvon.getID() == termnach.getID() &&
              termvon.getArt() == termnach.getArt()
          ) {
            logger.finest("Termin mit gleicher ID gefunden. ID: "+termvon.getID()+" "+termnach.getID());
            // The next slot now references the earlier object, and that object's end time is taken
            // from the slot it replaced.
            setTermin(istTag, uhr+1, zaehlerThera, 0, termvon);
            termvon.setZeit(termvon.getVonZeit(), termnach.getBisZeit());
          }
          termvon = getTermin(istTag, uhr, zaehlerThera, 1);
          termnach = getTermin(istTag, uhr+1, zaehlerThera, 1);
          if(termvon.getArt() != Termin.FREI && termvon.getArt() != Termin.KEINEARBEITSZEIT &&
              termvon.getID() == termnach.getID() &&
              termvon.getArt() == termnach.getArt()
          ) {
            logger.finest("Termin mit gleicher ID gefunden. ID: "+termvon.getID()+" "+termnach.getID());
            setTermin(istTag, uhr+1, zaehlerThera, 1, termvon);
            termvon.setZeit(termvon.getVonZeit(), termnach.getBisZeit());
          }
        }
        // Joins an appointment that continues from package 1 into package 0 of the next slot.
        // Example: package 1 at slot 5 and package 0 at slots 6 and 7 have one ID. The first pass
        // merged 6 and 7, and here slot 6 receives the object from slot 5.
        for(int uhr=0;uhr<85;uhr++) { //Packung 1 zu 0
          termvon = getTermin(istTag, uhr, zaehlerThera, 1);
          termnach = getTermin(istTag, uhr+1, zaehlerThera, 0);
          if(termvon.getArt() != Termin.FREI && termvon.getArt() != Termin.KEINEARBEITSZEIT &&
              termvon.getID() == termnach.getID() &&
              termvon.getArt() == termnach.getArt()
          ) {
            logger.finest("Termin mit gleicher ID gefunden. ID: "+termvon.getID()+" "+termnach.getID());
            setTermin(istTag, uhr+1, zaehlerThera, 0, termvon);
            termvon.setZeit(termvon.getVonZeit(), termnach.getBisZeit());
          }
        }
        // Repeats the package-0 merge, so that slots following a joined slot also take the
        // package-1 object. In the example, slot 7 still held the old object and now gets the one
        // from slot 5.
        for(int uhr=0;uhr<85;uhr++) { //Packung 0 zu 0
          termvon2 = getTermin(istTag, uhr, zaehlerThera, 0);
          termnach2 = getTermin(istTag, uhr+1, zaehlerThera, 0);
          if(termvon2.getArt() != Termin.FREI && termvon2.getArt() != Termin.KEINEARBEITSZEIT &&
              termvon2.getID() == termnach2.getID() &&
              termvon2.getArt() == termnach2.getArt()
          ) {
            logger.finest("Termin mit gleicher ID gefunden. ID: "+termvon2.getID()+" "+termnach2.getID());
            setTermin(istTag, uhr+1, zaehlerThera, 0, termvon2);
            termvon2.setZeit(termvon2.getVonZeit(), termnach2.getBisZeit());
          }
        }
      }
    }
    logger.fine("Nachbearbeitung fertig!");
  }

  /**
   * dat must be 0, 1 or 2, since other indexes throw ArrayIndexOutOfBoundsException. While a flag
   * is false, save() writes nothing.
   */
  public void nichtSpeichern(int dat) {
    ichMacheNichts[dat] = false;
  }

  public void speichernErlaubt(int dat) {
    ichMacheNichts[dat] = true;
  }

  /**
   * Counts slots, not appointments, in which the patient at the given index appears by identity.
   * It checks the columns of registered therapists across all days, slots and both packages, so
   * one appointment over three slots counts 3. An invalid index gives a new Patient that no slot
   * references, so the result is 0.
   */
  public int findeTermine(int patient) {
    int gefunden = 0;
    int gesamt = therapeuten.size() * ende * 86 * 2;
    int unterbrich = 0;
    physiomat.setStatusBar(gesamt, "Suche Patienten im Kalender", "", "");
    Patient pat = getPatient(patient);
    for(int zaehlerThera=0; zaehlerThera<therapeuten.size(); zaehlerThera++) {//Therapeuten
      for(int tag=0; tag<ende; tag++) {//Tage
        for(int zr=0; zr<86; zr++) {//Uhrzeit
          for(int zpaket=0; zpaket<2; zpaket++) {//Pakete
            // The first argument passes the counter before the increment, while the percentage
            // already uses the incremented value.
            physiomat.setStatusBar(unterbrich++, 100*unterbrich/gesamt+"%");
            if(getTermin(tag, zr, zaehlerThera, zpaket).getPatient() == pat) {
              gefunden++;
            }
          }
        }
      }
    }
    return gefunden;
  }

  /**
   * Frees every slot of registered therapists that references the patient by identity, then
   * removes the patient from the list and redraws. It returns the number of slots freed. For an
   * invalid index nothing is found in the calendar, and removeElementAt then throws.
   */
  public int delPatient(int patient) {
    int gefunden = 0;
    int gesamt = therapeuten.size() * ende * 86 * 2;
    int unterbrich = 0;
    physiomat.setStatusBar(gesamt, "Lösche Patienten im Kalender", "", "");
    Patient pat = getPatient(patient);
    for(int zaehlerThera=0; zaehlerThera<therapeuten.size(); zaehlerThera++) {//Therapeuten
      for(int tag=0; tag<ende; tag++) {//Tage
        for(int zr=0; zr<86; zr++) {//Uhrzeit
          for(int zpaket=0; zpaket<2; zpaket++) {//Pakete
            physiomat.setStatusBar(unterbrich++, 100*unterbrich/gesamt+"%");
            if(getTermin(tag, zr, zaehlerThera, zpaket).getPatient() == pat) {
              gefunden++;
              // Each slot gets its own new FREI Termin, so an appointment that shared one object
              // across slots leaves no shared objects behind.
              setTermin(tag, zr, zaehlerThera, zpaket, new Termin(Termin.FREI));
            }
          }
        }
      }
    }
    // Removal shifts the following patients down one position, so indexes held by callers become
    // stale.
    patienten.removeElementAt(patient);
    setUpdate();
    return gefunden;
  }

  /**
   * Replaces all data with the content of the given archive. Every slot, including unused
   * therapist columns, the two lists and the equipment are reset first. After that it loads the
   * same way as open(). If loading fails, the program keeps the cleared state and false is
   * returned.
   */
  public boolean open(File zip) {
    logger.info("Lösche alte Daten und schmeisse alle Referenzen weg");
    // The progress bar counts every slot that is reset.
    int gesamt = ende*86*maxTherapeuten*2;
    int unterbrich = 0;
    physiomat.setStatusBar(gesamt, "Bereinige Daten im Programm", "", "");
    // New Termin objects in every slot also break the links between merged slots, so nothing from
    // the old data remains referenced from the calendar.
    for(int zaehlerTag=0; zaehlerTag<ende; zaehlerTag++) { //Initialisierung der Termine
      for(int zaehlerUhr=0; zaehlerUhr<86; zaehlerUhr++) { //mit jeweils leeren Terminen
        for(int zaehlerThera=0; zaehlerThera<maxTherapeuten; zaehlerThera++) {
          for(int zaehlerPack=0; zaehlerPack<2; zaehlerPack++) {
            termine[zaehlerTag][zaehlerUhr][zaehlerThera][zaehlerPack] = new Termin();
            physiomat.setStatusBar(unterbrich++, 100*unterbrich/gesamt+"%");
          }
        }
      }
    }
    // New lists instead of cleared ones, so objects still held elsewhere keep the old content
    // while this object holds only the loaded data.
    therapeuten = new Vector<Therapeut>(1,1);
    patienten = new Vector<Patient>(100,10);
    raeume = new Ausrustung(1, 1, new Date());
    geraete = new Ausrustung();
    logger.info("Hole Müllauto");
    System.gc();
    logger.info("Starte Prozedur Öffnen");
      byte[] io = new byte[1024];
      int anzahl = 0;
      if(null != zip) {
        try {
          logger.info("Versuche Datei ("+zip.getAbsolutePath()+") zu öffnen");
          ZipFile zipdatei = new ZipFile(zip);
          logger.info("Datei ("+zip.getName()+") geöffnet");
          Enumeration enu = zipdatei.entries();
          while(enu.hasMoreElements()) {
            enu.nextElement();
            anzahl++;
          }
          zipdatei.close();
          ZipFile zipdateiHeal = new ZipFile(zip);
          // As in open(), only the first entry is extracted, to a path built by entpackZiel.
          ZipEntry e = zipdateiHeal.entries().nextElement();
          String datname = e.getName();
          File xmldat = entpackZiel(zip, datname);
          logger.info("Auspacken:\n"+"Datei: "+xmldat.getAbsolutePath());

            if(! e.isDirectory()) {
              BufferedInputStream zin = new BufferedInputStream(zipdateiHeal.getInputStream(e));
              FileOutputStream fout = new FileOutputStream(
                  xmldat
              );
              BufferedOutputStream out = new BufferedOutputStream(
                  fout, 1024
              );
              int unterbrichdoch = 0;
              while ((unterbrichdoch = zin.read(io, 0, 1024)) != -1) {
                  out.write(io, 0, unterbrichdoch);
              }
              out.flush();
              out.close();
              zin.close();
            }
          zipdateiHeal.close();

          CountTag countTags = new CountTag(xmldat);
          gesamt = countTags.patientenAnzahl+countTags.therapeutenAnzahl+countTags.terminAnzahl;
          logger.info("Analysiere XML-Datei:\n"+
                  "Maxmium: "+gesamt+"\n"+
                  "Patienten: "+countTags.patientenAnzahl+"\n"+
                  "Therapeuten: "+countTags.therapeutenAnzahl+"\n"+
                  "Termine: "+countTags.terminAnzahl
          );
          physiomat.setStatusBar(gesamt, "Laden", "", "");
          physiomat.setStatusBar(0);
          new XMLDaten(this, xmldat, gesamt);
          xmldat.delete();
          nachBearbeitung();
        } catch (ZipException ex) {
          logger.warning("Zip-Datei konnte nicht geöffnet werden\n"+ex.getMessage());
          physiomat.setUnstable(false);
          return false;
        } catch(FileNotFoundException e) {
          logger.info("Datei pdaten.pmt nicht gefunden, erstmaliger Start!");
          physiomat.setUnstable(false);
          return false;
        } catch(IOException e) {
          e.printStackTrace();
          physiomat.setUnstable(false);
          return false;
        }
        // On success the windows are redrawn and the data is marked as changed. Status 1 is then
        // set for the status display.
        setUpdate();
        physiomat.setUnstable(false);
        physiomat.setStatus(1);
        return true;
      }
      physiomat.setUnstable(false);
      return false;
    } // end of public boolean open

    /**
     * Builds one text line per appointment of the patient and hands the text to the patient's
     * addTermin. The line reads day.month.year, "um", start label, "bis", end label, "bei" and the
     * therapist's name. Only registered therapist columns are searched, package 1 before package 0
     * in each slot.
     */
    public void findeAlteTermine(int patient) {
      String nachricht = "";
      int gesamt = therapeuten.size() * ende * 86;
      int unterbrich = 0;
      physiomat.setStatusBar(gesamt, "Suche Patiententermine im Kalender", "", "");
      logger.info("Suche Patiententermine im Kalender");
      Patient pat = getPatient(patient);
      // zu1ID and zu2ID remember the last listed object of packages 0 and 1. Slots sharing that
      // object after nachBearbeitung are skipped, so a merged appointment appears once.
      Termin zu1ID = new Termin();
      Termin zu2ID = new Termin();
      for(int zaehlerThera=0; zaehlerThera<therapeuten.size(); zaehlerThera++) {//Therapeuten
        for(int tag=0; tag<ende; tag++) {//Tage
          for(int zr=0; zr<86; zr++) {//Uhrzeit
            physiomat.setStatusBar(unterbrich++, 100*unterbrich/gesamt+"%");
            Termin t1 = getTermin(tag, zr, zaehlerThera, 0);
            Termin t2 = getTermin(tag, zr, zaehlerThera, 1);
            Patient p1 = t1.getPatient();
            Patient p2 = t2.getPatient();
            // Checking t1 against zu2ID also skips a package-0 slot that took over the package-1
            // object in the cross merge of nachBearbeitung.
            if(t1 != zu1ID && t2 != zu2ID && t1 != zu2ID) {
              if(p2 == pat) {
                int ez = t2.getVonZeit();
                int ev = t2.getBisZeit();
                Calendar tag2 = Calendar.getInstance();
                tag2.setTime(getDate(tag));
                int anzahl=tag2.get(Calendar.YEAR);
                int mon = tag2.get(Calendar.MONTH);
                // Calendar.MONTH counts from 0, so one is added for the printed month.
                mon++;
                nachricht +=
                    tag2.get(Calendar.DAY_OF_MONTH)+"."+
                    mon+"."+anzahl+" um "+
                    UHRZEIT[ez]+" bis "+
                    UHRZEIT[ev]+" bei "+
                    getTherapeut(zaehlerThera).getVorname()+" "+
                    getTherapeut(zaehlerThera).getNachname()+"\n";
                zu2ID = t2;
              }
              if(p1 == pat) {
                int ez = t1.getVonZeit();
                int ev = t1.getBisZeit();
                Calendar tag2 = Calendar.getInstance();
                tag2.setTime(getDate(tag));
                int anzahl=tag2.get(Calendar.YEAR);
                int mon = tag2.get(Calendar.MONTH);
                mon++;
                nachricht +=
                    tag2.get(Calendar.DAY_OF_MONTH)+"."+
                    mon+"."+anzahl+" um "+
                    UHRZEIT[ez]+" bis "+
                    UHRZEIT[ev]+" bei "+
                    getTherapeut(zaehlerThera).getVorname()+" "+
                    getTherapeut(zaehlerThera).getNachname()+"\n";
                zu1ID = t1;
              }
            }
          }
        }
      }
      // The complete text is passed in one call. If nothing matched, the empty string is passed.
      pat.addTermin(nachricht);
    }

  public Physiomat getPhysiomat() {
    return physiomat;
  }

  /**
   * Returns the first slot, scanning from slot 1, in which the active therapist has an occupied
   * package on that date. uhr is increased before each check, so slot 0 is not examined, and 86
   * comes back when no slot is occupied.
   */
  public int getStartZeit(Date datum) {
    int zaehlerThera = getAktivenTherapeuten();
    int spalte = getSpalte(datum);
    int uhr = 0;
    boolean leer = true;
    // Slot 86 is outside the calendar, so getTermin returns a new Termin for it.
    while(uhr<86 && leer) {
      uhr++;
      Termin termin = getTermin(spalte,uhr,zaehlerThera,0);
      if(termin.getArt() != Termin.FREI && termin.getArt() != Termin.KEINEARBEITSZEIT) {
        leer=false;
      }
      termin = getTermin(spalte,uhr,zaehlerThera,1);
      if(termin.getArt() != Termin.FREI && termin.getArt() != Termin.KEINEARBEITSZEIT) {
        leer=false;
      }
    }
    return uhr;
  }

  /**
   * Scans down from 86, which getTermin answers with a new Termin, and returns the last slot in
   * which either package of the active therapist is occupied. The loop stops at 0 without checking
   * it, so 0 comes back when nothing is occupied.
   */
  public int getEndZeit(Date datum) {
    int zaehlerThera = getAktivenTherapeuten();
    int spalte = getSpalte(datum);
    int uhr = 86;
    boolean leer = true;
    while(uhr>0 && leer) {
      Termin termin = getTermin(spalte,uhr,zaehlerThera,0);
      if(termin.getArt() != Termin.FREI && termin.getArt() != Termin.KEINEARBEITSZEIT) {
        leer=false;
      }
      termin = getTermin(spalte,uhr,zaehlerThera,1);
      if(termin.getArt() != Termin.FREI && termin.getArt() != Termin.KEINEARBEITSZEIT) {
        leer=false;
      }
      if(leer) {
        uhr--;
      }
    }
    return uhr;
  }

  public int getDruckweite() {
    return druckweite;
  }

  public void setDruckweite(int druckweite) {
    // Values outside 1 to 999 are ignored and the previous width stays.
    if(druckweite > 0 && druckweite < 1000) {
      this.druckweite = druckweite;
    }
  }
} // end of class Daten
