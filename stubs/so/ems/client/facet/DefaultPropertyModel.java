package so.ems.client.facet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Stand-in for the framework the page is written against, which can't be had here: the columns shown for each attached file. */
public class DefaultPropertyModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String NAME = "File name", PROGRESS = "Progress";
	private final List<String> columns = new ArrayList<>();
	private List<String> files = new ArrayList<>();

	public void addFileNameColumn() {
		columns.add(NAME);
	}

	public void addProgressColumn() {
		columns.add(PROGRESS);
	}

	/** Files are read whole before they are listed, so each is listed as done. */
	void setFiles(Collection<String> names) {
		files = new ArrayList<>(names);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return files.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return columns.get(column).equals(NAME) ? files.get(row) : "100%";
	}
}
