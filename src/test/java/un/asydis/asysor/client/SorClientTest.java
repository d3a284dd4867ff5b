/*
 * Runs the offence report form as SorClient opens it and checks what each action leaves in the
 * page's tables and in the document's data sets. Each test gets a fresh client, reaches the page's
 * private components by reflection to type, click and read, and goes through the row menus with
 * synthetic right-clicks. Modal dialogs block the thread that opens them, so answer() must start
 * its polling thread before the click that shows the dialog. Codes typed into code fields are
 * resolved through SorClient.fill against the reference tables, so the expected names come from
 * those tables.
 */
package un.asydis.asysor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.KButton;
import so.swing.filelist.KFileList;
import un.adtcommons.client.swing.KTable;

/** The jobs of the offence report form, done on the page as SorClient opens it. */
public class SorClientTest {
	/**
	 * Replaced before every test, so each test starts on an empty D_Sor; the desktop window is
	 * shared, and each new client swaps in its own page.
	 */
	private SorClient client;

	@Before
	public void open() throws Exception {
		// invokeAndWait makes the page exist and the window show before the test body runs; the
		// constructor is package-private, which keeps this class in the client package.
		SwingUtilities.invokeAndWait(() -> client = new SorClient());
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		// Only fields declared on VP_Sor itself are found; a wrong name throws
		// NoSuchFieldException, and a wrong type fails with ClassCastException at the caller's
		// assignment, since the cast here is unchecked.
		Field field = VP_Sor.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(client.page);
	}

	private void type(String field, String text) throws Exception {
		// The text goes through the field's document, which filters newlines unless the page lets
		// that field hold several lines.
		this.<ElfField>get(field).setText(text);
	}

	private void click(String button) throws Exception {
		// doClick runs the button's listeners, its own actionPerformed included, before returning.
		this.<KButton>get(button).doClick();
	}

	private DataSet ds(String name) {
		// An unknown name throws IllegalArgumentException rather than giving null.
		return client.doc.ds(name);
	}

	/** Types each code and clicks the add button, then gives the table the rows go to. */
	private KTable add(String field, String button, String table, String... codes) throws Exception {
		for (String code : codes) {
			// Typing before each click lets the code's change event fill the reference fields
			// before the add button reads them.
			type(field, code);
			click(button);
		}
		return get(table);
	}

	private KTable addOfficers(String... codes) throws Exception {
		return add("Fld_LegalAgentCode", "Btn_addOfficer", "table2", codes);
	}

	private KTable addOffences(String... codes) throws Exception {
		return add("Fld_TmpOffenceCod", "Btn_add", "table1", codes);
	}

	private KTable addIntervenant(String code, String name) throws Exception {
		type("Fld_InterventCode", code);
		type("Fld_InterventName", name);
		click("Btn_addIntervenant");
		return get("table3");
	}

	private static List<Object> row(KTable table, int row) {
		List<Object> values = new ArrayList<>();
		// Reads through the view, so values come in the table's displayed column order.
		for (int column = 0; column < table.getColumnCount(); column++)
			values.add(table.getValueAt(row, column));
		return values;
	}

	/** Selects the row, right-clicks it and picks the item of the menu that opens. */
	private static void menu(KTable table, int row, JMenuItem item) {
		// The row is selected first because the menu item is expected to act on the selection.
		table.setRowSelectionInterval(row, row);
		// The event is a button-3 release at (5, 5) with popupTrigger false, so the menu opens
		// only where the page checks the button rather than that flag.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
		// Fails here if no menu opened, instead of clicking an item that is not showing.
		assertTrue(item.getParent().isShowing());
		item.doClick();
	}

	/** Acts on what the next dialog shows, while the test waits for the dialog to close. */
	@SuppressWarnings("unchecked")
	private static <T> void answer(Consumer<T> action) {
		new Thread(() -> {
			// Up to 100 checks, 100 ms apart, about ten seconds; past that, the thread ends
			// without acting.
			for (int tries = 0; tries < 100; tries++) {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing()) {
						// The first component of the content pane is the JOptionPane or
						// JFileChooser that the dialog wraps.
						T shown = (T) ((JDialog) window).getContentPane().getComponent(0);
						// Run on the event thread, which the modal dialog keeps pumping while the
						// test thread waits in the click.
						SwingUtilities.invokeLater(() -> action.accept(shown));
						return;
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/** Picks the item on the row and answers the dialog it opens with the option; gives what it showed. */
	private static String pickAndAnswer(KTable table, int row, JMenuItem item, int option) {
		// An array, so the lambda can hand the message back; it is read only after menu returns,
		// by which time setValue has closed the dialog.
		Object[] shown = new Object[1];
		answer((JOptionPane dialog) -> {
			shown[0] = dialog.getMessage();
			dialog.setValue(option);
		});
		menu(table, row, item);
		return String.valueOf(shown[0]);
	}

	@Test
	public void formShowsEverySectionDownToTheStatementOfFacts() {
		List<String> titles = new ArrayList<>();
		for (Component part : client.page.getComponents()) {
			if (part instanceof JLabel)
				titles.add(((JLabel) part).getText());
			if (part instanceof JComponent && ((JComponent) part).getBorder() instanceof TitledBorder)
				titles.add(((TitledBorder) ((JComponent) part).getBorder()).getTitle());
		}
		assertTrue(titles.containsAll(List.of("General", "Enforcement officers", "Other intervenants",
				"Offences List", "Fine", "Statement of facts", "Scans")));
		// At least 1520 high, so in the 1280 by 800 window the page scrolls.
		assertTrue(client.page.getPreferredSize().height >= 1520);
	}

	@Test
	public void generalDataLandsInIdeAndTheUnitCodeFillsTheUnitName() throws Exception {
		// CUS01 goes through UN_CUS_TAB, whose NAM column fills the unit name checked below.
		type("Fld_CustomsUnit", "CUS01");
		type("Fld_AuthorAttached", "OR-7");
		type("Fld_DateOriginal", "03/02/2026");
		type("Fld_AdministrationType", "TAX");
		type("Fld_Type", "JDC");
		type("Fld_Place", "AIRP - Airport");
		type("Fld_PlaceFree", "Quay 4");
		DataSet ide = ds("IDE");
		assertEquals("Central customs office", ide.ds("CUS").de("NAM").getContent());
		// Dates are read day first: 03/02/2026 is 3 February 2026.
		assertEquals(LocalDate.of(2026, 2, 3), ide.de("DATO").getContent());
		assertEquals(List.of("OR-7", "TAX", "JDC", "AIRP - Airport", "Quay 4"),
				List.of(ide.de("AUT").getContent(), ide.de("ADM").getContent(), ide.de("TYP").getContent(),
						ide.de("PLC").getContent(), ide.de("FRE").getContent()));
	}

	@Test
	public void refusedValuesNeverReachTheDocument() throws Exception {
		// Each value is refused: XYZ as administration, 31 February, a negative amount, 12a, and a
		// malformed offence code, so every field keeps the null of a new document.
		type("Fld_AdministrationType", "XYZ");
		type("Fld_DateOriginal", "31/02/2026");
		type("Fld_Amount", "-3");
		assertNull(ds("AMT").de("VAL").getContent());
		type("Fld_Amount", "12a");
		type("Fld_TmpOffenceCod", "1000-1");
		for (Object value : new Object[] { ds("IDE").de("ADM").getContent(), ds("IDE").de("DATO").getContent(),
				ds("AMT").de("VAL").getContent(), ds("TMP_INF").de("COD").getContent() })
			assertNull(value);
	}

	@Test
	public void unknownCodeEmptiesWhatAnEarlierCodeFilled() throws Exception {
		type("Fld_LegalAgentCode", "A1001");
		assertEquals("Team leader", ds("INP").ds("AGT").de("FCT").getContent());
		// A9999 matches no row, so fill's search ends at row -1 and sets every filled field to
		// null.
		type("Fld_LegalAgentCode", "A9999");
		for (String name : new String[] { "NAM", "FST", "GRD", "FCT", "UNT" })
			assertNull(ds("INP").ds("AGT").de(name).getContent());
	}

	@Test
	public void fineHoldsTheAmountAndTheBoxesWithTheReceiptReadOnly() throws Exception {
		// BigDecimal.equals also compares scale, so 1250.50 must keep its two decimals; 1250.5
		// would not match.
		type("Fld_Amount", "1250.50");
		for (String box : new String[] { "Fld_Transaction", "Fld_Admin", "Fld_JudicialSettlement", "Fld_Disregard" })
			this.<JCheckBox>get(box).doClick();
		assertEquals(new BigDecimal("1250.50"), ds("AMT").de("VAL").getContent());
		for (String name : new String[] { "TRS", "ADM", "JDC", "IGN" })
			assertEquals(Boolean.TRUE, ds("AMT").de(name).getContent());
		for (String receipt : new String[] { "Fld_RcptYear", "Fld_RcptSer", "Fld_RcptNber", "Fld_RcptDate" })
			assertFalse(this.<ElfField>get(receipt).isEnabled());
	}

	@Test
	public void statementOfFactsKeepsEveryLine() throws Exception {
		type("Fld_Facts", "Truck stopped at gate 2.\nSeals broken.\nCargo counted.");
		assertEquals("Truck stopped at gate 2.\nSeals broken.\nCargo counted.", client.doc.de("FCT").getContent());
	}

	@Test
	public void attachedScanIsListedAndKeptInFlp1() throws Exception {
		File scan = File.createTempFile("scan", ".pdf");
		// A file with a PDF header, to pass the scan filter.
		Files.write(scan.toPath(), "%PDF-1.4".getBytes());
		boolean[] scansOnly = new boolean[1];
		answer((JFileChooser chooser) -> {
			// One choosable filter only, since the chooser turns off its accept-all filter.
			scansOnly[0] = chooser.getFileFilter().accept(scan) && !chooser.getFileFilter().accept(new File("a.txt"))
					&& chooser.getChoosableFileFilters().length == 1;
			chooser.setSelectedFile(scan);
			chooser.approveSelection();
		});
		KFileList scans = get("scanFileList");
		scans.attach.doClick();
		assertTrue(scansOnly[0]);
		// The progress column always shows 100%, since files are read whole before they are
		// listed.
		assertEquals(List.of(scan.getName(), "100%"), List.of(scans.table.getValueAt(0, 0), scans.table.getValueAt(0, 1)));
		assertTrue(((Map<?, ?>) client.doc.de("FLP1").getContent()).containsKey(scan.getName()));
	}

	@Test
	public void addOfficerTakesTheOfficerFromTheReference() throws Exception {
		KTable officers = addOfficers("A1001");
		// Columns follow fill's order for AGT: code, family name, first name, grade, function,
		// unit.
		assertEquals(List.of("A1001", "MARTIN", "Paul", "Inspector", "Team leader", "CUS01"), row(officers, 0));
	}

	@Test
	public void updateOfficerReplacesTheRowAndBringsAddBack() throws Exception {
		KTable officers = addOfficers("A1001", "A1002");
		menu(officers, 0, client.page.getItmUpdate2());
		assertFalse(this.<KButton>get("Btn_addOfficer").isVisible());
		type("Fld_LegalAgentCode", "A1003");
		click("Btn_update_officer");
		assertEquals(2, officers.getRowCount());
		// A1003 replaced row 0 in place; the count stays 2 and A1002 stays second.
		assertEquals("NGUYEN", officers.getValueAt(0, 1));
		assertEquals("DIALLO", officers.getValueAt(1, 1));
		assertTrue(this.<KButton>get("Btn_addOfficer").isVisible());
		menu(officers, 1, client.page.getItmUpdate2());
		// Deleting the row under update, with OK, also brings the add button back.
		pickAndAnswer(officers, 1, client.page.getItmDelete2(), JOptionPane.OK_OPTION);
		assertTrue(this.<KButton>get("Btn_addOfficer").isVisible());
	}

	@Test
	public void deleteOfficerMovesLaterRanksUpAndCancelKeepsThem() throws Exception {
		KTable officers = addOfficers("A1001", "A1002", "A1003");
		// Deleting row 0 moves A1002 to rank 1 and A1003 to rank 2; the cancelled delete then
		// leaves both.
		pickAndAnswer(officers, 0, client.page.getItmDelete2(), JOptionPane.OK_OPTION);
		pickAndAnswer(officers, 0, client.page.getItmDelete2(), JOptionPane.CANCEL_OPTION);
		assertEquals(List.of("A1002", "A1003"), List.of(officers.getValueAt(0, 0), officers.getValueAt(1, 0)));
		assertEquals(2, officers.getRowCount());
		// The renumbering reaches RNK: the third officer, at rank 3 before, now holds 2.
		assertEquals(2, ((KNumberedSubDataSet) ds("OFC")).getDocument(2).de("RNK").getInt(0));
	}

	@Test
	public void viewOfficerShowsThatOfficer() throws Exception {
		KTable officers = addOfficers("A1001", "A1002");
		assertTrue(pickAndAnswer(officers, 1, client.page.getItmViewOfficer(), 0).contains("DIALLO"));
	}

	@Test
	public void addOffenceTakesTheDescriptionFromTheReference() throws Exception {
		// The comment typed before the add goes into the new row's third column.
		type("Fld_TmpOffenceComments", "Invoice halved");
		KTable offences = addOffences("10001");
		assertEquals(List.of("10001", "False declaration of value", "Invoice halved"), row(offences, 0));
		// TXT is kept in the sub-document though the table does not show it.
		assertEquals("Goods declared under their customs value",
				((KNumberedSubDataSet) ds("INC")).getDocument(1).de("TXT").getContent());
	}

	@Test
	public void updateOffenceReplacesTheRowAndBringsAddBack() throws Exception {
		KTable offences = addOffences("10001", "10002");
		menu(offences, 1, client.page.getItmUpdate());
		assertFalse(this.<KButton>get("Btn_add").isVisible());
		type("Fld_TmpOffenceCod", "10003");
		click("Btn_update_offence");
		assertEquals(List.of("10001", "10003"), List.of(offences.getValueAt(0, 0), offences.getValueAt(1, 0)));
		assertTrue(this.<KButton>get("Btn_add").isVisible());
		menu(offences, 1, client.page.getItmUpdate());
		// Deleting row 0 while row 1 is under update moves that offence to rank 1, and the update
		// below lands there.
		pickAndAnswer(offences, 0, client.page.getItmDelete(), JOptionPane.OK_OPTION);
		type("Fld_TmpOffenceComments", "Hidden in tyres");
		click("Btn_update_offence");
		assertEquals(List.of("10003", "Prohibited goods", "Hidden in tyres"), row(offences, 0));
	}

	@Test
	public void deleteOffenceMovesLaterRanksUpAndCancelKeepsThem() throws Exception {
		KTable offences = addOffences("10001", "10002", "10003");
		pickAndAnswer(offences, 1, client.page.getItmDelete(), JOptionPane.OK_OPTION);
		// After the first delete, row 1 holds 10003, which the cancel keeps.
		pickAndAnswer(offences, 1, client.page.getItmDelete(), JOptionPane.CANCEL_OPTION);
		assertEquals(List.of("10001", "10003"), List.of(offences.getValueAt(0, 0), offences.getValueAt(1, 0)));
		assertEquals(2, offences.getRowCount());
	}

	@Test
	public void viewOffenceShowsThatOffence() throws Exception {
		KTable offences = addOffences("10001", "10002");
		// Row 1 is 10002; the view's message holds its description.
		assertTrue(pickAndAnswer(offences, 1, client.page.getItmViewOffence(), 0).contains("Smuggling"));
	}

	@Test
	public void addIntervenantAppendsARowAndClearsTheInputs() throws Exception {
		KTable intervenants = addIntervenant("I1", "Broker");
		assertEquals(List.of("I1", "Broker"), row(intervenants, 0));
		// getString("") gives "" when the cleared field holds null.
		assertEquals("", ds("INTRV").de("COD").getString(""));
	}

	@Test
	public void emptyOrListedIntervenantWritesNothing() throws Exception {
		addIntervenant("I1", "Broker");
		// An empty code or an empty name adds no row.
		addIntervenant("", "Carrier");
		addIntervenant("I2", "");
		KTable intervenants = addIntervenant("I1", "Broker");
		assertEquals(1, intervenants.getRowCount());
		// The repeated I1/Broker pair is refused and the inputs keep what was typed.
		assertEquals("I1", ds("INTRV").de("COD").getContent());
		// The same code with another name is a new pair, so it adds a second row.
		assertEquals(2, addIntervenant("I1", "Agent").getRowCount());
	}

	@Test
	public void updateIntervenantOverwritesThatRow() throws Exception {
		addIntervenant("I1", "Broker");
		KTable intervenants = addIntervenant("I2", "Carrier");
		menu(intervenants, 0, client.page.getItmUpdate3());
		// Picking update loads that row back into the input fields.
		assertEquals("Broker", this.<ElfField>get("Fld_InterventName").getText());
		type("Fld_InterventName", "Agent");
		click("Btn_addIntervenant");
		assertEquals(List.of("I1", "Agent", "I2", "Carrier"), List.of(intervenants.getValueAt(0, 0),
				intervenants.getValueAt(0, 1), intervenants.getValueAt(1, 0), intervenants.getValueAt(1, 1)));
		menu(intervenants, 1, client.page.getItmUpdate3());
		menu(intervenants, 0, client.page.getItmDelete3());
		// I2 is under update and moves to rank 1 when I1 is deleted, so the add button overwrites
		// that row rather than appending.
		assertEquals(List.of("I2", "Driver"), row(addIntervenant("I2", "Driver"), 0));
		assertEquals(1, intervenants.getRowCount());
	}

	@Test
	public void deleteIntervenantRemovesTheRowWithoutAsking() throws Exception {
		addIntervenant("I1", "Broker");
		KTable intervenants = addIntervenant("I2", "Carrier");
		// No dialog is answered here, so a confirmation would block the test.
		menu(intervenants, 0, client.page.getItmDelete3());
		assertEquals(List.of("I2", "Carrier"), row(intervenants, 0));
		assertEquals(1, intervenants.getRowCount());
	}
}
