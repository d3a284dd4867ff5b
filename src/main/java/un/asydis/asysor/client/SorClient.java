package un.asydis.asysor.client;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelListener;
import un.adtcommons.client.visual.DHMMapManager;
import un.asydis.asysor.D_Sor;

/**
 * Opens the offence report form on a new document in the desktop's main window, and answers the events
 * the page fires on its document.
 */
public class SorClient implements KernelListener {

	final D_Sor doc = new D_Sor();
	final VP_Sor page = new VP_Sor();
	/**
	 * Reference tables by name, each fetched on first use and then kept for the life of the form.
	 */
	private final Map<String, TableModel> references = new HashMap<>();

	SorClient() {
		doc.addKernelListener(this);
		page.setDocument(doc);
		DesktopMain main = DesktopMain.sharedInstance();
		JScrollPane scroll = new JScrollPane(page);
		scroll.getVerticalScrollBar().setUnitIncrement(20);
		main.setContentPane(scroll);
		main.setSize(1280, 800);
		main.setVisible(true);
	}

	public static void main(String[] args) {
		// The form is built on the Swing event thread.
		SwingUtilities.invokeLater(SorClient::new);
	}

	@Override
	public void handle(KernelEvent event) {
		DataSet cus = doc.ds("IDE").ds("CUS");
		DataSet agt = doc.ds("INP").ds("AGT");
		DataSet inf = doc.ds("TMP_INF");
		switch (event.getId()) {
		case 8024:
			page.addNewOffenceLine();
			break;
		case 8025:
			// The RNK of the offence being entered names the row that is replaced.
			page.updateOffenceLine(inf.de("RNK").getInt(0));
			page.updVisibleButton(true);
			break;
		case 8029:
			page.addNewOfficerLine();
			break;
		case 8030:
			// The RNK of the officer being entered names the row that is replaced.
			page.updateOfficerLine(agt.de("RNK").getInt(0));
			page.updVisibleOfficerButton(true);
			break;
		case 8027:
		case 8031:
			JOptionPane.showMessageDialog(DesktopMain.sharedInstance(), event.getSource().toString());
			break;
		default:
			// A typed code fills the disabled fields beside it from its reference table.
			if (event.getSource() == cus.de("COD"))
				fill(cus, "UN_CUS_TAB", "COD", "NAM");
			if (event.getSource() == agt.de("COD"))
				fill(agt, "UN_AGT_TAB", "COD", "NAM", "FST", "GRD", "FCT", "UNT");
			if (event.getSource() == inf.de("COD"))
				fill(inf, "UN_INF_TAB", "COD", "DSC", "TXT");
		}
	}

	/**
	 * Sets the named fields from the reference row whose first column is the code in the first field,
	 * in the table's column order, or empties them when the code is not there.
	 */
	private void fill(DataSet set, String table, String... names) {
		TableModel model = references.computeIfAbsent(table, name -> DHMMapManager.getModel(doc, name, 0));
		// The search runs from the last row, so with duplicate codes the last row wins.
		int row = model.getRowCount() - 1;
		// Column 0 must hold no null, because each cell is compared with equals against the code
		// as text.
		while (row >= 0 && !model.getValueAt(row, 0).equals(set.de(names[0]).getString("")))
			row--;
		// The names after the first pair with columns 1, 2 and so on in order. For AGT, NAM comes
		// from column 1 and UNT from column 5.
		for (int column = 1; column < names.length; column++)
			set.de(names[column]).tryToSetContent(row < 0 ? null : model.getValueAt(row, column));
	}
}
