package unnamed;

/**
 * Filter of the entries of a FileSelectDialog. accept receives a FileSelectDialog.FileEntry;
 * directories are always shown, whatever the filter says.
 */
public abstract class FileEntryFilter {

    /**
     * Returns true when the entry (a FileSelectDialog.FileEntry) is shown.
     */
    public abstract boolean accept(Object entry);

    /**
     * Text shown in the dialog's list of filters.
     */
    public abstract String getDescription();
}
