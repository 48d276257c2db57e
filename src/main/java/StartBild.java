/*
 * Builds an undecorated start window and shows it as soon as it is constructed. The window has a
 * white panel with a dark border, holding the program name, the two version strings from
 * Start.showVersion and a wait message. The debug flag only changes the wording of that message.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Startbild, das angezeigt wird, während das Programm lädt.
 */
public class StartBild extends JWindow {
	public static final long serialVersionUID = 1L;

	public StartBild() {
		// Delegates with debug set to false, so the normal wait message is shown.
		this(false);
	}

	/**
	 * @param debug zeigt zusätzlich den Hinweis auf den Debugmodus
	 */
	public StartBild(boolean debug) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
		JLabel name = new JLabel("Physiomat", SwingConstants.CENTER);
		name.setFont(name.getFont().deriveFont(Font.BOLD, 28f));
		JLabel version = new JLabel(Start.showVersion(0) + "  " + Start.showVersion(1), SwingConstants.CENTER);
		JLabel warten = new JLabel(debug ? "Debugmodus - bitte warten ..." : "Bitte warten, das Programm startet gleich.", SwingConstants.CENTER);
		panel.add(name, BorderLayout.NORTH);
		panel.add(version, BorderLayout.CENTER);
		panel.add(warten, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setSize(360, 160);
		// Passing null centres the fixed 360 by 160 window on the screen.
		setLocationRelativeTo(null);
		// Showing the window here means that creating the object alone puts it on screen.
		setVisible(true);
	}
}
