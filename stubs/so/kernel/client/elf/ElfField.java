package so.kernel.client.elf;

import java.awt.KeyboardFocusManager;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Stand-in for the framework the page is written against, which can't be had here: an input field. It
 * keeps to one line and Tab leaves it; a memo facet lets it hold several lines.
 */
public class ElfField extends JTextArea {
	private static final long serialVersionUID = 1L;

	public ElfField() {
		setBorder(UIManager.getBorder("TextField.border"));
		getDocument().putProperty("filterNewlines", Boolean.TRUE);
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
	}
}
