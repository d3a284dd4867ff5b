package un.asydis.asysor;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An offence of the report (INC).
 */
public class DS_SorGdsIncident extends KNumberedSubDocument {

	/**
	 * The names match TMP_INF's, less RNK; that data set holds the offence being entered.
	 */
	public DS_SorGdsIncident(KNumberedSubDataSet owner) {
		super(owner, "COD", "DSC", "CMT", "TXT");
	}
}
