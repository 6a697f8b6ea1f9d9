/*
 * Adds a readable, appendable and clearable list of extended elements to GeneralizableElement.
 */
package unnamed;

import java.util.List;

public interface ExtensibleElement extends GeneralizableElement {
    public List getExtendedElements();
    public void addExtendedElement(ModelElement element);
    public void removeAllExtendedElements();
}
