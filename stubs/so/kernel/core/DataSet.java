package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework the page is written against, which can't be had here: a named group of data
 * sets and fields. The top one is the document, which tells its listeners of every event.
 */
public class DataSet {
	private final String name;
	private final DataSet owner;
	private final Map<String, DataSet> sets = new LinkedHashMap<>();
	final Map<String, DataField> fields = new LinkedHashMap<>();
	private final List<KernelListener> listeners = new ArrayList<>();

	/** A data set with no name stays out of its owner's named sets (a numbered sub-document). */
	public DataSet(String name, DataSet owner, String... fieldNames) {
		this.name = name;
		this.owner = owner;
		if (owner != null && name != null)
			owner.sets.put(name, this);
		for (String field : fieldNames)
			new DataField(field, this);
	}

	public DataSet ds(String name) {
		return get(sets, name);
	}

	public DataField de(String name) {
		return get(fields, name);
	}

	private <T> T get(Map<String, T> map, String key) {
		T found = map.get(key);
		if (found == null)
			throw new IllegalArgumentException(key + " is not in " + name);
		return found;
	}

	public void addKernelListener(KernelListener listener) {
		listeners.add(listener);
	}

	/** Hands the event to the listeners of the document this data set belongs to. */
	public void fire(KernelEvent event) {
		if (owner != null) {
			owner.fire(event);
			return;
		}
		for (KernelListener listener : new ArrayList<>(listeners))
			listener.handle(event);
	}

	/** One line a field: its name and value. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		fields.forEach((field, data) -> text.append(field).append(": ").append(data.getString("")).append('\n'));
		return text.toString();
	}
}
