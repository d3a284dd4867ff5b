package so.kernel.client;

import javax.swing.JFrame;

/** Stand-in for the framework the page is written against, which can't be had here: the desktop's main window. */
public class DesktopMain extends JFrame {
	private static final long serialVersionUID = 1L;
	private static DesktopMain instance;

	private DesktopMain() {
		super("Offence report");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public static synchronized DesktopMain sharedInstance() {
		if (instance == null)
			instance = new DesktopMain();
		return instance;
	}
}
