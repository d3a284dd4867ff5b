package so.kernel.core;

/** Stand-in for the framework the page is written against, which can't be had here: what a document's listeners implement. */
public interface KernelListener {
	void handle(KernelEvent event);
}
