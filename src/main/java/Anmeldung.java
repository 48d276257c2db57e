import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Usage:
 *   Own Window
 * 
 */
public class Anmeldung extends JInternalFrame {

	/**
	 * To avoid warning.
	 */
	public static final long serialVersionUID = 1L;
	
	private JPanel tisch;

	private BorderLayout bord;	

    private JPanel panel = new JPanel();

    public Anmeldung() {

		setTitle("Anmeldung");
		// Starts at the top-left of the desktop pane, 500 by 450 pixels.
		setBounds(0,0,500,450);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setClosable(true);
		// Closing only hides the frame, so the same instance can be shown again through zeigen().
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		
		initGUI();
	}; // public Anmeldung() 
	
	private void initGUI() {
		
	}; // private void initGUI()
	
	public void menuEvent( ActionEvent e ) {
		
	}; // public void menuEvent( ActionEvent e )

	/**
	 * Versteckt das Fenster nur, es wird nicht geschlossen.
	 */
	public void ende() {
		setVisible(false);
	}; // public void ende()
	
	/**
	 * Holt das Fenster aus dem Icon-Zustand und zeigt es an.
	 */
	public void zeigen() {
		// Hiding first means the setVisible(true) below applies to the restored frame even if it
		// was already visible.
		setVisible(false);
		try {
		// setIcon can be refused with a veto; the frame is still made visible afterwards.
		setIcon(false);
		} catch (Exception e) {
			 JOptionPane.showMessageDialog(this, "Fehler beim deiconifizieren!", "DeIconifizieren", JOptionPane.ERROR_MESSAGE);
		}
		setVisible(true);
	}; // public void zeigen
		
}; // public class Anmeldung extends JInternalFrame
