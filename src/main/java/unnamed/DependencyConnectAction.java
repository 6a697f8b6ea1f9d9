/*
 * Creates a dependency between two classifiers taken from a context table, in the given package of
 * the current project's document, then applies an optional stereotype, name and view and notifies
 * listeners.
 */
package unnamed;

import java.util.Hashtable;

/*************************************************************************
* Connects two elements together with an dependency.
*
*/
public class DependencyConnectAction extends ConnectAction
{
    /**
    * Creates a new <CODE>DependencyConnectAction</CODE> and adds to the
    * specified package.
    *
    */
    public DependencyConnectAction( PackageElement p )
    {
        packageElement = p;
    }
	
    /**
    * Applies all collected information and create a new dependency.
    *
    */
    public void apply( Hashtable context )
    {
        // Nothing is created without a source entry; the source classifier becomes the client and
        // the target classifier the supplier.
        if ( !context.containsKey( sourceKey ))
            return;

        Classifier client = 
            (Classifier)context.get( sourceKey );
        Classifier supplier = 
            (Classifier)context.get( targetKey );
        
        U doc = 
            AppContext.application.getProject().doc;
        DependencyLinkHelper creator = new DependencyLinkHelper( doc );
        Dependency dep = 
            creator.createDependency( packageElement, (GeneralizableElement)client, (GeneralizableElement)supplier );

        if ( stereotype != null )
            creator.setStereotype( stereotype );
        if ( name != null )
            creator.setName( name );
        // The view is linked through a separate editor bound to the new dependency.
        if ( view != null ) {
            DependencyEditor editor = new DependencyEditor( doc );
            editor.setDependency( dep );
            editor.setView( view );
        }
               
        // Listeners run last, in list order, and each receives the finished dependency.
        int count = listeners.size();
        for ( int i = 0 ; i < count ; i ++ ) {
            DependencyListener l = 
                ( DependencyListener )listeners.get( i );
            l.apply( dep );
        }
    }
}
