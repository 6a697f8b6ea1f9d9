/*
 * Edits an extend relationship held in an EntityStore. createExtend builds a new element, adds it
 * to the store and links it to a base and an extension; delete unlinks both sides before the
 * superclass removes it. Each change first calls notifyEntityModified on every element it is about
 * to touch. The extension field is the typed view of the current element and must be set, through
 * setElement or createExtend, before setBase, setExtension, setExtensionPoints or delete run.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtendImp;

import java.util.List;

public class ExtendModelEditor  extends ModelElementEditor {

  private BaseExtensionLink extension;

  public ExtendModelEditor() {
  }

  public ExtendModelEditor( EntityStore store ) {
    super( store );
  }

  public ExtendModelEditor( EntityStore store, BaseExtensionLink extend ) {
    super( store );
    setElement( extend );
  }

  @Override
public void setElement( ModelElement element ) {
    // An element of another type leaves extension unchanged while the superclass still takes it;
    // null clears extension.
    if ( element instanceof BaseExtensionLink || element == null ) {
      extension = (BaseExtensionLink)element;
    }
    super.setElement( element );
  }

  public BaseExtensionLink createExtend(
       ExtensibleElement2 base,
       ExtensibleElement2 extension ) {
    UExtendImp metaExtend = new UExtendImp();
    store.addEntity( metaExtend );
    // The namespace comes from the diagram that owns the extending element.
    setNamespace( ModelElementEditor.findOwningDiagram( extension ), metaExtend );
    setElement( (ModelElement)metaExtend );
    setBase( base );
    setExtension( extension );
    setStereotype( "extend" );
    return metaExtend;
  }

  public void setBase( ExtensibleElement2 base ) {
    EntityStore.notifyEntityModified( extension );
    EntityStore.notifyEntityModified( base );
    // The old base is unlinked first, so it no longer lists this extend among its back references.
    if ( extension.getBase() != null ) {
      EntityStore.notifyEntityModified( extension.getBase() );
      extension.getBase().removeExtendBaseInv( extension );
    }
    // The extend's locations are replaced by all of the new base's extension points.
    List points = base.getExtensionPoints();
    setExtensionPoints( points );
    extension.setBase( base );
    base.addExtendBaseInv( extension );
  }

  public void setExtensionPoints( List points ) {
    EntityStore.notifyEntityModified( extension );
    // Existing locations are removed first, so the result matches points exactly; an empty list
    // leaves no locations.
    extension.removeAllLocations();
    for ( int i = 0; i < points.size(); ++i ) {
      ExtensionPoint point = (ExtensionPoint)points.get( i );
      extension.addLocation( point );
    }

  }

  public void setExtension( ExtensibleElement2 element ) {
    EntityStore.notifyEntityModified( extension );
    EntityStore.notifyEntityModified( element );
    // Detaches from the previous extension element before linking the new one, so both sides stay
    // consistent.
    if ( extension.getExtension() != null ) {
      EntityStore.notifyEntityModified( extension.getExtension() );
      extension.getExtension().removeExtend( extension );
    }
    extension.setExtension( element );
    element.addExtend( extension );
  }

  @Override
public void delete() {
    EntityStore.notifyEntityModified( extension );

    // Each link is cleared on both sides before super.delete, so neither end keeps a reference to
    // the deleted extend.
    ExtensibleElement2 base = extension.getBase();
    if ( base != null ) {
      EntityStore.notifyEntityModified( base );
      base.removeExtendBaseInv( extension );
    }
    extension.setBase( null );

    ExtensibleElement2 ext = extension.getExtension();
    if ( ext != null ) {
      EntityStore.notifyEntityModified( ext );
      ext.removeExtend( extension );
    }
    extension.setExtension( null );

    super.delete();
  }

}
