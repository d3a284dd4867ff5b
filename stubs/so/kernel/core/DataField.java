package so.kernel.core;

import java.util.Objects;

/**
 * Stand-in for the framework the page is written against, which can't be had here: one value of a data
 * set. A change is told to the document's listeners.
 */
public class DataField {
	private final DataSet owner;
	private Object content;

	public DataField(String name, DataSet owner) {
		this.owner = owner;
		owner.fields.put(name, this);
	}

	public DataSet getOwner() {
		return owner;
	}

	public Object getContent() {
		return content;
	}

	public void tryToSetContent(Object value) {
		if (!Objects.equals(content, value)) {
			content = value;
			owner.fire(new KernelEvent(this, KernelEvent.CHANGED));
		}
	}

	public String getString(String empty) {
		return content == null ? empty : content.toString();
	}

	public void setString(String value) {
		tryToSetContent(value);
	}

	public int getInt(int empty) {
		if (content instanceof Number)
			return ((Number) content).intValue();
		return content == null ? empty : Integer.parseInt(content.toString());
	}
}
