package so.swing.filelist;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Stand-in for the framework the page is written against, which can't be had here: a list of attached files with a button to attach more. */
public class KFileList extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Extra buttons a list may ask for; the page asks for none. */
	public enum Buttons {
	}

	public final JTable table = new JTable();
	public final JButton attach = new JButton("Attach...");

	public KFileList() {
		super(new BorderLayout());
		add(new JScrollPane(table));
		add(attach, BorderLayout.SOUTH);
	}
}
