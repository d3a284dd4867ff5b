package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Stand-in for the framework the page is written against, which can't be had here: a button that sizes
 * itself, shows its icon's name and runs its own actionPerformed on a click.
 */
public class KButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	public KButton(String icon, String toolTip) {
		super(icon);
		setToolTipText(toolTip);
		setSize(getPreferredSize());
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
