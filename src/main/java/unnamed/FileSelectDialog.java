package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * Modal dialog selecting several files, shown through FileEntryFilter filters. The dialog
 * holds a file chooser in multi-selection mode; isApproved tells whether the user confirmed.
 */
public class FileSelectDialog extends JDialog implements ActionListener {

    /**
     * An entry of the dialog: a file or directory.
     */
    public static class FileEntry {
        private File file;

        public FileEntry(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public String toString() {
            return file.getName();
        }
    }

    /**
     * Shows the files a FileEntryFilter accepts, and every directory.
     */
    private static class EntryFilter extends FileFilter {
        private FileEntryFilter filter;

        EntryFilter(FileEntryFilter filter) {
            this.filter = filter;
        }

        public boolean accept(File f) {
            // Each file is wrapped in a FileEntry, the type FileEntryFilter expects. Directories
            // bypass the filter so the user can still open them.
            return f.isDirectory() || filter.accept(new FileEntry(f));
        }

        public String getDescription() {
            return filter.getDescription();
        }
    }

    private JFileChooser chooser;
    private boolean approved = false;

    /**
     * @param owner the frame the dialog is modal to
     * @param directory the directory shown first
     */
    public FileSelectDialog(JFrame owner, String directory) {
        super(owner, true);
        chooser = new JFileChooser(directory);
        chooser.setMultiSelectionEnabled(true);
        // Only files can be chosen. Directories can only be opened.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The approve and cancel buttons reach actionPerformed, which closes the dialog.
        chooser.addActionListener(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(chooser, BorderLayout.CENTER);
    }

    /**
     * Adds the filter to the dialog's list and makes it the current one.
     */
    public void addFilter(FileEntryFilter filter) {
        EntryFilter f = new EntryFilter(filter);
        chooser.addChoosableFileFilter(f);
        // The last added filter becomes the current one.
        chooser.setFileFilter(f);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Reset on every show, so an approval from an earlier show does not carry over.
            approved = false;
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        // Any command other than approve, such as cancel, counts as not approved.
        approved = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
        // Hiding the modal dialog returns control to the caller of setVisible(true).
        super.setVisible(false);
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * The selected files (java.io.File), in the order of the selection; empty when nothing is
     * selected.
     */
    public List getSelectedFiles() {
        List list = new ArrayList();
        File[] files = chooser.getSelectedFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                list.add(files[i]);
            }
        }
        // If the multi-selection array is empty, the single selected file is used instead, so one
        // chosen file is still returned.
        if (list.isEmpty() && chooser.getSelectedFile() != null) {
            list.add(chooser.getSelectedFile());
        }
        return list;
    }
}
