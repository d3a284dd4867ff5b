package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the framework the page is written against, which can't be had here: the base of a page.
 * Its parts stand at fixed bounds, and it grows to hold them all. Once the document is set, the page ties
 * its fields to the document (initFacets) and sets its rules (initRules); each facet is shown anew after
 * every change of the document. A typed value reaches the document at once when its format takes it; a
 * refused one turns the field pink, leaves the document as it was and is undone when the field is left.
 */
public abstract class AWVisualTemplate extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu")
			.withResolverStyle(ResolverStyle.STRICT);
	protected static final Pool elfFieldPool = new Pool();
	private final transient List<VisualFacet> facets = new ArrayList<>();
	private transient DataSet document;

	public static class Pool {
		public ElfField getElfField() {
			return new ElfField();
		}
	}

	protected AWVisualTemplate(String title, int width, int height) {
		super(null);
		setName(title);
		setPreferredSize(new Dimension(width, height));
	}

	public abstract void initVisualControls();

	public abstract void initFacets();

	public abstract void initRules();

	public void initVisualControlsI18n() {
		initVisualControls();
	}

	public void setDocument(DataSet document) {
		this.document = document;
		initFacets();
		initRules();
		document.addKernelListener(event -> facets.forEach(VisualFacet::refresh));
		facets.forEach(VisualFacet::refresh);
	}

	public DataSet getDocument() {
		return document;
	}

	public DataSet ds(String name) {
		return document.ds(name);
	}

	public DataField de(String name) {
		return document.de(name);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		for (Component part : getComponents()) {
			size.width = Math.max(size.width, part.getX() + part.getWidth() + 10);
			size.height = Math.max(size.height, part.getY() + part.getHeight() + 10);
		}
		return size;
	}

	/** Parts may overlap, so each is painted with those above it. */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	public Font getDefaultJLabelFont() {
		return UIManager.getFont("Label.font");
	}

	public void add(int x, int y, int width, int height, String label) {
		add(x, y, width, height, new JLabel(label));
	}

	public void add(int x, int y, int width, int height, Component part) {
		part.setBounds(x, y, width, height);
		add(part);
	}

	/** A button shows the label; another field has it as its tool tip. */
	public void add(int x, int y, int width, int height, JComponent part, String label) {
		if (part instanceof AbstractButton)
			((AbstractButton) part).setText(label);
		else
			part.setToolTipText(label);
		add(x, y, width, height, part);
	}

	public void addTitledBorder(int x, int y, int width, int height, String title) {
		JPanel border = new JPanel();
		border.setOpaque(false);
		border.setBorder(BorderFactory.createTitledBorder(title));
		add(x, y, width, height, border);
	}

	public void addTitleStripeAndFlag(int x, int y, int width, int height, String title) {
		JLabel stripe = new JLabel(title);
		stripe.setOpaque(true);
		stripe.setBackground(new Color(0x1f4e79));
		stripe.setForeground(Color.WHITE);
		add(x, y, width, height, stripe);
	}

	public void addVisualFacet(VisualFacet facet) {
		facets.add(facet);
	}

	/** The format is a length after U (upper case), N (figures) or X (anything), as in UN5. */
	public void addFacetText(ElfField field, DataField data, String format) {
		int length = Integer.parseInt(format.replaceAll("\\D", ""));
		boolean upper = format.contains("U");
		String allowed = format.contains("X") ? "." : "[" + (upper ? "A-Z" : "") + (format.contains("N") ? "0-9" : "") + "]";
		new FieldFacet(field, data, text -> {
			String value = upper ? text.toUpperCase() : text;
			check(value.length() <= length && value.matches(allowed + "*"));
			return value;
		}, String::valueOf);
	}

	/** Dates are typed as dd/mm/yyyy. */
	public void addFacetDate(ElfField field, DataField data, String format) {
		new FieldFacet(field, data, text -> LocalDate.parse(text, DATE), value -> ((LocalDate) value).format(DATE));
	}

	public void addFacetNumericPositive(ElfField field, DataField data, String format) {
		new FieldFacet(field, data, text -> {
			BigDecimal value = new BigDecimal(text);
			check(value.signum() >= 0);
			return value;
		}, value -> ((BigDecimal) value).toPlainString());
	}

	/** The format X2500*20*125 takes 2500 characters at most, in 20 lines of 125 at most. */
	public void addFacetMemo(ElfField field, DataField data, String format) {
		int[] limits = Arrays.stream(format.substring(1).split("\\*")).mapToInt(Integer::parseInt).toArray();
		field.getDocument().putProperty("filterNewlines", Boolean.FALSE);
		new FieldFacet(field, data, text -> {
			String[] lines = text.split("\n", -1);
			check(text.length() <= limits[0] && lines.length <= limits[1]
					&& Arrays.stream(lines).allMatch(line -> line.length() <= limits[2]));
			return text;
		}, String::valueOf);
	}

	public void addFacetCheck(JCheckBox box, DataField data) {
		box.addActionListener(event -> data.tryToSetContent(box.isSelected()));
		addVisualFacet(() -> box.setSelected(Boolean.TRUE.equals(data.getContent())));
	}

	/**
	 * The value must stand in the model's column marked * in the spec (else its first column). A double
	 * click picks it from the model's rows, shown with the widths of the spec ("COD * 100; NAM 250").
	 */
	public void addFacetHistorize(ElfField field, DataField data, AbstractTableModel model, String spec) {
		String[][] columns = Arrays.stream(spec.split(";")).map(column -> column.trim().split(" +"))
				.toArray(String[][]::new);
		int key = 0;
		for (int column = 0; column < columns.length; column++)
			if (Arrays.asList(columns[column]).contains("*"))
				key = column;
		int stored = model.findColumn(columns[key][0]);
		new FieldFacet(field, data, text -> {
			for (int row = 0; row < model.getRowCount(); row++)
				if (text.equals(model.getValueAt(row, stored)))
					return text;
			throw new IllegalArgumentException(text);
		}, String::valueOf);
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() != 2 || !field.isEnabled())
					return;
				JTable rows = new JTable(model);
				for (String[] column : columns)
					if (column.length > 1)
						rows.getColumn(column[0]).setPreferredWidth(Integer.parseInt(column[column.length - 1]));
				if (JOptionPane.showConfirmDialog(field, new JScrollPane(rows), field.getToolTipText(),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && rows.getSelectedRow() >= 0)
					field.setText(String.valueOf(model.getValueAt(rows.getSelectedRow(), stored)));
			}
		});
	}

	private static void check(boolean valid) {
		if (!valid)
			throw new IllegalArgumentException();
	}

	/** Ties a text field to a data field: an empty field is no value. */
	private class FieldFacet extends FocusAdapter implements VisualFacet, DocumentListener {
		private final ElfField field;
		private final DataField data;
		private final Function<String, Object> parse;
		private final Function<Object, String> show;
		private boolean busy;

		FieldFacet(ElfField field, DataField data, Function<String, Object> parse, Function<Object, String> show) {
			this.field = field;
			this.data = data;
			this.parse = parse;
			this.show = show;
			field.getDocument().addDocumentListener(this);
			field.addFocusListener(this);
			addVisualFacet(this);
		}

		@Override
		public void refresh() {
			if (busy)
				return;
			String text = data.getContent() == null ? "" : show.apply(data.getContent());
			busy = true;
			if (!text.equals(field.getText()))
				field.setText(text);
			busy = false;
			field.setBackground(UIManager.getColor("TextField.background"));
		}

		@Override
		public void focusLost(FocusEvent event) {
			refresh();
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			if (busy)
				return;
			Object value;
			try {
				value = field.getText().isEmpty() ? null : parse.apply(field.getText());
			} catch (IllegalArgumentException | DateTimeException refused) {
				field.setBackground(Color.PINK);
				return;
			}
			field.setBackground(UIManager.getColor("TextField.background"));
			busy = true;
			try {
				data.tryToSetContent(value);
			} finally {
				busy = false;
			}
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			insertUpdate(event);
		}

		@Override
		public void changedUpdate(DocumentEvent event) {
		}
	}
}
