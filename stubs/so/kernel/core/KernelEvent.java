package so.kernel.core;

/** Stand-in for the framework the page is written against, which can't be had here: an event with an id, fired on a document. */
public class KernelEvent {
	/** The id of the event a changed field or data set fires. */
	public static final int CHANGED = 0;
	private final Object source;
	private final int id;

	public KernelEvent(int id) {
		this(null, id);
	}

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}
}
