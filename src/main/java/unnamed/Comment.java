package unnamed;

import java.util.ArrayList;

/**
 * A modelelement which is able to show annotation.
 *
 */
public interface Comment extends ModelElement2 {

    /**
     * Adds a modelelement to annotated elements.
     *
     * @param modelElement the ModelElement
     */
    void addAnnotatedElement(ModelElement2 modelElement);

    /**
     * Removes a modelelement from annotated elements.
     *
     * @param modelElement the ModelElement
     */
    void removeAnnotatedElement(ModelElement2 modelElement);

    /**
     * Removes all annotated elements.
     */
    void removeAllAnnotatedElements();

    /**
     * @return a list which contains annotated elements.
     */
    ArrayList getAnnotatedElement();

    /**
     * Set annotation body.
     *
     * @param str the annotation body
     */
    void setBody(String str);

    /**
     * @return annotation body
     */
    String getBody();

}
