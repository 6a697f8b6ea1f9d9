/*
 * Creates comments and keeps the link between a comment and the elements it annotates two-sided:
 * each change is made on the comment and on the element's inverse list, each after its
 * notifyEntityModified call.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UCommentImp;

import java.util.ArrayList;

//---------------------------------------------------------------------------
public class CommentEditor extends ModelElementEditor
{
    public CommentEditor()  {
        super();
    }

    public CommentEditor(EntityStore store)  {
        super(store);
    }

    public CommentEditor(EntityStore store, Comment comment) {
        super(store);
        setElement((ModelElement)comment);
    }

    public void setElement(ModelElement element)
    {
        // Only a comment or null replaces the cached comment; other elements still go to the base
        // class.
        if (element instanceof Comment || element == null) {
            comment = (Comment)element;
        }

        super.setElement(element);
    }

    public Comment createComment(Namespace namespace)
    {
        UCommentImp result = new UCommentImp();

        store.addEntity(result);
        setNamespace(namespace, result);
        setElement((ModelElement)result);

        return result;
    }

    public void setBody(String body)
    {
        EntityStore.notifyEntityModified(comment);
        // onInit runs after the notification and before the body is written; the body text is then
        // also stored as the element's name through the inherited setName.
        onInit();

        applyBody(body);
        super.setName(body);
    }

    public void applyBody(String body) {
        comment.setBody(body);
    }

    public void addAnnotatedElement(ModelElement2 modelElement)
    {
        EntityStore.notifyEntityModified(comment);
        // A null element gets no back link but is still handed to the comment's list.
        if (modelElement != null) {
            EntityStore.notifyEntityModified(modelElement);
            modelElement.addAnnotatedElementInv(comment);
        }

        comment.addAnnotatedElement(modelElement);
    }

    public void removeAllAnnotatedElements()
    {
        EntityStore.notifyEntityModified(comment);

        // Back links are removed from every element before the comment's list is emptied, since
        // that list is needed to find them.
        ArrayList list = comment.getAnnotatedElement();
        for (int i = 0; i < list.size(); i++)
        {
            ModelElement2 element = (ModelElement2)list.get(i);
            EntityStore.notifyEntityModified(element);
            element.removeAnnotatedElementInv(comment);
        }

        comment.removeAllAnnotatedElements();
    }

    public void removeAnnotatedElement(ModelElement2 element)
    {
        EntityStore.notifyEntityModified(comment);
        if (element != null)
        {
            EntityStore.notifyEntityModified(element);
            element.removeAnnotatedElementInv(comment);
        }

        // Only the given element is removed from the comment; the others are kept.
        comment.removeAnnotatedElement(element);
    }

    public void delete()
    {
        // The comment is detached from all annotated elements before the inherited deletion.
        removeAllAnnotatedElements();
        super.delete();
    }

    //-----------------------------------------------------------------------
    private Comment comment;
}
