package un.adtcommons.client.ems;

import java.io.File;

import so.swing.filelist.KFileFilter;

/** Stand-in for the framework the page is written against, which can't be had here: offers scan files only: images and PDF. */
public class ScanFileFilter extends KFileFilter {
	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().matches(".*\\.(pdf|png|jpe?g|tiff?|gif|bmp)");
	}

	@Override
	public String getDescription() {
		return "Scans (PDF, images)";
	}
}
