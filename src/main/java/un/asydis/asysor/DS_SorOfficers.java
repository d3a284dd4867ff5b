package un.asydis.asysor;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An enforcement officer of the report (OFC); DSC holds the family name.
 */
public class DS_SorOfficers extends KNumberedSubDocument {

	/**
	 * The names match AGT's, but the family name is DSC here instead of NAM.
	 */
	public DS_SorOfficers(KNumberedSubDataSet owner) {
		super(owner, "COD", "DSC", "FST", "GRD", "FCT", "UNT");
	}
}
