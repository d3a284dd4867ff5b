/*
 * Builds and drives the entry panel for a D_Sor document, which covers a general header,
 * enforcement officers, other intervenants, offences, a fine with receipt details, a statement of
 * facts and a scan file list. initVisualControls places labels, fields, buttons and three KTables.
 * initFacets then binds each field to a document element and each table to a numbered subdataset:
 * INC for offences, OFC for officers and ITV for intervenants. initRules disables display-only
 * fields, and both of these later steps need the tables and buttons that initVisualControls
 * creates. Offences and officers are edited through scratch datasets (TMP_INF and INP.AGT), where
 * a popup Update copies a row in along with its RNK. Intervenants are written directly by their
 * Add button, and the TMP element holds the rank under edit, where 0 means append.
 */
package un.asydis.asysor.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import so.ems.client.facet.DefaultPropertyModel;
import so.ems.client.facet.VisualFacetEMS;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDocument;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.swing.KButton;
import so.swing.KOptionPane;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asydis.asysor.DS_SorGdsIncident;
import un.asydis.asysor.DS_SorOfficers;
import un.asydis.asysor.D_Sor;

public class VP_Sor extends AWVisualTemplate {

	// Main Tab (General)

	private static final long serialVersionUID = 1L;
	/**
	 * Each ElfField is drawn from the template's elfFieldPool when the panel is constructed. It is
	 * only placed in initVisualControls and only tied to a data element in initFacets.
	 */
	private transient ElfField Fld_Reference = elfFieldPool.getElfField();
	private transient ElfField Fld_CustomsUnit = elfFieldPool.getElfField();
	private transient ElfField Fld_CustomsName = elfFieldPool.getElfField();
	private transient ElfField Fld_AuthorAttached = elfFieldPool.getElfField();
	private transient ElfField Fld_Date = elfFieldPool.getElfField();
	private transient ElfField Fld_DateOriginal = elfFieldPool.getElfField();
	private transient ElfField Fld_Place = elfFieldPool.getElfField();
	private transient ElfField Fld_Type = elfFieldPool.getElfField();
	private transient ElfField Fld_AdministrationType = elfFieldPool.getElfField();
	private transient ElfField Fld_PlaceFree = elfFieldPool.getElfField();

	/**
	 * These stay null until initVisualControls creates them. initRules calls updVisibleButton and
	 * updVisibleOfficerButton, which dereference them, so it must run after that method. Each
	 * Add/Refresh pair shares one screen position, and the visibility helpers show only one button
	 * of the pair.
	 */
	private transient KButton Btn_add = null;
	private transient KButton Btn_addOfficer = null;
	private transient KButton Btn_addIntervenant = null;
	private transient ElfField Fld_Amount = elfFieldPool.getElfField();
	/**
	 * These checkboxes are bound by addFacetCheck to AMT.TRS, AMT.ADM, AMT.JDC and AMT.IGN.
	 */
	private transient JCheckBox Fld_Transaction = new JCheckBox();
	private transient JCheckBox Fld_Admin = new JCheckBox();
	private transient JCheckBox Fld_JudicialSettlement = new JCheckBox();
	private transient JCheckBox Fld_Disregard = new JCheckBox();
	private transient ElfField Fld_Facts = elfFieldPool.getElfField();
	/**
	 * These are scratch fields for one offence, bound to TMP_INF. addNewOffenceLine and
	 * updateOffenceLine copy TMP_INF into an INC row, and loadOffenceForUpdate copies a row back
	 * into them.
	 */
	private transient ElfField Fld_TmpOffenceCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpOffenceDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpOffenceComments = elfFieldPool.getElfField();
	/**
	 * These are scratch fields for one officer, bound to INP.AGT together with Fld_LegalAgentCode
	 * and Fld_LegalAgentName.
	 */
	private transient ElfField Fld_TmpOfficerFirstName = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpOfficerGrade = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpOfficerPosition = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpOfficerUnit = elfFieldPool.getElfField();

	private transient KButton Btn_update_offence = null;
	private transient KButton Btn_update_officer = null;
	/**
	 * table1 shows INC offences, table2 shows OFC officers and table3 shows ITV intervenants. Each
	 * is created once by its init method and added inside a scroll pane.
	 */
	private transient KTable table1;
	private transient KTable table2;
	private transient KTable table3;

	/**
	 * These are bound to IDE.RCP and disabled in initRules, so they display their bound values but
	 * cannot be typed into.
	 */
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	/**
	 * This returns null until initVisualControls has built the table, and the same holds for the
	 * other two getters.
	 */
	public KTable getTable1() {
		return table1;
	}

	public KTable getTable2() {
		return table2;
	}

	public KTable getTable3() {
		return table3;
	}

	/**
	 * These labels are static, so lng localises them once, when the class is initialised, and not
	 * on each panel build.
	 */
	private static final transient String[] columnNames1 = { lng("Offence Code"), lng("Offence Description"),
			lng("Comments") };
	private static final transient String[] columnNames2 = { lng("Index"), lng("Family name"), lng("First name"),
			lng("Present grade"), lng("Present function"), lng("Assignment unit") };
	private static final transient String[] columnNames3 = { lng("Intervenant Code"), lng("Intervenant Name") };
	/**
	 * These are the preferred widths handed to customizeTable, one for each column of
	 * columnNames1, in column order.
	 */
	private final int[] table_columns = { 120, 400, 600 };
	/**
	 * These are element names read from each INC row: column i of columnNames1 shows element
	 * colDOMMapper[i], so Offence Code comes from COD and Comments from CMT.
	 */
	private static final transient String[] colDOMMapper = { "COD", "DSC", "CMT" };
	private final int[] table_columns2 = { 100, 200, 200, 200, 200, 200, 200 };
	/**
	 * Officer rows keep the family name in DSC, while the scratch dataset INP.AGT keeps it in NAM.
	 * addNewOfficerLine, loadOfficerForUpdate and updateOfficerLine translate between the two
	 * names.
	 */
	private static final transient String[] colDOMMapper2 = { "COD", "DSC", "FST", "GRD", "FCT", "UNT" };
	private final int[] table_columns3 = { 120, 400 };
	/**
	 * Intervenant rows likewise store the name in DSC, while the entry dataset INTRV holds it in
	 * NAM.
	 */
	private static final transient String[] colDOMMapper3 = { "COD", "DSC" };

	// Inputter Tab

	private transient ElfField Fld_DesOffence = elfFieldPool.getElfField();
	/**
	 * This field sits under the officer Index label and is bound to INP.AGT.COD, which becomes the
	 * COD of a new officer row.
	 */
	private transient ElfField Fld_LegalAgentCode = elfFieldPool.getElfField();
	private transient ElfField Fld_LegalAgentName = elfFieldPool.getElfField();
	/**
	 * These are bound to INTRV.COD and INTRV.NAM, which the intervenant Add button reads and the
	 * intervenant Update item fills.
	 */
	private transient ElfField Fld_InterventCode = elfFieldPool.getElfField();
	private transient ElfField Fld_InterventName = elfFieldPool.getElfField();

	/**
	 * The scan list is placed beside the general block and bound to element FLP1 through
	 * addPropEMSFacet.
	 */
	private KFileList scanFileList = new ScanFileList();
	// Pop-up menu + Actions //

	/*
	 * table 1
	 */
	private JPopupMenu popMenu;
	/**
	 * Menu items and listeners are created lazily by their getters and then cached, so each
	 * listener is attached to its item only once.
	 */
	private JMenuItem itmUpdate;
	private JMenuItem itmDelete;
	private JMenuItem itmViewOffence;
	private ActionListener actionListenerViewOffence;
	private ActionListener actionListenerDelete;
	private ActionListener actionListenerUpdate;

	/*
	 * table 2
	 */

	private JPopupMenu popMenu2;
	private JMenuItem itmUpdate2;
	private JMenuItem itmDelete2;
	private JMenuItem itmViewOfficer;
	private ActionListener actionListenerViewOfficer;
	private ActionListener actionListenerUpdate2;
	private ActionListener actionListenerDelete2;

	/*
	 * table 3
	 */

	private JPopupMenu popMenu3;
	private JMenuItem itmUpdate3;
	private JMenuItem itmDelete3;
	private ActionListener actionListenerUpdate3;
	private ActionListener actionListenerDelete3;

	public VP_Sor() {
		super("", 1200, 530);

		initVisualControlsI18n();
	}

	/**
	 * Lays out every section in absolute coordinates, with each label placed just above its field.
	 * It also creates table2, table3 and table1, in that order, which initFacets later needs.
	 */
	public void initVisualControls() {
		// General tab
		addTitleStripeAndFlag(0, 0, 1200, 25, lng("General"));
		addTitledBorder(10, 50, 1190, 172, lng(""));
		add(25, 80, 180, 20, lng("Unit code"));
		add(175, 80, 180, 20, lng("Unit name"));
		add(475, 80, 180, 20, lng("Administration type"));
		add(625, 80, 400, 20, lng("Original offence report"));
		add(25, 120, 150, 20, lng("Original offence date"));
		add(175, 120, 150, 20, lng("Procedure type"));
		add(325, 120, 150, 20, lng("Place of offence"));
		add(475, 120, 200, 20, lng("Place of offence - free  "));
		add(25, 160, 223, 20, lng("Offence reference"));
		add(175, 160, 258, 20, lng("Offence Date"));
		// Scan Management
		scanFileList.setBounds(825, 115, 370, 120);
		add(scanFileList);

		addTitledBorder(10, 247, 1190, 280, lng("Enforcement officers"));
		add(25, 270, 120, 20, lng("Index"));
		add(140, 270, 190, 20, lng("Family name"));
		add(350, 270, 190, 20, lng("First name"));
		add(560, 270, 190, 20, lng("Present grade"));
		add(765, 270, 190, 20, lng("Present function"));
		add(970, 270, 170, 20, lng("Assignment unit"));

		add(Btn_addOfficer = new KButton("Add", lng("Add Officer")) {
			public void actionPerformed(ActionEvent e) {
				D_Sor doc = (D_Sor) getDocument();
				doc.fire(new KernelEvent(8029));
			}
		});
		// Add and Refresh for officers both sit at 1150,340. updVisibleOfficerButton shows Add by
		// default and Refresh once an officer has been loaded for update.
		Btn_addOfficer.setLocation(1150, 340);

		add(Btn_update_officer = new KButton("Refresh", lng("Update Officer")) {
			public void actionPerformed(ActionEvent e) {
				D_Sor doc = (D_Sor) getDocument();
				doc.fire(new KernelEvent(8030));
			}
		});
		Btn_update_officer.setLocation(1150, 340);
		

		// Creates table2 and adds its scroll pane at y 330, under the officer entry row.
		getOfficerTable();
		// shifty offsets the intervenant block below the officers: the border sits at y 557, the
		// entry fields at 600, the table at 640 and the button at 660.
		int shifty = 320;
		addTitledBorder(10, 237 + shifty, 1190, 280, lng("Other intervenants"));
		add(Btn_addIntervenant = new KButton("Add", lng("Add intervenant")) {
			public void actionPerformed(ActionEvent e) {

				KNumberedSubDataSet itv_sds = (KNumberedSubDataSet) getDocument().ds("ITV");
				// By default the new intervenant is appended after the last row, so with 3
				// intervenants rnk_new is 4.
				int rnk_new = itv_sds.countDocuments() + 1;
				// A nonzero TMP holds the rank chosen through the intervenant Update item, so the
				// entry overwrites that row instead. For example, TMP 2 rewrites rank 2.
				if (de("TMP").getInt(0) != 0) {
					rnk_new = de("TMP").getInt(0);
				}
				// Nothing is written unless code and name are both filled and no row already holds
				// the same pair. An update left unchanged matches its own row, so it writes
				// nothing and TMP keeps its rank.
				if (!ds("INTRV").de("COD").getString("").equals("")
						&& !ds("INTRV").de("NAM").getString("").equals("")
						&& !find(itv_sds, "ITV", ds("INTRV").de("COD").getString(""),
								ds("INTRV").de("NAM").getString(""))) {
					System.out.println(" else creation" + rnk_new);
					KNumberedSubDocument sub_itv = itv_sds.at(rnk_new);
					sub_itv.de("COD").tryToSetContent(ds("INTRV").de("COD").getString(""));
					sub_itv.de("DSC").tryToSetContent(ds("INTRV").de("NAM").getString(""));
					// Clearing the entry fields and resetting TMP to 0 makes the next Add append
					// again.
					ds("INTRV").de("COD").setString("");
					ds("INTRV").de("NAM").setString("");
					de("TMP").tryToSetContent(0);
				} else {
					System.out.println(" if vide");
				}

			}
		});
		Btn_addIntervenant.setLocation(1150, 340+shifty);
		add(25, 260 + shifty, 300, 20, lng("Code"));
		add(200, 260 + shifty, 300, 20, lng("Name"));
		// Passing shifty places table3 at y 640, below the intervenant entry fields.
		initTable3(shifty);
		// Visual controls
		add(25, 100, 125, 20, Fld_CustomsUnit, lng("Unit code"));
		add(175, 100, 275, 20, Fld_CustomsName, lng("Unit name"));
		add(475, 100, 125, 20, Fld_AdministrationType, lng("Administration type"));
		add(625, 100, 175, 20, Fld_AuthorAttached, lng("Original offence report"));
		add(25, 140, 125, 20, Fld_DateOriginal, lng("Original offence date"));
		add(175, 140, 125, 20, Fld_Type, lng("Procedure Type"));
		add(325, 140, 125, 20, Fld_Place, lng("Place of offence"));
		add(475, 140, 325, 20, Fld_PlaceFree, lng("Place of offence - free Text"));
		add(25, 180, 125, 20, Fld_Reference, lng("Offence reference"));
		add(175, 180, 125, 20, Fld_Date, lng("Offence date"));

		// Inputter tab
		add(25, 290, 100, 20, Fld_LegalAgentCode, lng("Legal agent code"));
		add(140, 290, 195, 20, Fld_LegalAgentName, lng("Family name"));
		add(350, 290, 195, 20, Fld_TmpOfficerFirstName, lng("First name"));
		add(560, 290, 195, 20, Fld_TmpOfficerGrade, lng("Present grade"));
		add(765, 290, 195, 20, Fld_TmpOfficerPosition, lng("Present function"));
		add(970, 290, 170, 20, Fld_TmpOfficerUnit, lng("Assignment unit"));

		add(25, 600, 125, 20, Fld_InterventCode, lng("Intervenant code"));
		add(200, 600, 300, 20, Fld_InterventName, lng("Intervenant name"));

		shifty += 200;

		// The offences block starts at y 860, below the intervenant table.
		addTitledBorder(10, 860, 1190, 290, lng("Offences List"));
		add(25, 890, 120, 20, lng("Code"));
		add(25, 910, 125, 20, Fld_TmpOffenceCod, lng("Offence code"));
		add(160, 890, 290, 20, lng("Description"));
		add(160, 910, 400, 20, Fld_TmpOffenceDsc, lng("Offence description"));
		add(570, 890, 290, 20, lng("Comments"));
		add(570, 910, 550, 20, Fld_TmpOffenceComments, lng("Comments"));
		add(Btn_add = new KButton("Add", lng("Add Offence")) {
			public void actionPerformed(ActionEvent e) {
				D_Sor doc = (D_Sor) getDocument();
				doc.fire(new KernelEvent(8024));
			}
		});
		// Add and Refresh for offences both sit at 1150,960. updVisibleButton keeps one of them
		// visible: Add fires event 8024 and Refresh fires 8025 on the document.
		Btn_add.setLocation(1150, 960);

		add(Btn_update_offence = new KButton("Refresh", lng("Update Offence")) {
			public void actionPerformed(ActionEvent e) {
				D_Sor doc = (D_Sor) getDocument();
				doc.fire(new KernelEvent(8025));
			}
		});
		Btn_update_offence.setLocation(1150, 960);

		// Creates table1 and adds its scroll pane at y 950, beneath the offence entry row.
		getOffenceTable();

		// -- Fine
		addTitledBorder(10, 1170, 1190, 180, lng("Fine"));
		add(25, 1210, 180, 20, lng("Amount"));
		add(200, 1210, 300, 20, Fld_Amount, lng("Amount"));
		add(600, 1210, 300, 20, Fld_Transaction, lng("Transaction"));
		add(600, 1240, 300, 20, Fld_Admin, lng("Administrative decision"));
		add(600, 1270, 300, 20, Fld_JudicialSettlement, lng("Judicial Settlement"));
		add(600, 1300, 300, 20, Fld_Disregard, lng("Disregard"));
		add(25, 1240, 200, 20, lng("Receipt Details"));
		add(25, 1270, 60, 20, Fld_RcptYear, lng("Receipt Year"));
		add(105, 1270, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(145, 1270, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(345, 1270, 100, 20, Fld_RcptDate, lng("Receipt Date"));

		// -- Statement of facts
		addTitledBorder(10, 1370, 1190, 150, lng("Statement of facts"));
		add(25, 1390, 1155, 105, Fld_Facts, lng("Statement of facts"));
	}

	/*
	 * Tie Facets to fields
	 */
	public void initFacets() {
		D_Sor doc = (D_Sor) getDocument();
		addFacetText(Fld_CustomsUnit, doc.ds("IDE").ds("CUS").de("COD"), "X20");
		addFacetText(Fld_CustomsName, doc.ds("IDE").ds("CUS").de("NAM"), "X50");
		addFacetHistorize(Fld_AdministrationType, doc.ds("IDE").de("ADM"),
				DHMMapManager.getModel(doc, "UN_ADM_TAB", 0), "ADM_COD * 100; ADM_NAM 250");
		addFacetText(Fld_AuthorAttached, doc.ds("IDE").de("AUT"), "X50");
		addFacetDate(Fld_DateOriginal, doc.ds("IDE").de("DATO"), "Date");
		addFacetText(Fld_Reference, doc.ds("IDE").de("REF"), "X17");
		addFacetHistorize(Fld_Type, doc.ds("IDE").de("TYP"), DHMMapManager.getModel(doc, "UN_OFE_TAB", 0),
				"OFE_COD * 150; OFE_DSC 250");
		addFacetHistorize(Fld_Place, doc.ds("IDE").de("PLC"), DHMMapManager.getModel(doc, "UN_PLC_TAB", 1),
				"PLC_CODNAM");
		addFacetText(Fld_PlaceFree, doc.ds("IDE").de("FRE"), "X50");
		addFacetDate(Fld_Date, doc.ds("IDE").de("DAT"), "Date");
		// Inputter Tab
		addFacetText(Fld_LegalAgentCode, doc.ds("INP").ds("AGT").de("COD"), "X20");
		addFacetText(Fld_LegalAgentName, doc.ds("INP").ds("AGT").de("NAM"), "X50");
		addFacetText(Fld_TmpOfficerFirstName, doc.ds("INP").ds("AGT").de("FST"), "X50");
		addFacetText(Fld_TmpOfficerGrade, doc.ds("INP").ds("AGT").de("GRD"), "X50");
		addFacetText(Fld_TmpOfficerPosition, doc.ds("INP").ds("AGT").de("FCT"), "X50");
		addFacetText(Fld_TmpOfficerUnit, doc.ds("INP").ds("AGT").de("UNT"), "X50");
		addFacetText(Fld_InterventCode, doc.ds("INTRV").de("COD"), "X35");
		addFacetText(Fld_InterventName, doc.ds("INTRV").de("NAM"), "X35");

		// The offence entry fields write into TMP_INF and not into an INC row, so typed values
		// reach the table only through the add or update path.
		addFacetText(Fld_TmpOffenceCod, doc.ds("TMP_INF").de("COD"), "UN5");
		addFacetText(Fld_TmpOffenceDsc, doc.ds("TMP_INF").de("DSC"), "X35");
		addFacetText(Fld_TmpOffenceComments, doc.ds("TMP_INF").de("CMT"), "X120");
		// The three tables are bound to INC, ITV and OFC, each with a null VisualFacet array.
		createTableFacets(table1, columnNames1, colDOMMapper, "INC", null, table_columns);

		createTableFacets(table3, columnNames3, colDOMMapper3, "ITV", null, table_columns3);

		createTableFacets(table2, columnNames2, colDOMMapper2, "OFC", null, table_columns2);

		addFacetNumericPositive(Fld_Amount, doc.ds("AMT").de("VAL"), "NMU");
		addFacetCheck(Fld_Transaction, doc.ds("AMT").de("TRS"));
		addFacetCheck(Fld_Admin, doc.ds("AMT").de("ADM"));
		addFacetCheck(Fld_JudicialSettlement, doc.ds("AMT").de("JDC"));
		addFacetCheck(Fld_Disregard, doc.ds("AMT").de("IGN"));
		// The statement of facts is bound to the top-level document element FCT, not to a
		// subdataset.
		addFacetMemo(Fld_Facts, doc.de("FCT"), "X2500*20*125");
		addPropEMSFacet(doc.de("FLP1"), scanFileList);
		addFacetText(Fld_RcptYear, ds("IDE").ds("RCP").de("YEA"), "N4");
		addFacetText(Fld_RcptSer, ds("IDE").ds("RCP").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").ds("RCP").de("NBR"), "N7");
		addFacetDate(Fld_RcptDate, ds("IDE").ds("RCP").de("DAT"), "Date");
	}

	/**
	 * Disabled fields still show their bound values but cannot be edited. Both button pairs start
	 * in Add mode, so Refresh stays hidden until a row is loaded for update.
	 */
	public void initRules() {
		Fld_LegalAgentName.setEnabled(false);
		Fld_Reference.setEnabled(false);
		Fld_DesOffence.setEnabled(false);
		Fld_Date.setEnabled(false);
		Fld_CustomsName.setEnabled(false);
		Fld_TmpOffenceDsc.setEnabled(false);
		Fld_TmpOfficerFirstName.setEnabled(false);
		Fld_TmpOfficerGrade.setEnabled(false);
		Fld_TmpOfficerPosition.setEnabled(false);
		Fld_TmpOfficerUnit.setEnabled(false);
		updVisibleButton(true);
		updVisibleOfficerButton(true);
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
	}

	/**
	 * 
	 * @param table
	 *            : KTable .
	 * @param columnNames
	 *            : column names.
	 * @param dataNames
	 *            : dataSet names.
	 * @param dataSetName
	 *            : the name of dataset.
	 * @param visualFacet
	 *            : the facets of the columns
	 * @param table_columns
	 *            : the preferred column widths.
	 */
	private void createTableFacets(final KTable table, final String[] columnNames, final String[] dataNames,
			String dataSetName, VisualFacet[] visualFacet, int[] table_columns) {
		// A DataField named XXX wraps the named subdataset, and that field is what
		// VisualFacetJTable binds the table to.
		final DataField d = new DataField("XXX", getDocument().ds(dataSetName));

		// The controller pairs each column label with the element named at the same index in
		// dataNames. visualFacet is null in all three calls made by this panel.
		final SubDataSetTableFacetController o = new SubDataSetTableFacetController(columnNames, dataNames, visualFacet,
				false, false) {
				};

		// Creating a VisualFacet to handle table events
		final VisualFacetJTable vfjTable = new VisualFacetJTable(d, table, o, true);
		// Registering the table facet with addVisualFacet attaches it to the panel in the same way
		// as the field facets.
		addVisualFacet(vfjTable);
		setPreferredColumnWidths(table, table_columns);
	}

	private void setPreferredColumnWidths(KTable table, int[] table_columns) {
		// The widths are forwarded to customizeTable with null as the second argument.
		table.customizeTable(table_columns, null);
	}

	/**
	 * @return the itmUpdate
	 */
	public JMenuItem getItmUpdate() {
		if (itmUpdate == null) {
			itmUpdate = new JMenuItem(lng("Update "));
			itmUpdate.setMnemonic('U');
			itmUpdate.addActionListener(getActionListenerUpdate());
		}
		return itmUpdate;
	}

	/**
	 * @return the itmDelete
	 */
	public JMenuItem getItmDelete() {
		if (itmDelete == null) {
			itmDelete = new JMenuItem(lng("Delete "));
			itmDelete.setMnemonic('D');
			itmDelete.addActionListener(getActionListenerDelete());
		}
		return itmDelete;
	}

	/**
	 * @return the itmViewOffence
	 */
	public JMenuItem getItmViewOffence() {
		if (itmViewOffence == null) {
			itmViewOffence = new JMenuItem(lng("View "));
			itmViewOffence.setMnemonic('V');
			itmViewOffence.addActionListener(getActionListenerViewOffence());
		}
		return itmViewOffence;
	}

	/*
	 * Action listener for the itmViewOffence
	 */
	private ActionListener getActionListenerViewOffence() {
		if (actionListenerViewOffence == null) {
			actionListenerViewOffence = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int row = table1.getSelectedRow();
					if (row != -1) {
						// viewOffence takes a 1-based rank, so table row 0 becomes rank 1.
						viewOffence(row + 1);
					}
				}
			};
		}
		return actionListenerViewOffence;
	}

	/*
	 * Action listener for the itmDelete
	 */
	private ActionListener getActionListenerDelete() {
		if (actionListenerDelete == null) {
			actionListenerDelete = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The confirmation dialog is parented on the shared desktop instance.
					final int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
							lng("Would you like to delete this offence?"), lng("Warning!"),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					// Any choice but OK leaves the offences untouched.
					if (choix == JOptionPane.OK_OPTION) {
						final KNumberedSubDataSet inc_sds = (KNumberedSubDataSet) getDocument().ds("INC");
						final int selectedRow = table1.getSelectedRow();
						// Table row i maps to INC rank i+1, the same mapping the other listeners
						// use.
						final KNumberedSubDocument rowToDelete = inc_sds.at(selectedRow + 1);
						inc_sds.deleteDocument(rowToDelete);
						// An offence loaded for update keeps its rank as later ranks move up; once
						// deleted, Add comes back.
						DataSet tmp_inf = getDocument().ds("TMP_INF");
						// With four offences and rank 3 loaded for update, deleting rank 1 moves
						// RNK to 2, and deleting rank 3 brings Add back while RNK still reads 3.
						// An RNK of 0 matches neither branch.
						int pending = tmp_inf.de("RNK").getInt(0);
						if (pending > selectedRow + 1)
							tmp_inf.de("RNK").tryToSetContent(pending - 1);
						else if (pending == selectedRow + 1)
							updVisibleButton(true);
					}
				}
			};
		}
		return actionListenerDelete;
	}

	/*
	 * Action listener for the itmUpdate
	 */
	private ActionListener getActionListenerUpdate() {
		if (actionListenerUpdate == null) {
			actionListenerUpdate = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int row = table1.getSelectedRow();
					if (row != -1) {
						// Converts the 0-based table row to the 1-based rank expected by
						// loadOffenceForUpdate.
						loadOffenceForUpdate(row + 1);
					}
				}

			};
		}
		return actionListenerUpdate;
	}

	/**
	 * @return Pop-up Menu
	 */

	private JPopupMenu getPopMenu() {
		// Built once, with items in the order Update, Delete, View.
		if (popMenu == null) {
			popMenu = new JPopupMenu();
			popMenu.add(getItmUpdate());
			popMenu.add(getItmDelete());
			popMenu.add(getItmViewOffence());
		}
		return popMenu;
	}

	/*
	 * subModel table 1
	 */
	private void initTable1() {
		if (table1 == null) {
			table1 = new KTable(getDefaultJLabelFont(), 20, false);
			JScrollPane sp = new JScrollPane(table1);
			table1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					// The menu only opens on a right-button release and only with a selected row,
					// so its handlers can rely on getSelectedRow being at least 0.
					if (!SwingUtilities.isRightMouseButton(e))
						return;
					int selectedRow = table1.getSelectedRow();
					if (selectedRow == -1)
						return;
					getPopMenu().show(table1, e.getX(), e.getY());
				}
			});
			// The scroll pane, not the table itself, is what gets placed on the panel, at 25,950
			// with size 1155 by 160.
			add(25, 950, 1155, 160, sp);
		}
	}

	/*
	 * subModel table 2
	 */
	private void initTable2() {
		if (table2 == null) {
			table2 = new KTable(getDefaultJLabelFont(), 20, false);

			JScrollPane sp = new JScrollPane(table2);
			table2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (!SwingUtilities.isRightMouseButton(e))
						return;
					int selectedRow = table2.getSelectedRow();
					if (selectedRow == -1)
						return;
					// As with table1, the menu only appears on a right-button release over a
					// selected row.
					getPopMenu2().show(table2, e.getX(), e.getY());
				}
			});
			add(25, 330, 1155, 160, sp);
		}
	}

	/*
	 * subModel table 3
	 */
	private void initTable3(int shifty) {
		if (table3 == null) {
			table3 = new KTable(getDefaultJLabelFont(), 20, false);
			JScrollPane sp = new JScrollPane(table3);

			table3.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (!SwingUtilities.isRightMouseButton(e))
						return;
					int selectedRow = table3.getSelectedRow();
					if (selectedRow == -1)
						return;
					getPopMenu3().show(table3, e.getX(), e.getY());
				}
			});
			// The vertical position follows the shifty argument, which is 320 in
			// initVisualControls, giving y 640.
			add(25, 320 + shifty, 1155, 160, sp);
		}
	}

	/**
	 * Localisation.
	 * 
	 * @param property
	 * @return the localised message
	 */
	private static String lng(String property) {
		// Each label is looked up as a message keyed by property in the un.asydis message set.
		return IntlObj.createMessage("un.asydis", property);
	}

	transient Border border = null;

	/**
	 * File scan manager model.
	 * 
	 * @param field
	 * @param fileList
	 */
	protected void addPropEMSFacet(DataField field, KFileList fileList) {
		// A fresh property model is built for each facet by calling createPModel.
		final DefaultPropertyModel propertyModel = createPModel();
		final KFileFilter filter = new ScanFileFilter();
		// The facet is given ScanFileFilter, BigInt2BytesConvertor.INSTANCE and an empty Buttons
		// array, so no extra file list buttons are requested.
		final VisualFacetEMS facet = new VisualFacetEMS(this, field, fileList, BigInt2BytesConvertor.INSTANCE,
				filter, false, false, propertyModel, new KFileList.Buttons[0] );
		addVisualFacet(facet);
	}

	/**
	 * 
	 * @return the property model of the scanned files
	 */
	protected DefaultPropertyModel createPModel() {
		final DefaultPropertyModel propertyModel = new DefaultPropertyModel();
		initPModel(propertyModel);
		return propertyModel;
	}

	/**
	 * 
	 * @param propertyModel
	 */
	protected void initPModel(DefaultPropertyModel propertyModel) {
		// Shows one column for the file name and one for progress. Because the method is
		// protected, a subclass can override it to change those columns.
		propertyModel.addFileNameColumn();
		propertyModel.addProgressColumn();
	}

	/**
	 * @return the itmUpdate2
	 */
	public JMenuItem getItmUpdate2() {
		if (itmUpdate2 == null) {
			itmUpdate2 = new JMenuItem(lng("Update "));
			itmUpdate2.setMnemonic('U');
			itmUpdate2.addActionListener(getActionListenerUpdate2());
		}
		return itmUpdate2;
	}

	/**
	 * @return the itmDelete2
	 */
	public JMenuItem getItmDelete2() {
		if (itmDelete2 == null) {
			itmDelete2 = new JMenuItem(lng("Delete "));
			itmDelete2.setMnemonic('D');
			itmDelete2.addActionListener(getActionListenerDelete2());
		}
		return itmDelete2;
	}

	/**
	 * @return the itmViewOfficer
	 */
	public JMenuItem getItmViewOfficer() {
		if (itmViewOfficer == null) {
			itmViewOfficer = new JMenuItem(lng("View "));
			itmViewOfficer.setMnemonic('V');
			itmViewOfficer.addActionListener(getActionListenerViewOfficer());
		}
		return itmViewOfficer;
	}

	/*
	 * Action listener for the itmViewOfficer
	 */
	private ActionListener getActionListenerViewOfficer() {
		if (actionListenerViewOfficer == null) {
			actionListenerViewOfficer = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int row = table2.getSelectedRow();
					if (row != -1) {
						// viewOfficer takes a 1-based rank, so table row 0 becomes rank 1.
						viewOfficer(row + 1);
					}
				}
			};
		}
		return actionListenerViewOfficer;
	}

	/*
	 * Action listener for the itmDelete2
	 */
	private ActionListener getActionListenerDelete2() {
		if (actionListenerDelete2 == null) {
			actionListenerDelete2 = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					final int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
							lng("Would you like to delete this officer?"), lng("Warning!"),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (choix == JOptionPane.OK_OPTION) {
						final KNumberedSubDataSet ofc_sds = (KNumberedSubDataSet) getDocument().ds("OFC");
						final int selectedRow = table2.getSelectedRow();
						// Table row i maps to OFC rank i+1.
						int rank = selectedRow + 1;
						final KNumberedSubDocument rowToDelete = ofc_sds.at(rank);
						ofc_sds.deleteDocument(rowToDelete);
						// An officer loaded for update keeps its rank as later ranks move up; once
						// deleted, Add comes back.
						DataSet tmp_ofc = getDocument().ds("INP").ds("AGT");
						// For example, if officer 4 is loaded and rank 2 is deleted, RNK becomes
						// 3. Deleting rank 4 itself shows Add again, and RNK 0 leaves everything
						// unchanged.
						int pending = tmp_ofc.de("RNK").getInt(0);
						if (pending > rank)
							tmp_ofc.de("RNK").tryToSetContent(pending - 1);
						else if (pending == rank)
							updVisibleOfficerButton(true);
					}
				}
			};
		}
		return actionListenerDelete2;
	}

	/*
	 * Action listener for the itmUpdate2
	 */
	private ActionListener getActionListenerUpdate2() {
		if (actionListenerUpdate2 == null) {
			actionListenerUpdate2 = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int row = table2.getSelectedRow();
					if (row != -1) {
						loadOfficerForUpdate(row + 1);
					}
				}
			};
		}
		return actionListenerUpdate2;
	}

	/**
	 * @return Pop-up Menu
	 */

	private JPopupMenu getPopMenu2() {
		if (popMenu2 == null) {
			popMenu2 = new JPopupMenu();
			popMenu2.add(getItmUpdate2());
			popMenu2.add(getItmDelete2());
			popMenu2.add(getItmViewOfficer());
		}
		return popMenu2;
	}

	/**
	 * @return the itmUpdate3
	 */
	public JMenuItem getItmUpdate3() {
		if (itmUpdate3 == null) {
			itmUpdate3 = new JMenuItem(lng("Update "));
			itmUpdate3.setMnemonic('U');
			itmUpdate3.addActionListener(getActionListenerUpdate3());
		}
		return itmUpdate3;
	}

	/**
	 * @return the itmDelete3
	 */
	public JMenuItem getItmDelete3() {
		if (itmDelete3 == null) {
			itmDelete3 = new JMenuItem(lng("Delete "));
			itmDelete3.setMnemonic('D');
			itmDelete3.addActionListener(getActionListenerDelete3());
		}
		return itmDelete3;
	}

	/*
	 * Action listener for the itmDelete3
	 */
	private ActionListener getActionListenerDelete3() {
		if (actionListenerDelete3 == null) {
			actionListenerDelete3 = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Unlike the offence and officer deletes, this one asks for no confirmation.
					final KNumberedSubDataSet itv_sds = (KNumberedSubDataSet) getDocument().ds("ITV");
					final int selectedRow = table3.getSelectedRow();
					int rank = selectedRow + 1;
					final KNumberedSubDocument rowToDelete = itv_sds.at(rank);
					itv_sds.deleteDocument(rowToDelete);
					// An intervenant chosen for update keeps its rank in TMP as later ranks move up;
					// once deleted, the next Add appends.
					int pending = de("TMP").getInt(0);
					if (pending > rank)
						de("TMP").tryToSetContent(pending - 1);
					else if (pending == rank)
						de("TMP").tryToSetContent(0);
				}
			};
		}
		return actionListenerDelete3;
	}

	/*
	 * Action listener for the itmUpdate3
	 */
	private ActionListener getActionListenerUpdate3() {
		if (actionListenerUpdate3 == null) {
			actionListenerUpdate3 = new ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// There is no -1 check here; the popup only opens when table3 has a selected
					// row.
					KNumberedSubDataSet itv_sds = (KNumberedSubDataSet) getDocument().ds("ITV");
					final int selectedRow = table3.getSelectedRow();
					int rank = selectedRow + 1;
					KNumberedSubDocument update_row = itv_sds.at(rank);
					ds("INTRV").de("COD").tryToSetContent(update_row.de("COD").getContent());
					ds("INTRV").de("NAM").tryToSetContent(update_row.de("DSC").getContent());
					// Storing the rank in TMP makes the intervenant Add button overwrite this row
					// instead of appending a new one.
					de("TMP").tryToSetContent(rank);
				}
			};
		}
		return actionListenerUpdate3;
	}

	/**
	 * @return Pop-up Menu
	 */

	private JPopupMenu getPopMenu3() {
		// Intervenants have no View item, so this menu offers only Update and Delete.
		if (popMenu3 == null) {
			popMenu3 = new JPopupMenu();
			popMenu3.add(getItmUpdate3());
			popMenu3.add(getItmDelete3());
		}
		return popMenu3;
	}

	/**
	 * verification de la presence :
	 * 
	 * @param sds
	 * @param data
	 * @param code
	 * @param dsc
	 * @return true if a line with this code and description exists
	 */
	boolean find(KNumberedSubDataSet sds, String data, String code, String dsc) {
		sds = (KNumberedSubDataSet) getDocument().ds(data);
		// The subdataset is trimmed before it is counted, so the loop bound reflects its state
		// after trim.
		sds.trim();
		// Ranks run from 1 through countDocuments inclusive, and the loop returns at the first
		// match.
		for (int i = 1; i <= sds.countDocuments(); i++) {
			System.out.println("ici " + i);
			// A match needs both elements to agree: the same code with a different name does not
			// count as present.
			if (sds.at(i).de("COD").getString("").equals(code) && sds.at(i).de("DSC").getString("").equals(dsc)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * btn add and update visible
	 * 
	 * @param addButton
	 */
	public void updVisibleButton(boolean addButton) {
		// Passing true shows Add and hides Refresh, and false does the reverse, so exactly one of
		// the pair is visible.
		Btn_update_offence.setVisible(!addButton);
		Btn_add.setVisible(addButton);
	}

	/**
	 * Works the same way for the officer pair at 1150,340.
	 */
	public void updVisibleOfficerButton(boolean addOfficerButton) {
		Btn_update_officer.setVisible(!addOfficerButton);
		Btn_addOfficer.setVisible(addOfficerButton);
	}

	/**
	 * Offence table
	 * 
	 * @return the table
	 */
	public KTable getOffenceTable() {
		if (table1 == null) {
			// Called from initVisualControls, so a second call returns the existing table without
			// adding a new scroll pane.
			initTable1();
		}
		return table1;
	}

	/**
	 * Officer table
	 * 
	 * @return the table
	 */
	public KTable getOfficerTable() {
		if (table2 == null) {
			initTable2();
		}
		return table2;
	}

	/**
	 * add entrèe offences
	 */
	public void addNewOffenceLine() {
		D_Sor doc = (D_Sor) getDocument();
		// Without a document this returns and changes nothing; the other row helpers below behave
		// the same way.
		if (doc == null)
			return;
		KNumberedSubDataSet inf_sds = (KNumberedSubDataSet) doc.ds("INC");
		// The copy lands at rank countDocuments()+1, so with 3 offences it goes to rank 4.
		DS_SorGdsIncident subDoc = (DS_SorGdsIncident) inf_sds.at(inf_sds.countDocuments() + 1);
		DataSet tmp_inf = doc.ds("TMP_INF");
		subDoc.de("COD").tryToSetContent(tmp_inf.de("COD").getContent());
		subDoc.de("DSC").tryToSetContent(tmp_inf.de("DSC").getContent());
		subDoc.de("CMT").tryToSetContent(tmp_inf.de("CMT").getContent());
		// TXT is copied along with the row, although no field on this panel is bound to it.
		subDoc.de("TXT").tryToSetContent(tmp_inf.de("TXT").getContent());
	}

	public void addNewOfficerLine() {
		D_Sor doc = (D_Sor) getDocument();
		if (doc == null)
			return;
		KNumberedSubDataSet ofc_sds = (KNumberedSubDataSet) doc.ds("OFC");
		// The officer row is appended the same way, at one past the current count.
		DS_SorOfficers subDoc = (DS_SorOfficers) ofc_sds.at(ofc_sds.countDocuments() + 1);
		DataSet tmp_ofc = doc.ds("INP").ds("AGT");
		subDoc.de("COD").tryToSetContent(tmp_ofc.de("COD").getContent());
		// The family name moves from scratch element NAM to row element DSC, which table2 shows
		// under Family name.
		subDoc.de("DSC").tryToSetContent(tmp_ofc.de("NAM").getContent());
		subDoc.de("FST").tryToSetContent(tmp_ofc.de("FST").getContent());
		subDoc.de("GRD").tryToSetContent(tmp_ofc.de("GRD").getContent());
		subDoc.de("FCT").tryToSetContent(tmp_ofc.de("FCT").getContent());
		subDoc.de("UNT").tryToSetContent(tmp_ofc.de("UNT").getContent());
	}

	/**
	 * update offence
	 * 
	 * @param rank
	 */
	private void loadOffenceForUpdate(int rank) {
		KNumberedSubDataSet sds_inf = (KNumberedSubDataSet) getDocument().ds("INC");
		SubDocument subDoc = sds_inf.getDocument(rank);
		DataSet tmp_inf = getDocument().ds("TMP_INF");
		// RNK is copied so the offence delete listener can shift or clear the pending rank when
		// rows before it or the row itself are removed.
		tmp_inf.de("RNK").tryToSetContent(subDoc.de("RNK").getContent());
		tmp_inf.de("COD").tryToSetContent(subDoc.de("COD").getContent());
		tmp_inf.de("DSC").tryToSetContent(subDoc.de("DSC").getContent());
		tmp_inf.de("CMT").tryToSetContent(subDoc.de("CMT").getContent());
		tmp_inf.de("TXT").tryToSetContent(subDoc.de("TXT").getContent());
		// Switches the offence pair to Refresh, which stays visible until initRules runs again or
		// the loaded row is deleted.
		updVisibleButton(false);
	}

	/**
	 * update officer
	 * 
	 * @param rank
	 */
	private void loadOfficerForUpdate(int rank) {
		KNumberedSubDataSet sds_ofc = (KNumberedSubDataSet) getDocument().ds("OFC");
		SubDocument subDoc = sds_ofc.getDocument(rank);
		DataSet tmp_ofc = getDocument().ds("INP").ds("AGT");
		// RNK is tracked the same way for officers in INP.AGT.
		tmp_ofc.de("RNK").tryToSetContent(subDoc.de("RNK").getContent());
		tmp_ofc.de("COD").tryToSetContent(subDoc.de("COD").getContent());
		tmp_ofc.de("NAM").tryToSetContent(subDoc.de("DSC").getContent());
		tmp_ofc.de("FST").tryToSetContent(subDoc.de("FST").getContent());
		tmp_ofc.de("GRD").tryToSetContent(subDoc.de("GRD").getContent());
		tmp_ofc.de("FCT").tryToSetContent(subDoc.de("FCT").getContent());
		tmp_ofc.de("UNT").tryToSetContent(subDoc.de("UNT").getContent());
		// Switches the officer pair to Refresh.
		updVisibleOfficerButton(false);
	}

	/**
	 * 
	 * @param rank
	 */
	public void updateOffenceLine(int rank) {
		// Writes COD, DSC, CMT and TXT from TMP_INF back into the row at rank. It neither touches
		// RNK nor switches the buttons.
		D_Sor doc = (D_Sor) getDocument();
		if (doc == null)
			return;
		KNumberedSubDataSet inf_sds = (KNumberedSubDataSet) doc.ds("INC");
		SubDocument subDoc = inf_sds.getDocument(rank);
		DataSet tmp_inf = doc.ds("TMP_INF");
		subDoc.de("COD").tryToSetContent(tmp_inf.de("COD").getContent());
		subDoc.de("DSC").tryToSetContent(tmp_inf.de("DSC").getContent());
		subDoc.de("CMT").tryToSetContent(tmp_inf.de("CMT").getContent());
		subDoc.de("TXT").tryToSetContent(tmp_inf.de("TXT").getContent());
	}

	/**
	 * 
	 * @param rank
	 */
	public void updateOfficerLine(int rank) {
		// Writes the officer scratch values back into the row at rank, mapping NAM to DSC. It
		// neither touches RNK nor switches the buttons.
		D_Sor doc = (D_Sor) getDocument();
		if (doc == null)
			return;
		KNumberedSubDataSet ofc_sds = (KNumberedSubDataSet) doc.ds("OFC");
		SubDocument subDoc = ofc_sds.getDocument(rank);
		DataSet tmp_ofc = doc.ds("INP").ds("AGT");
		subDoc.de("COD").tryToSetContent(tmp_ofc.de("COD").getContent());
		subDoc.de("DSC").tryToSetContent(tmp_ofc.de("NAM").getContent());
		subDoc.de("FST").tryToSetContent(tmp_ofc.de("FST").getContent());
		subDoc.de("GRD").tryToSetContent(tmp_ofc.de("GRD").getContent());
		subDoc.de("FCT").tryToSetContent(tmp_ofc.de("FCT").getContent());
		subDoc.de("UNT").tryToSetContent(tmp_ofc.de("UNT").getContent());
	}

	public void viewOffence(int rank) {
		D_Sor doc = (D_Sor) getDocument();
		if (doc == null)
			return;
		KNumberedSubDataSet inf_sds = (KNumberedSubDataSet) doc.ds("INC");
		SubDocument subDoc = inf_sds.getDocument(rank);
		// The event carries the offence row itself, so whoever receives event 8027 gets the
		// selected row.
		doc.fire(new KernelEvent(subDoc, 8027));
	}

	public void viewOfficer(int rank) {
		D_Sor doc = (D_Sor) getDocument();
		if (doc == null)
			return;
		KNumberedSubDataSet ofc_sds = (KNumberedSubDataSet) doc.ds("OFC");
		SubDocument subDoc = ofc_sds.getDocument(rank);
		// The event carries the officer row itself with code 8031.
		doc.fire(new KernelEvent(subDoc, 8031));
	}
}
