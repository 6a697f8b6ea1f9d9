package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

/**
 * Facility to create a new <code>Model</code>.
 *
 */
public class PackageCreator extends PackageEditor {

    private Model model;
    
	/**
	 * construct this definition
	 */
    public PackageCreator() {
        super();
    }

	public PackageCreator( EntityStore store ) {
		super( store );
	}

      
    /**
    * @see PackageEditor#setModel(ModelElement)
    */
    public void setModel( ModelElement model )
    {
        // Only a Model updates the field; every element still goes to the superclass.
        if ( model instanceof Model ) {
            this.model = (Model)model;
        }
        super.setModel( model );
    }

    /**
    * Create <code>Model</code>.
    *
    */
    public Model createModel()
    {
        UModelImp model = new UModelImp();
        store.addEntity( model );

        // The entity is bound before returning so the field holds the new model.
        setElement( (ModelElement)model );
    
        return this.model;
    }

    /**
    * Creates a new <code>Model</code> and adds to the specified package.
    *
    * @param parent package owning the new model.
    */
    public Model createModelIn( PackageElement parent )
    {
        UModelImp model = new UModelImp();
        store.addEntity( model );
        
        // Attached to the parent after it is added to the store.
        setNamespace( parent, model );

        setElement( (ModelElement)model );
    
        return model;
    }
}
