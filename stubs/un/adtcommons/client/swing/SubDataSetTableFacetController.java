package un.adtcommons.client.swing;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the framework the page is written against, which can't be had here: the rows of a table
 * are the sub-documents of a data set, its columns the named fields. Cell facets and the flags are not
 * used here.
 */
public class SubDataSetTableFacetController extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final String[] columnNames;
	private final String[] dataNames;
	private transient KNumberedSubDataSet data;
	private int rows;

	public SubDataSetTableFacetController(String[] columnNames, String[] dataNames, VisualFacet[] facets,
			boolean unused, boolean unused2) {
		this.columnNames = columnNames;
		this.dataNames = dataNames;
	}

	public void setDataSet(KNumberedSubDataSet data) {
		this.data = data;
		rows = data.countDocuments();
	}

	/** Keeps the selection unless rows come or go. */
	public void refresh() {
		int count = data.countDocuments();
		if (count != rows) {
			rows = count;
			fireTableDataChanged();
		} else if (count > 0) {
			fireTableRowsUpdated(0, count - 1);
		}
	}

	@Override
	public int getRowCount() {
		return rows;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.getDocument(row + 1).de(dataNames[column]).getString("");
	}
}
