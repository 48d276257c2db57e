import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Windows Menu Adapter
 *  
 */
class AnmeldungMenuActionAdapter extends WindowAdapter implements ActionListener {

	/**
	 * Just the parent windows.
	 */
	Anmeldung obj;

	/**
	 * Menu actions and window closing are both forwarded to this one frame.
	 */
	AnmeldungMenuActionAdapter ( Anmeldung obj ) {
		this.obj = obj;
	}; // AnmeldungMenuActionAdapter

	public void actionPerformed( ActionEvent e ) {
		obj.menuEvent( e );
	}; // public void actionPerformed( ActionEvent e )
	
	/**
	 * Closing the window only hides the frame through ende() and never disposes it.
	 */
	public void windowClosing ( WindowEvent e ) {
		obj.ende(); 
	}; // public void windowClosing ( WindowEvent e )

}; // class AnmeldungMenuActionAdapter extends WindowAdapter implements ActionListener
