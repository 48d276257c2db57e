/*
 * Tests the program start: the main window and calendar show, a run marker file exists and
 * standard output ends up in the log. Starting with a file name must not leave the splash window
 * open. Wrong arguments must print usage and exit with status 255 in a separate JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StartTest {

	@Test
	public void programmStartetMitKalenderUndLog() throws Exception {
		Physiomat physiomat = Programm.start();
		assertTrue(physiomat.isShowing());
		assertTrue(physiomat.getKalenderFenster().isShowing());
		assertTrue(new File(".physiomat/.lauf").exists());
		// Daten.init ran: the calendar counts its columns from today.
		assertEquals(Programm.daten.getMaxTage() / 2, Programm.daten.getSpalte(new Date()));
		System.out.println("Ausgabe ins Log");
		// Standard output is redirected into this log with a "STDOUT: " prefix.
		String log = new String(Files.readAllBytes(new File(".Log-Physio-0.log").toPath()), "UTF-8");
		assertTrue(log.contains("STDOUT: Ausgabe ins Log"));
	}

	@Test
	public void startMitDateiLaesstKeinStartbildOffen() throws Exception {
		// Opens a second main window; extra Physiomat windows are disposed so later tests only see
		// Programm.physiomat.
		Start.main(new String[] {"gibt-es-nicht.pmt"});
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof StartBild && w.isShowing());
			if (w instanceof Physiomat && w != Programm.physiomat) {
				w.dispose();
			}
		}
	}

	@Test
	public void falscheArgumenteZeigenDieBenutzung() throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// Runs in its own JVM, with classes taken from ../classes relative to the working
		// directory, because the program exits.
		Process p = new ProcessBuilder(java, "-cp", new File("../classes").getAbsolutePath(), "Start", "foo", "bar")
				.redirectErrorStream(true).start();
		// The output is read to its end before waiting, so a full pipe cannot block the child
		// process; the wait is limited to 60 seconds.
		String ausgabe = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(255, p.exitValue());
		assertTrue(ausgabe, ausgabe.contains("Benutzung: java -jar Physiomat.jar [loglevel] File"));
	}
}
