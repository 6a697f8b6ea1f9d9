/*
 * Holds a note's body text and the model elements it annotates, and marks the element changed on
 * edits. It saves and restores both through the shared state Hashtable before the parent's state.
 * getParentName derives a qualified name from the diagram of the note's first presentation.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.ModelElement2;
import unnamed.Comment;
import unnamed.Diagram;

public class UCommentImp
    extends UModelElementImp
    implements Comment {

    public static final long serialVersionUID = -8993269414381549519L;

    /**
     * Public and returned live by getAnnotatedElement, so direct edits do not call setChanged.
     */
    public ArrayList annotatedElement = new ArrayList();

    protected String body = new String();

    public void addAnnotatedElement(ModelElement2 me) {
        annotatedElement.add(me);
        setChanged();
    }

    public ArrayList getAnnotatedElement() {
        return annotatedElement;
    }

    public void removeAllAnnotatedElements() {
        if (!(annotatedElement.isEmpty())) {
            annotatedElement.clear();
            setChanged();
        }
    }

    /**
     * On a non-empty list setChanged is called even when me is not present; on an empty list
     * nothing happens.
     */
    public void removeAnnotatedElement(ModelElement2 me) {
        if (!(annotatedElement.isEmpty())) {
            annotatedElement.remove(me);
            setChanged();
        }
    }

    public void setBody(String str) {
        body = str;
        setChanged();
    }

    public String getBody() {
        return body;
    }

     /**
      * Own keys are written before the parent's state; the element list is stored as a shallow
      * copy.
      */
     public void storeState(Hashtable elements) {

        if (body != null) {
            elements.put("c14", body);
        }
        if (annotatedElement != null) {
            elements.put("a18", annotatedElement.clone());
        }
        super.storeState(elements);
    }

    public void restoreState(Hashtable elements) {
        // Marks the element changed up front, whether or not either key is present.
        setChanged();
        String strChk = (String)elements.get("c14");

        if (strChk != null) {
            body = strChk;
        }

        ArrayList annoChk = (ArrayList)elements.get("a18");

        if (annoChk != null) {
            annotatedElement = (ArrayList)annoChk.clone();
        }

        super.restoreState(elements);
    }

    /**
     * Reads only the first presentation, which must be a UPresentation. For example, diagram Main
     * with parent name app gives app::Main, and an empty parent name gives Main. No presentation
     * or no diagram gives an empty string.
     */
    public String getParentName() {
        List presentations = getPresentations();
        if (presentations != null && presentations.size() > 0) {
            Diagram dia = ((UPresentation)presentations.get(0)).getDiagram();
            if (dia != null) {
                String name = dia.getNameString();
                String packageName = dia.getParentName();
                if (packageName != null && !packageName.equals("")) {
                    name = packageName + "::" + name;
                }
                return name;
            }
        }
        return "";
    }

    /**
     * Returns null if setBody was given null.
     */
    public String toString() {
        return body;
    }

    public String getSearchableTypeString() {
        return "Note";
    }

}
