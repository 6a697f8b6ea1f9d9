package unnamed;

import com.sun.javadoc.RootDoc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a doclet the way the javadoc tool does: reads the command line, builds the RootDoc
 * (getRootDoc, supplied by the subclass) and calls the doclet's static start(RootDoc).
 * Arguments that are no options are passed on as file names.
 */
public abstract class DocletBase {

    /**
     * Doclet used when the command line names none with -doclet.
     */
    public static final String DEFAULT_DOCLET = "com.sun.tools.doclets.standard.Standard";

    public String docletName = DEFAULT_DOCLET;

    public Class docletClass;

    /**
     * Builds the RootDoc for the options and file names of the command line.
     */
    public abstract RootDoc getRootDoc(String[][] options, ArrayList filenames);

    /**
     * Returns true when the doclet ran and reported success.
     */
    public boolean start(String[] args) {
        // The doclet is found before the options are parsed because optionLength asks the doclet
        // class. The last -doclet wins, and a trailing -doclet with no name is ignored.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-doclet")) {
                docletName = args[i + 1];
            }
        }
        try {
            docletClass = Class.forName(docletName);
        } catch (ClassNotFoundException e) {
            ErrorLog.error("main.doclet_class_not_found", docletName);
            exit();
            // This return is reached only when exit does not end the process.
            return false;
        }

        List options = new ArrayList();
        ArrayList filenames = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("-doclet")) {
                // This also skips the doclet name, which the first loop has already read.
                i++;
                continue;
            }
            if (!arg.startsWith("-")) {
                filenames.add(arg);
                continue;
            }
            // The count includes the option itself, as in the doclets' optionLength.
            int length = optionLength(arg);
            if (length <= 0) {
                ErrorLog.error("main.invalid_flag", arg);
                exit();
                return false;
            }
            // For example, "-d" with length 2 as the last argument gives i + 2 > args.length,
            // which is reported as a missing argument.
            if (i + length > args.length) {
                ErrorLog.error("main.requires_argument", arg);
                exit();
                return false;
            }
            String[] option = new String[length];
            System.arraycopy(args, i, option, 0, length);
            options.add(option);
            // This skips the option's own arguments, and the loop's i++ passes the last of them.
            // For example, length 2 at i = 3 sets i to 4, and the next pass reads index 5.
            i += length - 1;
        }

        String[][] optionArray = (String[][]) options.toArray(new String[options.size()][]);
        // A null root ends the run with false without calling the doclet.
        RootDoc root = getRootDoc(optionArray, filenames);
        if (root == null) {
            return false;
        }
        return invokeStart(root);
    }

    /**
     * The access options are read here; every other option is the doclet's.
     */
    public int optionLength(String option) {
        if (option.equals("-public") || option.equals("-protected")
                || option.equals("-package") || option.equals("-private")) {
            return 1;
        }
        try {
            Method method = docletClass.getMethod("optionLength", new Class[] { String.class });
            Integer length = (Integer) method.invoke(null, new Object[] { option });
            return length.intValue();
        } catch (NoSuchMethodException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        } catch (InvocationTargetException e) {
            ErrorLog.error("main.exception_thrown", docletName + ".optionLength");
            return 0;
        }
    }

    /**
     * Calls the doclet's static start(RootDoc).
     */
    public boolean invokeStart(RootDoc root) {
        try {
            Method method = docletClass.getMethod("start", new Class[] { RootDoc.class });
            Boolean result = (Boolean) method.invoke(null, new Object[] { root });
            return result.booleanValue();
        } catch (NoSuchMethodException e) {
            ErrorLog.error("main.doclet_method_not_found", docletName + ".start");
        } catch (IllegalAccessException e) {
            ErrorLog.error("main.doclet_method_not_found", docletName + ".start");
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
            ErrorLog.error("main.exception_thrown", docletName + ".start");
        }
        return false;
    }

    /**
     * Ends the run as the javadoc tool does, by exiting; callers that must survive it trap the
     * exit.
     */
    public void exit() {
        System.exit(1);
    }
}
