import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Adapterklasse für Menueaktionen
 */
class MenuActionAdapter extends WindowAdapter implements
		ActionListener {
	Physiomat obj;

	/**
	 * Konstruktor
	 */
	MenuActionAdapter(Physiomat pMeinFenster) {
		// Forwards menu actions and the window-close request to this Physiomat window.
		obj = pMeinFenster;
	}

	/**
	 * Nachricht, wenn sich an einem der Menuepunkte etwas getan hat
	 */
	public void actionPerformed(ActionEvent e) {
		obj.menuEvent(e);
	}


	/**
	 * Nachricht, wenn das Fenster geschlossen werden soll
	 */
	public void windowClosing(WindowEvent e) {
		// Closing the window is routed to ende() instead of closing directly.
		obj.ende();
	}
}
