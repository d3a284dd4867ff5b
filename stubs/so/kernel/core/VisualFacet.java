package so.kernel.core;

/** Stand-in for the framework the page is written against, which can't be had here: a tie between a component and the document, shown anew after each change. */
public interface VisualFacet {
	void refresh();
}
