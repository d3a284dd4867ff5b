package so.kernel.core.client.facets;

import javax.swing.JTable;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;
import un.adtcommons.client.swing.SubDataSetTableFacetController;

/**
 * Stand-in for the framework the page is written against, which can't be had here: shows one row a
 * sub-document of the field's data set, as the controller lays out. The last argument is not used here.
 */
public class VisualFacetJTable implements VisualFacet {
	private final SubDataSetTableFacetController controller;

	public VisualFacetJTable(DataField field, JTable table, SubDataSetTableFacetController controller,
			boolean unused) {
		this.controller = controller;
		controller.setDataSet((KNumberedSubDataSet) field.getOwner());
		table.setModel(controller);
	}

	@Override
	public void refresh() {
		controller.refresh();
	}
}
