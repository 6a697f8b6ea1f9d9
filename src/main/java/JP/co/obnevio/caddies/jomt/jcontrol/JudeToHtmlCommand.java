/*
 * Exports the current project's model as HTML by running javadoc with a UML doclet over the
 * project document, writing into a directory the user picks. It first checks that the standard
 * doclet class can be loaded, and it blocks System.exit for the whole run.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import javax.swing.JFileChooser;

import unnamed.U;
import unnamed.Command;
import unnamed.JudeRootDocBuilder;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.ExitTrappingSecurityManager;
import unnamed.ErrorHandler;

/**
 * 
 * HTML形式でJUDEドキュメントを出力します。
 * 現在はSunが提供するJavadocの機能を使用しています。
 *
 */
public class JudeToHtmlCommand extends Command {
    public JudeToHtmlCommand() {
        super();
    }

    public void perform() {
        if(!isToolsAvailable()){
            ErrorHandler.showError( ErrorHandler.messages, "notFoundToolsJarError" );
            return;
        }
        // Exit is allowed again in the outer finally, which covers early returns and exceptions
        // alike.
        ExitTrappingSecurityManager.getInstance().setExitAllowed(false);
        try{            
            U doc = AppContext.application.getCurrentProject().doc;
            if(doc == null){
                Logger.reportUnexpected();
                return;
            }
            String userDir = AppContext.getUserDir();
            JFileChooser fc = new JFileChooser(userDir);
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setApproveButtonToolTipText("Select Directry");
            int returnVal =
                fc.showDialog(AppContext.application.getMainWindow().getComponent(), "Select Directory");
            if (returnVal != JFileChooser.APPROVE_OPTION)
                return;
            // ファイルが選択されたことが分かっている場合
            String path = fc.getSelectedFile().getPath();
            // The chosen directory itself, not its parent, becomes the remembered user directory.
            AppContext.setUserDir(fc.getSelectedFile().getPath());
            try{
                JudeRootDocBuilder xdb = new JudeRootDocBuilder();
                xdb.setEntityStore(doc);
                // The arguments select the UML doclet, the output directory and private members,
                // and add a page header script that may write a [UML] link to a uml- prefixed
                // page; JUDE is passed as the final argument.
                xdb.start(new String[]{"-doclet", "JP.co.obnevio.caddies.doclets.UMLDoclet","-d", path,"-private","-header","<SCRIPT LANGUAGE=\"JavaScript\">  <!--\n"+
                                "s=document.URL;" +
                                "m=s.lastIndexOf('\\\\');" +
                                "n=s.lastIndexOf('/');" +
                                "if(m>n)n=m;"+
                                "if(n<0)n=0;" +
                                "else n++;"+
                                "s=s.substring(n);"+
                                "if(s.lastIndexOf('-')<n)"+
                                "document.write(\"<br><a href=uml-\"+s+\">[UML]</a>\");// --> </SCRIPT>", "JUDE"});
            }catch (SecurityException se){
            }finally{
                // A SecurityException is swallowed, and the tellExported message appears whether
                // or not the run completed.
                ErrorHandler.showMessage( ErrorHandler.messages, "tellExported" );
            }
        }catch(Exception e){
            ErrorHandler.handleException(e);
        }finally{
            ExitTrappingSecurityManager.getInstance().setExitAllowed(true);
        }
    }


    /**
     * 
     * javadocを行うにはtools.jarが必要です。したがってそれがあるか
     * どうかを判定します。
     * @return true tools.jarが存在する場合
     */
    public boolean isToolsAvailable() {
        try{
          // Class.forName either returns a class or throws, so this is true exactly when the
          // doclet class is on the classpath.
          return Class.forName("com.sun.tools.doclets.standard.Standard")!=null;
        }catch(ClassNotFoundException e){
          return false;
        }
    }
}
