package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the framework the page is written against, which can't be had here: sub-documents ranked
 * from 1, of the class that the document declares for this data set.
 */
public class KNumberedSubDataSet extends DataSet {
	private final Function<KNumberedSubDataSet, ? extends KNumberedSubDocument> factory;
	private final List<KNumberedSubDocument> documents = new ArrayList<>();

	public KNumberedSubDataSet(String name, DataSet owner,
			Function<KNumberedSubDataSet, ? extends KNumberedSubDocument> factory) {
		super(name, owner);
		this.factory = factory;
	}

	public int countDocuments() {
		return documents.size();
	}

	/** The sub-document at this rank, made when the rank is past the last one. */
	public KNumberedSubDocument at(int rank) {
		if (documents.size() < rank) {
			while (documents.size() < rank)
				documents.add(factory.apply(this));
			changed();
		}
		return documents.get(rank - 1);
	}

	public KNumberedSubDocument getDocument(int rank) {
		return documents.get(rank - 1);
	}

	/** Later ranks move up by one. */
	public void deleteDocument(KNumberedSubDocument document) {
		documents.remove(document);
		changed();
	}

	/** Drops the empty sub-documents at the end. */
	public void trim() {
		int count = documents.size();
		while (!documents.isEmpty() && isEmpty(documents.get(documents.size() - 1)))
			documents.remove(documents.size() - 1);
		if (count != documents.size())
			changed();
	}

	private static boolean isEmpty(KNumberedSubDocument document) {
		return document.fields.values().stream()
				.allMatch(field -> field == document.de("RNK") || field.getString("").isEmpty());
	}

	private void changed() {
		for (int rank = 1; rank <= documents.size(); rank++)
			documents.get(rank - 1).de("RNK").tryToSetContent(rank);
		fire(new KernelEvent(this, KernelEvent.CHANGED));
	}
}
