package so.swing.filelist;

import javax.swing.filechooser.FileFilter;

/** Stand-in for the framework the page is written against, which can't be had here: the files a file list offers. */
public abstract class KFileFilter extends FileFilter {
}
