package so.kernel.core;

/** Stand-in for the framework the page is written against, which can't be had here: a sub-document whose rank is in RNK. */
public class KNumberedSubDocument extends SubDocument {
	public KNumberedSubDocument(KNumberedSubDataSet owner, String... fieldNames) {
		super(owner, fieldNames);
		new DataField("RNK", this);
	}
}
