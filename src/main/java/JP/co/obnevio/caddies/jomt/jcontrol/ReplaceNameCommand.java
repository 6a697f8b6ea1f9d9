/*
 * Replaces the search panel's search text with its replace text in model element names, text
 * labels and expression bodies, either for the selected search result or, when the label is "all",
 * for every result. perform first copies the targets, both texts and the case flag from the panel
 * through loadTargets. It then edits all targets in one document transaction, which is rolled back
 * as a whole when any target throws.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.U;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.SearchPanel;

public class ReplaceNameCommand
  extends Command
{
  /**
   * Set only by setLabel, and once true it stays true for the life of the command.
   */
  private boolean replaceAll = false;
  private SearchPanel selection = null;
  private String oldName = null;
  private String newName = null;
  private boolean exactMatch = false;
  private List targets = null;

  public ReplaceNameCommand()
  {
  }

  public void setLabel(String label)
  {
    if (label == null)
    {
      return;
    }
    if (label.equalsIgnoreCase("all"))
    {
      replaceAll = true;
    }
  }

  /**
   * In single mode the selected element is wrapped in a one-item list, so a null selection still
   * gives a list of size one. That null item matches none of the type branches in perform and is
   * skipped.
   */
  public void loadTargets()
  {
    selection =
        AppContext.currentProject.getProjectBrowser().getSearchPanel();
    if (replaceAll)
    {
      targets = selection.getResults();
    }
    else
    {
      Object target = selection.getSelectedElement();
      targets = new ArrayList();
      targets.add(target);
    }
    oldName = selection.getSearchText();
    newName = selection.getReplaceText();
    exactMatch = selection.isCaseSensitive();
  }

  public void perform()
  {
    loadTargets();

    U doc =
        AppContext.application.getProject().doc;
    try
    {
      // A null or empty search text, or no targets, ends the command before a transaction is
      // opened, so there is nothing to roll back.
      if (oldName == null || oldName.equals("")
          || targets == null || targets.size() == 0)
      {
        return;
      }

      doc.startTransaction();
      Iterator iter = targets.iterator();
      while (iter.hasNext())
      {
        Object target = iter.next();
        String errorMsg = validate(target);
        if (errorMsg != null)
        {
          ErrorHandler.reportMessage(ErrorHandler.level,
              errorMsg);
          continue;
        }
        if (target instanceof TextPresentation)
        {
          TextPresentation textp =
              (TextPresentation) target;
          textp.setLabel(replaceIn(textp.getLabel()));
        }
        else if (target instanceof UUninterpreted)
        {
          UUninterpreted expr =
              (UUninterpreted) target;
          // The expression's new body is written through the editor of the element that owns it as
          // a definition, not set on the expression itself.
          ModelElement2 element = expr.getDefinitionInv();
          ComponentRegistry.setModel(doc);
          ElementEditor elementp =
              ComponentRegistry.createHandler(element);
          elementp.setDefinition(replaceIn(expr.getBody()));
        }
        else if (target instanceof ModelElement2)
        {
          ModelElement2 element = (ModelElement2) target;
          ComponentRegistry.setModel(doc);
          ElementEditor elementp =
              ComponentRegistry.createHandler(element);
          if (elementp == null)
          {
            continue;
          }
          elementp.setName(replaceIn(elementp.getName()));
          Hashtable properties = elementp.getProperties();
          // only a message has a guard ("m7") to replace in
          if (properties.get("m7") != null)
          {
            properties.put("m7",
                replaceIn((String) properties.get("m7")));
          }
          elementp.applyProperties(properties);
          element.ensureWellFormed();
          Namespace ns = element.getNamespace();
          if (ns != null)
          {
            ns.ensureWellFormed();
          }
        }
      }
      doc.commitTransaction();
      // Only in single mode, and only after a successful commit, does the panel move to the next
      // result, so repeated runs step through the results one by one.
      if (replaceAll == false)
      {
        selection.selectNextResult();
      }
    }
    catch (UMLSemanticsException urse)
    {
      ErrorHandler.reportMessage(ErrorHandler.level,
          urse.getMessage());
      doc.rollbackTransaction();
    }
    catch (BadTransactionException bte)
    {
      ErrorHandler.report(bte);
      doc.rollbackTransaction();
    }
    catch (Exception e)
    {
      // Any other failure also undoes every edit made earlier in this run; a null label or name
      // passed to replaceIn would end up here as a NullPointerException.
      ErrorHandler.report(e);
      doc.rollbackTransaction();
    }
  }

  private String validate(final Object target)
  {
    return null;
  }

  /**
   * Every match in source is replaced, with newName inserted literally.
   */
  private String replaceIn(final String source)
  {
    // quoteReplacement stops "$" and "\" in newName from being read as group references or
    // escapes.
    return source.replaceAll(buildPattern(), Matcher.quoteReplacement(newName));
  }

  private static String escapeInClass(final char c)
  {
    // Letters and digits pass through unchanged. Every other character is backslash-escaped so
    // that characters such as "]", "^" or "\" stay literal inside a character class.
    return Character.isLetterOrDigit(c) ? String.valueOf(c) : "\\" + c;
  }

  /**
   * Builds the regular expression for oldName. When case-sensitive, oldName quoted is the pattern.
   * Otherwise each character becomes a class of its upper and lower form, e.g. "ab" gives
   * "[Aa][Bb]".
   */
  private String buildPattern()
  {
    if (exactMatch)
    {
      return Pattern.quote(oldName);
    }
    String pattern = "";
    String upper = oldName.toUpperCase();
    String lower = oldName.toLowerCase();
    // For example, "a.b" gives "[Aa][\.\.][Bb]", which matches "A.b" but not "axb".
    for (int i = 0; i < oldName.length(); ++i)
    {
      pattern = pattern + "[" + escapeInClass(upper.charAt(i))
          + escapeInClass(lower.charAt(i)) + "]";
    }
    return pattern;
  }
}
