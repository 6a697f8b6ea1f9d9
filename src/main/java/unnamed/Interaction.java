/*
 * Declares an element that holds communication messages and one collaboration as its context.
 */
package unnamed;

import java.util.List;

public interface Interaction extends ModelElement2
{

    void setContext(Collaboration collaboration);

    Collaboration getContext();

    List getMessages();

    void addMessage(CommunicationMessage message);

    void removeMessage(CommunicationMessage message);
}
