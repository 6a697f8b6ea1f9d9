/*
 * Lets the user pick Java source files and imports them into the current project's model. A
 * FileSelectDialog filtered to .java names collects the selection. The browser's package and
 * diagram trees are put in expand mode 2, a JavaParseCommand parses the files into the project
 * document, and the trees' expand settings are then restored. Cancelling or selecting nothing
 * returns before any tree or model is touched, and exceptions go to ErrorHandler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.List;

import javax.swing.JFrame;

import unnamed.U;
import unnamed.Command;
import unnamed.TreeView;
import unnamed.FileSelectDialog;
import unnamed.FileEntryFilter;
import unnamed.UIUtil;
import unnamed.AppContext;
import unnamed.ProjectBrowser;
import unnamed.ErrorHandler;

public class ImportJavaFileCommand extends Command {
    public ImportJavaFileCommand() {
        super();
    }

    /**
     *  ファイル選択ダイアログを開き、ユーザにより選択された Java ファイルを
     *  解析してモデルを更新します。
     **/
    public void perform() {
        JFrame frame = (JFrame) AppContext.application.getMainWindow().getComponent();

        try {
            FileSelectDialog chooser = new FileSelectDialog(frame, "/");
            // An anonymous filter holding an array of extensions; with the single entry here it
            // behaves like ExtensionFilter("Java files", "java").
            chooser.addFilter(new FileEntryFilter() {
                public String description;
                public String[] extensions;

                {
                    description = "Java files";
                    extensions = new String[1];
                    extensions[0] = "java";
                    buildDescription();
                }

                // Prefixes each extension with a dot and appends the patterns to the description
                public void buildDescription() {
                    // The array is rewritten in place, so a second call would add another dot.
                    for (int i = 0; i < extensions.length; i++) {
                        extensions[i] = "." + extensions[i];
                    }
                    StringBuffer buffer = new StringBuffer(description);
                    buffer.append(" (");
                    // Every extension but the last is followed by "; ". With {".java", ".jav"} the
                    // text would end "(*.java; *.jav)".
                    for (int i = 0; i < extensions.length - 1; i++) {
                        buffer.append('*');
                        buffer.append(extensions[i]);
                        buffer.append("; ");
                    }
                    buffer.append('*');
                    buffer.append(extensions[extensions.length - 1]);
                    buffer.append(')');
                    description = buffer.toString();
                }

                // Matching is by case-sensitive suffix, so Foo.JAVA is not accepted.
                public boolean accept(Object o) {
                    String name = ((FileSelectDialog.FileEntry) o).getFile().getName();
                    for (int i = 0; i < extensions.length; i++) {
                        if (name.endsWith(extensions[i])) {
                            return true;
                        }
                    }
                    return false;
                }

                public String getDescription() {
                    return description;
                }
            });
            chooser.setTitle("Select Java File");
            chooser.setSize(600, 450);
            UIUtil.centerWindow(chooser);
            chooser.setVisible(true);
            if (!chooser.isApproved()) {
                return;
            }
            List selected = chooser.getSelectedFiles();
            if (selected == null || selected.size() == 0) {
                return;
            }
            ProjectBrowser browser = AppContext.application.getProjectBrowser();
            TreeView pacmgr = null;
            TreeView diagmgr = null;
            if (browser != null) {
                pacmgr = browser.getPackageTree();
                diagmgr = browser.getDiagramTree();
                if (pacmgr != null) {
                    // Both trees use expand mode 2 while parsing. A missing browser or tree is
                    // skipped, both here and when the settings are restored.
                    pacmgr.setExpandMode(2);
                }
                if (diagmgr != null) {
                    diagmgr.setExpandMode(2);
                }
            }
            U doc = AppContext.application.getCurrentProject().doc;
            // The parse works on the current project's document, and setFilesToParse must be
            // called before finish().
            JavaParseCommand jpc = new JavaParseCommand(doc);
            jpc.setFilesToParse(selected);
            jpc.finish();
            if (browser != null) {
                if (pacmgr != null) {
                    // Afterwards the package tree gets expand depth 0 and has row 0 expanded under
                    // mode 1; then both trees end in mode 0.
                    pacmgr.setExpandDepth(0);
                    pacmgr.setExpandMode(1);
                    pacmgr.expandRow(0);
                    pacmgr.setExpandMode(0);
                }
                if (diagmgr != null) {
                    diagmgr.setExpandMode(0);
                }
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * Filter of FileSelectDialog entries by one file extension, described as
     * "description (*.extension)". Matching is by suffix and case-sensitive.
     */
    public static class ExtensionFilter extends FileEntryFilter {
        public String description;
        public String extension;

        /**
         * For example, ("Java files", "java") gives the extension ".java" and the description
         * "Java files (*.java)".
         */
        public ExtensionFilter(String description, String extension) {
            this.extension = "." + extension;
            this.description = description + " (*" + this.extension + ")";
        }

        public boolean accept(Object o) {
            String name = ((FileSelectDialog.FileEntry) o).getFile().getName();
            return name.endsWith(extension);
        }

        public String getDescription() {
            return description;
        }
    }
}
