package so.ems.client.facet;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFileChooser;

import so.ems.convertor.BigInt2BytesConvertor;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

/**
 * Stand-in for the framework the page is written against, which can't be had here: ties a file list to a
 * field, which keeps each attached file, by name, as the convertor gives it. The two flags are not
 * used here.
 */
public class VisualFacetEMS implements VisualFacet {
	private final DataField field;
	private final DefaultPropertyModel model;

	public VisualFacetEMS(Component owner, DataField field, KFileList fileList, BigInt2BytesConvertor convertor,
			KFileFilter filter, boolean unused, boolean unused2, DefaultPropertyModel model,
			KFileList.Buttons[] buttons) {
		this.field = field;
		this.model = model;
		fileList.table.setModel(model);
		fileList.attach.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setFileFilter(filter);
			chooser.setMultiSelectionEnabled(true);
			if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
				return;
			File[] chosen = chooser.getSelectedFiles();
			Map<String, Object> files = new LinkedHashMap<>(files());
			try {
				for (File file : chosen.length > 0 ? chosen : new File[] { chooser.getSelectedFile() })
					files.put(file.getName(), convertor.convert(Files.readAllBytes(file.toPath())));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			field.tryToSetContent(files);
		});
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> files() {
		return field.getContent() == null ? Map.of() : (Map<String, Object>) field.getContent();
	}

	@Override
	public void refresh() {
		model.setFiles(files().keySet());
	}
}
