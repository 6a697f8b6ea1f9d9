package unnamed;

import java.util.List;

/**
 * Named element that holds its messages and a collaboration as its context.
 */
public interface Interaction extends NamedElementInterface
{

    void setContext(Collaboration collaboration);

    Collaboration getContext();

    List getMessages();

    void addMessage(Message message);

    void removeMessage(Message message);
}
