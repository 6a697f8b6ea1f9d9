package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * The interface for all features.
 * A feature is an attribute or operation that is encapsulated in a classifier;
 * it represents a property of this classifier or it object.
 * 静的フラグと可視性を定義する機能を提供します。
 *
 */
public interface Feature extends ModelElement2 {
    /**
     * Returns the owner scope of this feature.
     */
    UScopeKind getOwnerScope();

    /**
     * Sets the owner scope of this feature.
     */
    void setOwnerScope( UScopeKind ownerscope );

    /**
     * Returns the visibility of this feature
     */
    UVisibilityKind getVisibility();

    /**
     * Sets the visibility of this feature.
     */
    void setVisibility( UVisibilityKind visibility );

    /**
     * Returns the classifier that owns this feature.
     */
    Classifier getOwner();

    /**
     * Sets the classifier like a owner for this feature.
     */
    void setOwner( Classifier owner );
}
