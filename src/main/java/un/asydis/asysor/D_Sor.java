package un.asydis.asysor;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * The offence report document: its data sets and fields, under the names the page uses.
 */
public class D_Sor extends DataSet {

	public D_Sor() {
		// TMP: rank of the intervenant being updated; FCT: statement of facts; FLP1: scans
		super("SOR", null, "TMP", "FCT", "FLP1");
		DataSet ide = new DataSet("IDE", this, "ADM", "AUT", "DATO", "REF", "TYP", "PLC", "FRE", "DAT");
		new DataSet("CUS", ide, "COD", "NAM");
		new DataSet("RCP", ide, "YEA", "SER", "NBR", "DAT");
		// Officer being entered
		new DataSet("AGT", new DataSet("INP", this), "RNK", "COD", "NAM", "FST", "GRD", "FCT", "UNT");
		// Intervenant being entered
		new DataSet("INTRV", this, "COD", "NAM");
		// Offence being entered
		new DataSet("TMP_INF", this, "RNK", "COD", "DSC", "CMT", "TXT");
		// INC and OFC rows are built by their own classes. ITV rows hold only a code and a
		// description.
		new KNumberedSubDataSet("INC", this, DS_SorGdsIncident::new);
		new KNumberedSubDataSet("OFC", this, DS_SorOfficers::new);
		new KNumberedSubDataSet("ITV", this, itv -> new KNumberedSubDocument(itv, "COD", "DSC"));
		new DataSet("AMT", this, "VAL", "TRS", "ADM", "JDC", "IGN");
	}
}
