package so.swing;

import javax.swing.JOptionPane;

/** Stand-in for the framework the page is written against, which can't be had here: Swing's dialogs. */
public class KOptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;
}
