package so.kernel.core;

/** Stand-in for the framework the page is written against, which can't be had here: a document inside a data set. */
public class SubDocument extends DataSet {
	public SubDocument(DataSet owner, String... fieldNames) {
		super(null, owner, fieldNames);
	}
}
