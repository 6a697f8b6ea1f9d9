/*
 * Moves the bend points of one binary relation on a diagram. When a new source or target
 * presentation is given, it also reattaches that end and updates the underlying model. Callers set
 * the relation, points, end presentations and end coordinates through the setters, then call
 * perform, which does everything in one document transaction. perform picks a relink method by
 * model type. Each relink method gets a type-specific editor from ComponentRegistry, changes the
 * model end, moves the presentation end to the stored coordinates and calls ensureWellFormed. A
 * move that is not allowed shows the KnobBadLocate message and is rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.Association;
import unnamed.AssociationEnd;
import unnamed.AssociationEndEditor;
import unnamed.AssociationRole;
import unnamed.BaseExtensionLink;
import unnamed.Classifier;
import unnamed.CollaborationDiagram;
import unnamed.CollaborationDiagramEditor;
import unnamed.CommunicationMessage;
import unnamed.Instance;
import unnamed.ComponentRegistry;
import unnamed.ConformingLink;
import unnamed.ConnectionOwner;
import unnamed.Dependency;
import unnamed.DependencyLinkHelper;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.U;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtendModelEditor;
import unnamed.ExtensibleElement2;
import unnamed.GeneralizableElement;
import unnamed.Generalization;
import unnamed.GeneralizationController;
import unnamed.Command;
import unnamed.Interaction;
import unnamed.LinkEndEditor;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.AssociationRoleEditor;
import unnamed.Subsystem;
import unnamed.ToggleablePresenter;
import unnamed.Transition;
import unnamed.TransitionEditor;
import unnamed.UseCaseInclude;
import unnamed.UseCaseIncludeLink;
import unnamed.Vertex;

/**
 * Edits a point of the binary relation.
 */
public class ModRelationPntsCommand extends Command {
    
    
    ////////////////////////////////////////////////////
    // member
    ////////////////////////////////////////////////////
    
    /**
     * The edited binary relation presentation.
     */
    private BinaryRelationPresentation relation = null;
    
    /**
     * The new points.
     */
    private Pnt2d[] points = null;
    
    /**
     * The new x coordinate of the source edge.
     */
    private double sourceX;

    /**
     * The new y coordinate of the source edge.
     */
    private double sourceY;

    /**
     * The new x coordinate of the target edge.
     */
    private double targetX;

    /**
     * The new y coordinate of the target edge.
     */
    private double targetY;

    /**
     * The new source connection presentation.
     */
    private JomtPresentation sourcePresentation = null;

    /**
     * The new target connection presentation.
     */
    private JomtPresentation targetPresentation = null;


    ////////////////////////////////////////////////////
    // accessor
    ////////////////////////////////////////////////////
    
    /**
     * Sets the edited relation.
     *
     * @param relation the edited relation.
     */
    public void setRelation(BinaryRelationPresentation relation) {
        this.relation = relation;
    }
    
    /**
     * Sets the new points.
     *
     * @param points the new points.
     */
    public void setPoints(Pnt2d[] points) {
        // A null array leaves the relation's existing points in place.
        this.points = points;
    }
    
    /**
     * Sets the new source end location.
     *
     * @param x the new x coordinate of the source end.
     * @param y the new y coordinate of the source end.
     */
    public void setSourceCoords(double x, double y) {
        // These coordinates are used only when a source presentation is also set; otherwise
        // perform ignores them.
        sourceX = x;
        sourceY = y;
    }

    /**
     * Sets the new target end location.
     *
     * @param x the new x coordinate of the target end.
     * @param y the new y coordinate of the target end.
     */
    public void setTargetCoords(double x, double y) {
        // These coordinates are used only together with a non-null target presentation.
        targetX = x;
        targetY = y;
    }

    /**
     * Sets the new source connection presentation.
     *
     * @param presentation the new source connection presentation.
     */
    public void setSourcePresentation(JomtPresentation presentation) {
        // Leaving this null keeps the source end attached where it is now.
        sourcePresentation = presentation;
    }

    /**
     * Sets the new target connection presentation.
     *
     * @param presentation the new target connection presentation.
     */
    public void setTargetPresentation(JomtPresentation presentation) {
        targetPresentation = presentation;
    }

    
    ////////////////////////////////////////////////////
    // activity
    ////////////////////////////////////////////////////
    
    /**
     * Execute this command.
     */
    public void perform() {
        try {
            EntityStore document =
                    AppContext.application.getActiveProject().doc;
            // Without a relation nothing happens and no transaction is started.
            if ( relation == null ) return;
            try {
                document.startTransaction();
                // The relation is reported as modified before any change is made, whether only its
                // points move or its ends move too.
                EntityStore.notifyEntityModified( relation );
                if ( points != null ) {
                    relation.setPoints( points );
                }
                // Ends are relinked only when at least one end presentation is set. Otherwise only
                // the points change.
                if ( sourcePresentation != null || targetPresentation != null ) {
                    ModelElement2 model = relation.getModel();
                    // The order of tests matters. Transition is tested first, and AssociationRole
                    // is singled out only among ConnectionOwner models, so roles get message
                    // handling instead of the plain association path.
                    if ( model instanceof Transition ) {
                        relinkDirectedRelation( ( Transition ) model );
                    } else if ( model instanceof ConnectionOwner ) {
                        if ( model instanceof AssociationRole ) {
                            relinkAssociationRole( ( AssociationRole ) model );
                        } else {
                            relinkAssociation( ( ConnectionOwner ) model );
                        }
                    } else if ( model instanceof ConformingLink ) {
                        relinkConnector( ( ConformingLink ) model );
                    } else if ( model instanceof Generalization ) {
                        // Example: moving the source end onto a package while the generalization's
                        // subtype is a Classifier fails here. It shows KnobBadLocate and rolls
                        // back before any end is changed.
                        if ( !isGeneralizationValid() ) {
                            ErrorHandler.showMessage(
                                ErrorHandler.defaultParent,
                                "KnobBadLocate" );
                            document.rollbackTransaction();
                            return;
                        } else {
                            relinkGeneralization( ( Generalization ) model );
                        }
                    } else if ( model instanceof Dependency ) {
                        relinkDependency( ( Dependency ) model );
                    } else if ( model instanceof UseCaseInclude ) {
                        relinkLink( ( UseCaseInclude ) model );
                    } else if ( model instanceof BaseExtensionLink ) {
                        relinkCommentLink( ( BaseExtensionLink ) model );
                    } else if ( model == null ) {
                        // A relation with no model has only its presentation ends moved.
                        updatePresentationEnds();
                    } else {
                        // No other model type can be relinked. Returning after the rollback skips
                        // the commit below.
                        ErrorHandler.showMessage(
                            ErrorHandler.defaultParent,
                            "KnobBadLocate" );
                        document.rollbackTransaction();
                        return;
                    }
                    // Runs after every accepted relink, but only generalizations and dependencies
                    // cause a repaint.
                    refreshAfterRelink( model );
                }
                document.commitTransaction();
				return;
			} catch ( BadTransactionException e ) {
				ErrorHandler.handleException( e );
				document.rollbackTransaction();
			} catch ( UMLSemanticsException e ) {
				// A semantic rule violation shows the exception's own message instead of the fixed
				// KnobBadLocate key.
				ErrorHandler.showMessage(
					ErrorHandler.defaultParent,
					e.getMessage() );
				document.rollbackTransaction();
			} catch ( ClassCastException e ) {
				// The relink methods cast each new end's model to the kind the relation needs,
				// such as Vertex, Classifier or Instance. Dropping an end on the wrong kind of
				// element ends up here and is shown as KnobBadLocate.
				ErrorHandler.showMessage(
					ErrorHandler.defaultParent,
					"KnobBadLocate" );
                document.rollbackTransaction();
			} catch ( Exception e ) {
				ErrorHandler.handleException( e );
				document.rollbackTransaction();
			} finally {
			}
		} catch ( Exception e ) {
			ErrorHandler.handleException( e );
		}
    }

    /**
     * 付け替え先の表示（パッケージまたはクラス）と汎化の端の種類が
     * 食い違う場合に false を返す．
     */
    private boolean isGeneralizationValid(){
        // Checks a new source against the generalization's current subtype, and a new target
        // against its current supertype. Returns false when a package presentation meets a
        // Classifier model, or when a classifier presentation meets a PackageElement model. Every
        // other pairing, including an unset end, passes.
        Generalization generalization = ( Generalization ) relation.getModel();
        if ( sourcePresentation != null ) { // 汎化の先端側を付け替える場合
            GeneralizableElement subtype = generalization.getSubtype();
            if ( sourcePresentation instanceof PackagePresentation &&
                 subtype instanceof Classifier ) { //  パッケージ→パッケージ以外（アウト）
                return false;
            } else if ( sourcePresentation instanceof ClassifierPresentation &&
                       subtype instanceof PackageElement ) { // クラス→パッケージ（アウト）
                return false;
            }
        }
        if ( targetPresentation != null ) { // 汎化の基点側を付け替える場合
            GeneralizableElement supertype = generalization.getSupertype();
            if ( targetPresentation instanceof PackagePresentation &&
                 supertype instanceof Classifier ) { //  パッケージ→パッケージ以外（アウト）
                return false;
            } else if ( targetPresentation instanceof ClassifierPresentation &&
                         supertype instanceof PackageElement ) { // クラス→パッケージ（アウト）
                return false;
            }
        }
        return true;
    }


    /**
     * Refreshes the view when a generalization or a dependency was relinked.
     */
    protected void refreshAfterRelink( ModelElement2 model ) {
        // The model browser presenter is looked up for every model type, but repainted only for
        // generalizations and dependencies.
        ToggleablePresenter view = AppContext.currentProject.getModelBrowser().getPresenter();
        if ( model instanceof Generalization || model instanceof Dependency ) {
            view.repaintModel();
        }
    }

    private void relinkDirectedRelation( Transition t ) {
        TransitionEditor dre =
                ( TransitionEditor )
                ComponentRegistry.createHandler( t );

        // Both new end models must be Vertex instances. The transition is checked for
        // well-formedness only once, after both ends are set.
        if ( sourcePresentation != null ) {
            dre.setSource( (Vertex) sourcePresentation.getModel() );
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
        }
        if ( targetPresentation != null ) {
            dre.setTarget( ( Vertex ) targetPresentation.getModel() );
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
        }
        t.ensureWellFormed();
    }

    private void relinkGeneralization( Generalization g ){
        // The source presentation becomes the supertype and the target presentation becomes the
        // subtype.
        GeneralizationController h =
                ( GeneralizationController )
                ComponentRegistry.createHandler( g );
        if ( sourcePresentation != null ) {
            // When the end moves to a different element, the generalization's other presentations
            // are removed from the diagram first. Only the one being edited stays.
            if ( g.getSupertype() != sourcePresentation.getModel() ) {
                removeOtherGeneralizations(g);
            }
            GeneralizableElement supertype =
                    ( GeneralizableElement ) sourcePresentation.getModel();
            h.setSupertype( supertype );
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
            // Each new end element is made well-formed right after it is attached, and the
            // generalization itself after both ends.
            supertype.ensureWellFormed();
        }
        if ( targetPresentation != null ) {
            if ( g.getSubtype() != targetPresentation.getModel() ) {
                removeOtherGeneralizations(g);
            }
            GeneralizableElement subtype =
                    ( GeneralizableElement ) targetPresentation.getModel();
            h.setSubtype( subtype );
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
            subtype.ensureWellFormed();
        }
        g.ensureWellFormed();
    }

    public void removeOtherGeneralizations( Generalization g ) {

        // Removes every presentation of the generalization except the edited relation from the
        // current diagram, and detaches each removed one from both of its ends.
        Diagram currentDiagram = AppContext.currentProject.getDiagramEditor().getDiagram2();
        U documentModel = AppContext.application.getActiveProject().doc;
        List generalizations = g.getPresentations();
        int size = generalizations.size();
        // Indices run from size-1 down to 0. If removing a presentation shrinks this list, the
        // entries still to visit keep their positions. Every entry must be a
        // GeneralizationPresentation, or the cast throws.
        for ( int i = size; i > 0; i-- ) {
            GeneralizationPresentation target =
                ( GeneralizationPresentation ) generalizations.get( i-1 );
            if ( target != relation ) {
                // A new builder is made for each removed presentation, bound to the active
                // document and the current diagram.
                DiagramBuilder builder =
                    new DiagramBuilder( documentModel, currentDiagram );
                    builder.removePresentation( target );
                    target.setSourcePresentation( null );
                    target.setTargetPresentation( null );
            }
        }
    }

    public void removeOtherAssociations( ConnectionOwner c ) {
        // Does the same removal as removeOtherGeneralizations, for association presentations.
        // relinkAssociation calls it when an end moves to a different type.
        Diagram currentDiagram = AppContext.currentProject.getDiagramEditor().getDiagram2();
        U documentModel = AppContext.application.getActiveProject().doc;
        List associations = c.getPresentations();
        int size = associations.size();
        for ( int i = size; i > 0; i-- ) {
            AssociationPresentation target =
                ( AssociationPresentation ) associations.get( i-1 );
            if ( target != relation ) {
                DiagramBuilder builder =
                    new DiagramBuilder( documentModel, currentDiagram );
                builder.removePresentation( target );
                target.setSourcePresentation( null );
                    target.setTargetPresentation( null );
            }
        }
    }

    public void removeOtherDependencies( Dependency d ) {
        // Does the same removal for dependency presentations. relinkDependency calls it when the
        // new end is not already a supplier or client.
        Diagram currentDiagram = AppContext.currentProject.getDiagramEditor().getDiagram2();
        U documentModel = AppContext.application.getActiveProject().doc;
        List dependencies = d.getPresentations();
        int size = dependencies.size();
        for ( int i = size; i > 0; i-- ) {
            DependencyPresentation target =
                ( DependencyPresentation ) dependencies.get( i-1 );
            if ( target != relation ) {
                DiagramBuilder builder =
                    new DiagramBuilder( documentModel, currentDiagram );
                builder.removePresentation( target );
                target.setSourcePresentation( null );
                    target.setTargetPresentation( null );
            }
        }
    }

    private void relinkConnector( ConformingLink c ) {
        if ( sourcePresentation != null ) {
            // Connection 0 is the source end of the link and connection 1 is its target end. Both
            // new ends must be Instance models.
            LinkEndEditor node =
                    ( LinkEndEditor )
                    ComponentRegistry.createHandler( c.getConnection( 0 ) );
            Instance componentInstance =
                    ( Instance ) sourcePresentation.getModel();
            node.setInstance( componentInstance );
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
            componentInstance.ensureWellFormed();
        }
        if ( targetPresentation != null ) {
            LinkEndEditor node =
                    ( LinkEndEditor )
                    ComponentRegistry.createHandler( c.getConnection( 1 ) );
            Instance componentInstance =
                    ( Instance ) targetPresentation.getModel();
            node.setInstance( componentInstance );
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
            componentInstance.ensureWellFormed();
        }
        // Each new instance is checked as it is attached, and the link is checked once after both
        // ends.
        c.ensureWellFormed();
    }

    private void relinkDependency( Dependency dependency ) {
        // The source presentation's model becomes a supplier and the target's model becomes a
        // client. Any ModelElement2 is accepted, with no narrower cast.
        DependencyLinkHelper helper =
            ( DependencyLinkHelper ) ComponentRegistry.createHandler( dependency );
        if ( sourcePresentation != null ) {
            // Membership decides, not identity. Example: with suppliers {A, B}, a new source on B
            // keeps the other presentations, while a new source on C removes them.
            if ( !dependency.getSupplier().contains( sourcePresentation.getModel() ) ) {
                removeOtherDependencies( dependency );
            }
            ModelElement2 model = sourcePresentation.getModel();
            helper.setSupplier( model );
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
            model.ensureWellFormed();
        }
        if ( targetPresentation != null ) {
            if ( !dependency.getClient().contains( targetPresentation.getModel() ) ) {
                removeOtherDependencies( dependency );
            }
            ModelElement2 model = targetPresentation.getModel();
            helper.setClient( model );
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
            model.ensureWellFormed();
        }
        dependency.ensureWellFormed();
    }

    private void relinkLink(UseCaseInclude i) {
        // The source end sets the addition use case and the target end sets the base use case.
        UseCaseIncludeLink includeLink =
                ( UseCaseIncludeLink ) ComponentRegistry.createHandler( i );
        if ( sourcePresentation != null ) {
            ExtensibleElement2 additionUseCase =
                    ( ExtensibleElement2 ) sourcePresentation.getModel();
            includeLink.setAdditionUseCase( additionUseCase );
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
            additionUseCase.ensureWellFormed();
        }
        if ( targetPresentation != null ) {
            ExtensibleElement2 base =
                    ( ExtensibleElement2 ) targetPresentation.getModel();
            includeLink.setBaseUseCase( base );
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
            base.ensureWellFormed();
        }
        i.ensureWellFormed();
    }

    private void relinkCommentLink( BaseExtensionLink l ) {
        // Here the source end sets the base and the target end sets the extension.
        ExtendModelEditor extendLink =
                ( ExtendModelEditor )
                ComponentRegistry.createHandler( l );
            if ( sourcePresentation != null ) {
                ExtensibleElement2 base =
                        ( ExtensibleElement2 ) sourcePresentation.getModel();
                extendLink.setBase( base );
                relation.setSourcePresentation( sourcePresentation );
                relation.setSourceEnd( sourceX, sourceY );
                base.ensureWellFormed();
            }
            if ( targetPresentation != null ) {
                ExtensibleElement2 extension =
                        ( ExtensibleElement2 ) targetPresentation.getModel();
                extendLink.setExtension( extension );
                relation.setTargetPresentation( targetPresentation );
                relation.setTargetEnd( targetX, targetY );
                extension.ensureWellFormed();
            }
            l.ensureWellFormed();
    }

    private void relinkAssociation( ConnectionOwner c ) {

        if ( sourcePresentation != null ) {
            // Connection 0 holds the source end of the association and connection 1 holds the
            // target end.
            AssociationEnd ae = c.getConnection(0);
            AssociationEndEditor assocEndHandler =
                    (AssociationEndEditor)
                    ComponentRegistry.createHandler(ae);

            // 付け替え先が Subsystem なら処理しない
            if ( isRelinkBlocked( sourcePresentation.getModel() ) ) {
                //Do Nothing
            } else {

                // Other association presentations are removed only when the end really moves to
                // another type.
                if ( ae.getType() != sourcePresentation.getModel() ) {
                    removeOtherAssociations(c);
                }
                Classifier type = (Classifier)sourcePresentation.getModel();
                assocEndHandler.setType(type);
                relation.setSourcePresentation(sourcePresentation);
                relation.setSourceEnd(
                    sourceX,
                    sourceY);
                type.ensureWellFormed();

            }

        }
        // A blocked source end does not stop the target end from being processed, and perform
        // still commits the transaction.
        if ( targetPresentation != null ) {

            AssociationEnd ae = c.getConnection(1);
            AssociationEndEditor assocEndHandler =
                    (AssociationEndEditor)
                    ComponentRegistry.createHandler(ae);

            // 付け替え先が Subsystem なら処理しない
            if ( isRelinkBlocked( targetPresentation.getModel() ) ) {
                // Do Nothing
            } else {

                if ( ae.getType() != targetPresentation.getModel() ) {
                    removeOtherAssociations(c);
                }
                Classifier type = (Classifier)targetPresentation.getModel();
                assocEndHandler.setType(type);
                relation.setTargetPresentation(targetPresentation);
                relation.setTargetEnd(
                    targetX,
                    targetY);
                type.ensureWellFormed();

            }
        }
        // Runs even when both ends were blocked.
        c.ensureWellFormed();
    }

    private boolean isRelinkBlocked ( ModelElement2 pkg ) {
        // 付け替え先が Subsystem なら true を返す
        if ( pkg instanceof Subsystem ) {
            // Shows KnobBadLocate each time a Subsystem is found, so each blocked end produces its
            // own message.
            ErrorHandler.showMessage(
                ErrorHandler.defaultParent,
                "KnobBadLocate"
                );

            return true;
        }
        return false;
    }


    private void relinkAssociationRole( AssociationRole c ) {
        U documentModel = AppContext.application.getActiveProject().doc;
        Diagram currentDiagram =
            AppContext.currentProject.getDiagramEditor().getDiagram2();
        List messages = null;

        // Messages are gathered only on collaboration diagrams, from the collaboration's first
        // interaction, which must exist. On other diagrams messages stays null and no message is
        // moved.
        if ( currentDiagram instanceof CollaborationDiagram ) {
            Interaction interaction = (Interaction) ((CollaborationDiagram) currentDiagram).
                    getCollaboration().getInteractions().get(0);
            messages = interaction.getMessages();
        }

        // Read before either end changes, so it describes the role as it was before this relink.
        boolean isSelfAssociationRole = c.isSelfAssociationRole();
        if ( sourcePresentation != null ) {
            Association associationRole =
                    ( Association ) sourcePresentation.getModel();
            // The previous model is read before setSourcePresentation replaces the presentation.
            // It is needed both to detect a real change and as the element that messages move away
            // from.
            Association prevAssociationRole =
                    ( Association ) relation.getSourcePresentation().getModel();

            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
            // The presentation end always moves. The model end type and the messages change only
            // when the new element differs from the previous one.
            if ( associationRole != prevAssociationRole ) {
                AssociationEndEditor assocEndHandler =
                        ( AssociationEndEditor ) ComponentRegistry.createHandler( c.getConnection( 0 ) );
                assocEndHandler.setType( associationRole );

                AssociationRoleEditor controller =
                        (AssociationRoleEditor)
                        ComponentRegistry.createHandler(c);
                if ( messages != null ) {
                    // A self role hands its messages to relinkMessages with the end's side. Any
                    // other role lets the controller move messages from the previous element to
                    // the new one.
                    if ( isSelfAssociationRole ) {
                        relinkMessages( controller, messages, associationRole, true );
                    } else {
                        controller.processMessages( messages, prevAssociationRole, associationRole );
                    }
                }
                associationRole.ensureWellFormed();
            }
        }
        if ( targetPresentation != null ) {
            Association associationRole =
                    ( Association ) targetPresentation.getModel();
            Association prevAssociationRole =
                    ( Association ) relation.getTargetPresentation().getModel();

            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
            // Same rule as the source end, applied to connection 1 and the target side.
            if ( associationRole != prevAssociationRole ) {
                AssociationEndEditor assocEndHandler = ( AssociationEndEditor ) ComponentRegistry.createHandler( c.getConnection( 1 ) );
                assocEndHandler.setType( associationRole );

                AssociationRoleEditor controller =
                        (AssociationRoleEditor)
                        ComponentRegistry.createHandler(c);
                if ( messages != null) {
                    if ( isSelfAssociationRole ) {
                        relinkMessages( controller, messages, associationRole, false );
                    } else {
                        controller.processMessages( messages, prevAssociationRole, associationRole );
                    }
                }
                associationRole.ensureWellFormed();
            }
        }
        c.ensureWellFormed();
        // Message numbers are recomputed after the ends have changed.
        if ( currentDiagram instanceof CollaborationDiagram ) {
            CollaborationDiagramEditor numberer = new CollaborationDiagramEditor( documentModel, currentDiagram  );
            numberer.renumberMessages();
        }
    }

    /**
     * 自己遷移についてのメッセージの付け替えを行う。
     * AssociationRole の始点か終点の付け替えに従ってメッセージの始点か終点の付け替えを行う。
     */
    public void relinkMessages(
            AssociationRoleEditor controller,
            List messages, Association newAssociationRole, boolean isSource) {

        // Added messages are those in the interaction's list that the controller does not already
        // hold. Example: messages [m1, m2, m3] with controller messages [m1, m2] give added [m3].
        List prevMessages = controller.getMessages();
        List addedMessages = new ArrayList();
        for ( Iterator iter = messages.iterator(); iter.hasNext(); ) {
            Object item = iter.next();
            if ( !prevMessages.contains( item ) ) {
                addedMessages.add( item );
            }
        }
        // dispatchMessage is called once for each previously held message. Each call passes that
        // message's direction, taken from its first presentation, which must exist and be a
        // MessageCLPresentation.
        for ( Iterator iter = prevMessages.iterator(); iter.hasNext(); ) {
            CommunicationMessage message = ( CommunicationMessage ) iter.next();
            MessageCLPresentation presentation =
                    ( MessageCLPresentation ) message.getPresentations().get(0);
            controller.dispatchMessage(
                    messages,
                    prevMessages,
                    addedMessages,
                    message,
                    newAssociationRole,
                    isSource,
                    presentation.getDirection() );
        }
    }

    /**
     * モデルを持たない関係の端点を、指定された表示へ付け替える。
     */
    private void updatePresentationEnds() {

        // 始点を付け替える
        if ( sourcePresentation != null ) {
            // Only the presentation end and its point change, since there is no model to update.
            relation.setSourcePresentation( sourcePresentation );
            relation.setSourceEnd( sourceX, sourceY );
        }

        // 終点を付け替える
        if ( targetPresentation != null ) {
            relation.setTargetPresentation( targetPresentation );
            relation.setTargetEnd( targetX, targetY );
        }

    }

}
