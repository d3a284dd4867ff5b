package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/** Stand-in for the framework the page is written against, which can't be had here: a table of single rows. The last argument is not used here. */
public class KTable extends JTable {
	private static final long serialVersionUID = 1L;

	public KTable(Font font, int rowHeight, boolean unused) {
		setFont(font);
		setRowHeight(rowHeight);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** Widths past the last column are left over. */
	public void customizeTable(int[] widths, TableCellRenderer renderer) {
		for (int column = 0; column < Math.min(widths.length, getColumnCount()); column++)
			getColumnModel().getColumn(column).setPreferredWidth(widths[column]);
		if (renderer != null)
			setDefaultRenderer(Object.class, renderer);
	}
}
