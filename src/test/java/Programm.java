import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Testhilfe: startet das Programm einmal je Test-JVM über Physiomat, wie Start es tut, führt
 * Schritte auf dem Event-Dispatch-Thread aus und bedient modale Dialoge.
 */
class Programm {
	static Physiomat physiomat;
	static Daten daten;
	/**
	 * Text der zuletzt beantworteten Meldung (JOptionPane)
	 */
	static volatile String meldung;

	interface Schritt {
		void run() throws Exception;
	}

	/**
	 * One Physiomat per JVM, shared by all tests; each test empties its data through leer.
	 */
	static synchronized Physiomat start() throws Exception {
		if (physiomat == null) {
			physiomat = new Physiomat();
			daten = feld(physiomat, "daten");
		}
		return physiomat;
	}

	/**
	 * Startet das Programm, falls nötig, und leert alle Daten über Daten.open mit einer Datei,
	 * die es nicht gibt.
	 */
	static Daten leer() throws Exception {
		start();
		edt(() -> {
			daten.open(new File("gibt-es-nicht.pmt"));
			daten.setUpdate();
		});
		return daten;
	}

	static void edt(Schritt schritt) throws Exception {
		// The exception is carried out of the lambda and rethrown on the test thread.
		Exception[] fehler = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				schritt.run();
			} catch (Exception e) {
				fehler[0] = e;
			}
		});
		if (fehler[0] != null) {
			throw fehler[0];
		}
	}

	/**
	 * Wartet im Hintergrund auf den nächsten sichtbaren modalen Dialog und führt darin die
	 * Aktion auf dem Event-Dispatch-Thread aus.
	 */
	static void imDialog(Consumer<JDialog> aktion) {
		// Windows already showing, such as the main window, are ignored, so only a dialog opened
		// afterwards is handled.
		List<Window> vorher = new ArrayList<Window>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				vorher.add(w);
			}
		}
		Thread t = new Thread(() -> {
			// 400 tries of 50 ms wait up to 20 seconds; after that the watcher ends without a
			// sign.
			for (int i = 0; i < 400; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !vorher.contains(w)) {
						// invokeLater, because a modal dialog runs a nested event loop; the action
						// runs there while the EDT step that opened it still waits.
						SwingUtilities.invokeLater(() -> {
							try {
								aktion.accept((JDialog) w);
							} catch (RuntimeException | Error e) {
								// A failed step must not leave the modal dialog open.
								w.dispose();
								throw e;
							}
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so a watcher that finds nothing never keeps the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Beantwortet die nächste Meldung (JOptionPane) mit option und merkt sich ihren Text.
	 */
	static void antworte(int option) {
		imDialog(d -> {
			JOptionPane pane = finde(d, JOptionPane.class).get(0);
			// The message need not be a string; the concatenation turns any value into text, and
			// null into "null".
			meldung = "" + pane.getMessage();
			pane.setValue(option);
		});
	}

	/**
	 * Liest ein privates Feld, z. B. die Bedienelemente des Kalenderfensters.
	 */
	@SuppressWarnings("unchecked")
	static <T> T feld(Object objekt, String name) throws Exception {
		Field f = objekt.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(objekt);
	}

	/**
	 * Depth first in component order, so get(0) is the first match.
	 */
	static <T> List<T> finde(Container c, Class<T> typ) {
		List<T> gefunden = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (typ.isInstance(k)) {
				gefunden.add(typ.cast(k));
			}
			if (k instanceof Container) {
				gefunden.addAll(finde((Container) k, typ));
			}
		}
		return gefunden;
	}

	static void klicke(Container c, String text) {
		for (AbstractButton b : finde(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("Kein Knopf " + text);
	}
}
