package un.adtcommons.client.ems;

import javax.swing.BorderFactory;

import so.swing.filelist.KFileList;

/** Stand-in for the framework the page is written against, which can't be had here: the list of scanned documents. */
public class ScanFileList extends KFileList {
	private static final long serialVersionUID = 1L;

	public ScanFileList() {
		setBorder(BorderFactory.createTitledBorder("Scans"));
	}
}
