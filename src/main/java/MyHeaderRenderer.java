import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Diese Klasse übernimmt die Anwendung spezieller Eigenschaften des Feldes
 * in der Headerzeile der KussTabelle.
 */

class MyHeaderRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Zugehörigkeits-ID der Klasse
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Methode, die aufgerufen wird, wenn die Darstellung gewechselt werden soll.
	 * @return	neu erzeugtes Label fuer die Kopfzelle
	 */
	public  Component getTableCellRendererComponent(JTable table, Object value,
	      boolean isSelected, boolean hasFocus,int row, int column) {
		// A new label per call; value must not be null.
		JLabel label = new JLabel(value.toString());

		// Text in Fettdruck
		label.setFont(label.getFont().deriveFont(Font.BOLD));

		// Rahmen erstellen ("Eingedrueckt")
		label.setBorder(new EtchedBorder());

		// Zentrierte Darstellung
		label.setHorizontalAlignment(JLabel.CENTER);

		// Breite der ersten Spalte begrenzen
		if(row == 0) {
			table.getColumnModel().getColumn(0).setMaxWidth(90);
		}

		return label;
	}
}
