/*
 * A connection owner that also holds communication messages and says whether it is a self
 * association role.
 */
package unnamed;

public interface AssociationRole extends ConnectionOwner {


    public java.util.List getMessages();
    public void addMessage(CommunicationMessage value);
    public void removeMessage(CommunicationMessage value);
    public void removeAllMessages();


    public boolean isSelfAssociationRole();


}
