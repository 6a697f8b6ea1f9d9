package unnamed;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 *このクラスは[ファイル]メニュー中の最近開いたプロジェクトの
 * リスト表示を管理する。<BR>
 */
public class RecentProjectsMenu extends PropertyChangeFilter {
    public void perform() {
        rebuild();
    }
    
    /**
       ユーザに表示される最近開いたプロジェクトのリストを構築する。<BR>
    */
    @SuppressWarnings("unchecked")
    public void rebuild() {
        // The menu is found by its action command "file"; if no menu carries it, menu stays null.
        JMenuBar menuBar = AppContext.currentProject.getFrame().getMenuBar();

        JMenu menu = null;

        int n = menuBar.getMenuCount();

        for (int i = 0; i < n; ++i) {
            JMenu m = menuBar.getMenu(i);

            if (m.getActionCommand().equals("file")) {
                menu = m;

                break;
            }
        }
        List projects = AppContext.application.getRecentProjects();
        int count = menu.getItemCount();
        int start = 0;

        // Without a "Quit" item, start stays 0 and every item after the first is removed.
        for (int i=0; i<count ;++i ) {
            JMenuItem item = menu.getItem(i);
            if (item == null) continue;
            String str = item.getActionCommand();
            if (str == null) continue;
            if (str.equals("Quit")) {
                start = i;
                break;
            }
        }

        // Each removal shifts later items up, so the same index is removed count-start-1 times.
        // Example: 10 items with "Quit" at index 7 removes 2.
        for (int i=start+1; i<count; ++i) {
            menu.remove(start+1);
        }
        
        if (projects.size()> 0 ) {
            menu.addSeparator();
        }

        for (int i = 0; i < projects.size(); ++i) {
            JMenuItem item = createRecentItem(i, (String) projects.get(i));

            menu.add(item);
        }
    }
    
    private JMenuItem createRecentItem(int i, String prjName) {
        // Numbering starts at 1 and matches the order of the recent list.
        String num = String.valueOf(i+1);
        String name = new StringBuffer().append(num).append(" ")
            .append(prjName).toString();
        JMenuItem item = new JMenuItem(name);
        // The project name follows the '%' in the command string, which is where a label is split
        // off from the command name.
        String command = new StringBuffer().append("OpenPrjSeq%")
            .append(prjName).toString();
        item.setActionCommand(command);
        item.addActionListener(new ActionCommand(command));
        // Only the first digit is used, so items 10 and above share mnemonic '1' with item 1.
        item.setMnemonic(num.charAt(0));
        return item;
    }

    
}
