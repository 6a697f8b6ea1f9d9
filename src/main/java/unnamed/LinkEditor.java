/*
 * Creates, deletes and clears ConformingLink elements. createLink builds a ULinkImp, places it in
 * the namespace, binds it, registers it, then creates one link end per connected instance through
 * a LinkEndEditor. delete removes each end through the handler the registry creates for it before
 * the superclass deletes the link. clear lets the superclass clear first, then reattaches,
 * re-registers and clears each end.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkImp;

import java.util.List;

public class LinkEditor extends ModelElementEditor {

    private ConformingLink link;

    public LinkEditor() {
        super();
    }

    public LinkEditor(EntityStore aStore) {
        super(aStore);
    }

    public LinkEditor(EntityStore aStore, ConformingLink aLink) {
        super(aStore);
        setElement(aLink);
    }

    public void setElement(ModelElement aLink) {
        if (aLink instanceof ConformingLink || aLink == null) {
            link = (ConformingLink)aLink;
        }
        super.setElement(aLink);
    }

    /**
     * Creates a link in the namespace, registers it in the store and creates
     * a link end for each connection.
     * @return the created link
     */
    public ConformingLink createLink(
        Namespace aNamespace,
        Instance[] aConnections) {

        ULinkImp newLink = new ULinkImp();
        setNamespace(aNamespace, newLink);
		setElement(newLink);
		store.addEntity(newLink);

        // create association links inside this compound edit
        LinkEndEditor ends = new LinkEndEditor(store);
        // Ends are created with a null AssociationEnd; an empty array yields a link with no ends.
        for (int i = 0; i < aConnections.length; i++) {
            ends.createLinkEnd(aNamespace, newLink, aConnections[i], null);
        }

        return newLink;
    }

    public void delete() {
        EntityStore.notifyEntityModified(link);
        ComponentRegistry.setModel(store);
        final List connections = link.getConnections();
        // Snapshot, because each end's delete sets its link to null while the loop runs.
        Object[] entities = connections.toArray();
        for (int i = 0; i < entities.length; i++) {
            LinkEnd entity = (LinkEnd)entities[i];
            ComponentRegistry.createHandler(entity).delete();
        }
        super.delete();
    }

    public void clear() {
        super.clear();
		LinkEndEditor ends = new LinkEndEditor(store);
        List connections = link.getConnections();
        // One LinkEndEditor is rebound to each end in turn.
        for (int i = 0; i < connections.size(); i ++) {
        	LinkEnd linkEnd = (LinkEnd)connections.get(i);
			linkEnd.setLink(link);
			store.addEntity(linkEnd);
			ends.setElement(linkEnd);
			ends.clear();
		}
    }
}
