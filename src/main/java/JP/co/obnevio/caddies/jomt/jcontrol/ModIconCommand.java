/*
 * Switches the selected diagram elements between icon notation and box notation, all inside one
 * document transaction. perform walks the diagram editor's selection and finds the classifier
 * behind each presentation. It changes only elements whose stereotype is one of the five names
 * that isIconStereotype accepts. The iconNotation and iconNotationSet fields are fixed through
 * setLabel before perform, and they decide whether each element is forced to one notation or
 * flipped from its current one. After a change the element gets auto-resize and a resize, and
 * interface-stereotyped elements are first shifted sideways by an amount based on their width.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.List;

import unnamed.AppContext;
import unnamed.Association;
import unnamed.Classifier;
import unnamed.ClassifierModel;
import unnamed.ErrorHandler;
import unnamed.EntityStore;
import unnamed.ExtensibleElement;
import unnamed.Command;
import unnamed.PresentationWrapper;

/**
 * アイコン表記切り替えコマンドクラスです。
 *
 */
public class ModIconCommand extends Command {

    ////////////////////////////////////////////////////////////////////////////////
    //  フィールド
    ////////////////////////////////////////////////////////////////////////////////

    /** アイコンで表記させる場合は true、
     * 箱で表記させる場合は false のフラグ。 */
    protected boolean iconNotation = true;

    /** iconNotation が指定された場合は true。未指定の場合は現在の表記を反転する。 */
    protected boolean iconNotationSet = false;

    /**
     * アイコンで表記させるかどうかを設定します。
     *
     * @param iconNotation アイコンで表記させる場合は true、
     *          箱で表記させる場合は false。
     */
    protected void setIconNotation( boolean iconNotation ) {
        this.iconNotation = iconNotation;
        // Marks the choice as explicit, so the set*IconNotation methods compare each element
        // against iconNotation instead of inverting its current state.
        iconNotationSet = true;
    }

    /**
     * Only the strings true and false, in any letter case, set the notation. A null or any other
     * label leaves iconNotationSet as it was, so a command given no such label flips each element.
     * This class never clears the flag once it is set.
     */
    public void setLabel( String label ) {
        if ( label != null && label.equalsIgnoreCase( "true" ) ) {
            setIconNotation( true );
        }
        if ( label != null && label.equalsIgnoreCase( "false" ) ) {
            setIconNotation( false );
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  実行メソッド
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * アイコン表記切り替えコマンドを実行します。
     *
     */
    public void perform() {
        try {
            final EntityStore documentModel =
                    AppContext.application.getActiveProject().doc;
            final Object[] selectedObjects =
                    AppContext.currentProject.getDiagramEditor().getItems();

            // An empty or null selection returns before any transaction starts, so there is
            // nothing to roll back.
            if ( selectedObjects == null || selectedObjects.length == 0 ) {
                return;
            }
            try {

                // Every selected element is changed in this single transaction and committed after
                // the loop, so a failure on any element also rolls back the changes already made
                // to earlier ones.
                documentModel.startTransaction();
                for ( int i = 0; i < selectedObjects.length; i++ ) {
                    Classifier classifier = null;
                    // Selected items that are not presentation wrappers are passed over without
                    // any change.
                    if ( selectedObjects[i] instanceof PresentationWrapper ) {
                        UPresentation pres =
                                ( ( PresentationWrapper ) selectedObjects[i] ).getPresentation();
                        if ( pres instanceof ClassifierPresentation ) {
                            classifier = ( Classifier ) pres.getModel();
                        } else if ( pres instanceof ObjectPresentation || pres instanceof ClassifierRolePresentation ) {
                            // For objects and classifier roles, the stereotype comes from the base
                            // classifier of the model rather than from the model itself.
                            classifier = ( ( Association ) pres.getModel() ).getBase();
                        } else if ( pres instanceof ObjectClassPresentation ) {
                            ClassifierModel clsModel = ( ClassifierModel ) pres.getModel();
                            List classifiers = clsModel.getAllClassifiers();
                            // Only the first classifier of the object's model is considered, and
                            // only if it is a Classifier. Otherwise classifier stays null and the
                            // element is left unchanged.
                            if ( classifiers.size() > 0 && classifiers.get(0) instanceof Classifier ) {
                                classifier = ( Classifier ) clsModel.getAllClassifiers().get(0);
                            }
                        } else {
                            // Any other presentation kind is skipped before the stereotype is
                            // checked.
                            continue;
                        }
                        ExtensibleElement stereotype = null;
                        if (classifier != null) {
                            stereotype = classifier.getStereotype();
                        }
                        // A missing classifier or stereotype leaves the element as it is. Example:
                        // a class with stereotype actor is switched, while a class with stereotype
                        // utility is not.
                        if ( stereotype != null && isIconStereotype( stereotype.getNameString() ) ) {
                            if ( pres instanceof ClassifierPresentation ) {
                                setClassifierIconNotation( ( ClassifierPresentation ) pres );
                            } else if ( pres instanceof ObjectPresentation ) {
                                setObjectIconNotation( ( ObjectPresentation ) pres );
                            } else if ( pres instanceof ObjectClassPresentation ) {
                                setObjectClassIconNotation( ( ObjectClassPresentation ) pres );
                            }
                        }
                    }
                }
                documentModel.commitTransaction();
            } catch ( BadTransactionException exception ) {
                ErrorHandler.handleException( exception );
                documentModel.rollbackTransaction();
            } catch ( RuntimeException exception ) {
                documentModel.rollbackTransaction();
                throw exception;
            } finally {
            }
        } catch ( Exception exception ) {
            // Only the inner handlers call rollbackTransaction. Other exceptions, and runtime
            // exceptions rethrown from inside the transaction, are reported here.
            ErrorHandler.handleException( exception );
        }
    }

    /**
     * With an explicit notation, the element is resized only when its notation actually changes.
     * In toggle mode, every call inverts the notation and resizes.
     */
    private void setClassifierIconNotation( ClassifierPresentation pres ) {
        boolean prevIconState = pres.isIconNotation();
        if ( iconNotationSet ) {
            if ( prevIconState != iconNotation ) {
                pres.setIconNotation( iconNotation );
                resizeClassifier( pres );
            }
        } else {
            pres.setIconNotation( !prevIconState );
            resizeClassifier( pres );
        }
    }

    /**
     * Follows the same explicit-or-toggle rule as setClassifierIconNotation, for object-class
     * presentations.
     */
    private void setObjectClassIconNotation( ObjectClassPresentation pres ) {
        boolean prevIconState = pres.isIconNotation();
        if ( iconNotationSet ) {
            if ( prevIconState != iconNotation ) {
                pres.setIconNotation( iconNotation );
                resizeObjectClass(  pres );
            }
        } else {
            pres.setIconNotation( !prevIconState );
            resizeObjectClass(  pres );
        }

    }

    private void resizeClassifier( ClassifierPresentation pres ) {
        // The notation has already been switched when this runs, so relocateClassifierIcon sees
        // the new state. Here the stereotype text is compared as plain interface.
        if ( pres.getStereotype().equals( "interface" ) ) {
            relocateClassifierIcon( pres );
        }
        pres.setAutoResize( true );
        pres.resize();
    }

    private void resizeObjectClass( ObjectClassPresentation pres ) {
        // Here the stereotype string is compared in the form <<interface>>.
        if ( pres.getClassifierStereotype().equals( "<<interface>>" ) ) {
            relocateObjectClassIcon( pres );
        }
        pres.setAutoResize( true );
        pres.resize();
    }

    /**
     * Follows the same explicit-or-toggle rule, but resizeObject never relocates the element.
     */
    private void setObjectIconNotation( ObjectPresentation pres ) {
        boolean prevIconState = pres.isIconNotation();
        if ( iconNotationSet ) {
            if ( prevIconState != iconNotation ) {
                pres.setIconNotation( iconNotation );
                resizeObject( pres );
            }
        } else {
            pres.setIconNotation( !prevIconState );
            resizeObject( pres );
        }
    }

    private void resizeObject( ObjectPresentation pres ) {
        pres.setAutoResize( true );
        pres.resize();
    }

    /*
    ** 現在の表記に応じて目的の位置を求め、指定する。
    */
    private void relocateClassifierIcon( ClassifierPresentation pres ) {
        // When switched to an icon, the element moves right by half its current width minus 10.
        // When switched to a box, it moves left by half its default width minus 10. Example: with
        // x 50 and width 120 the icon step gives 50 + 60 - 10 = 100. With a default width of 120,
        // the box step from 100 gives 100 - 60 + 10 = 50.
        if ( pres.isIconNotation() ) {
            pres.setLocation( rightIconLocation( pres ) );
        } else {
            pres.setLocation( leftClassifierIconLocation( pres ) );
        }
    }

    private void relocateObjectClassIcon( ObjectClassPresentation pres ) {
        // Uses the same offsets as relocateClassifierIcon; only the y coordinate is kept
        // unchanged.
        if ( pres.isIconNotation() ) {
            pres.setLocation( rightObjectClassIconLocation( pres ) );
        } else {
            pres.setLocation( leftObjectClassIconLocation( pres ) );
        }
    }

    private Pnt2d rightIconLocation( ClassifierPresentation pres ) {
        double width = pres.getWidth(); // 現在の表記の幅。
        Pnt2d loc = pres.getLocation();
        double x = loc.x;
        x = x + width  / 2.0 - 10.0;
        return new Pnt2d( x, loc.y );
    }

    private Pnt2d rightObjectClassIconLocation( ObjectClassPresentation pres ) {
        double width = pres.getWidth(); // 現在の表記の幅。
        Pnt2d loc = pres.getLocation();
        double x = loc.x;
        x = x + width  / 2.0 - 10.0;
        return new Pnt2d( x, loc.y );
    }

    private Pnt2d leftClassifierIconLocation( ClassifierPresentation pres ) {
        double width = pres.getDefaultWidth();
        Pnt2d loc = pres.getLocation();
        double x = loc.x;
        x = x - width  / 2.0 + 10.0;
        return new Pnt2d( x, loc.y );
    }

    private Pnt2d leftObjectClassIconLocation( ObjectClassPresentation pres ) {
        double width = pres.getDefaultWidth();
        Pnt2d loc = pres.getLocation();
        double x = loc.x;
        x = x - width  / 2.0 + 10.0;
        return new Pnt2d( x, loc.y );
    }


    private boolean isIconStereotype( String stereotype ) {
        // The match is exact and case-sensitive, so Actor or <<actor>> does not count as an icon
        // stereotype.
        if ( stereotype.equals( "interface" ) ||
                stereotype.equals( "actor"    ) ||
                stereotype.equals( "control"  ) ||
                stereotype.equals( "boundary" ) ||
                stereotype.equals( "entity"   ) ) {
            return true;
        }
        return false;
    }

}
