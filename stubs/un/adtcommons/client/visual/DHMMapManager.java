package un.adtcommons.client.visual;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.DataSet;

/**
 * Stand-in for the framework the page is written against, which can't be had here: the rows of a reference
 * table, read from TABLE.csv beside this class (a header of column names, then one row a line, split by
 * ';'). It stands in for the server's reference data; the document and the number are not used here.
 */
public final class DHMMapManager {
	private DHMMapManager() {
	}

	public static AbstractTableModel getModel(DataSet document, String table, int unused) {
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(DHMMapManager.class.getResourceAsStream(table + ".csv"), StandardCharsets.UTF_8))) {
			DefaultTableModel model = new DefaultTableModel(in.readLine().split(";"), 0) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			for (String line = in.readLine(); line != null; line = in.readLine())
				if (!line.isEmpty())
					model.addRow(line.split(";", -1));
			return model;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
