/*
 * Creates, moves and deletes use cases, and keeps their extension points and their include and
 * extend links in step. setElement records the element as the use case when it is an
 * ExtensibleElement2, and the other methods work on that recorded value. Moving a use case into a
 * namespace also moves each include and extend link it takes part in, from either end, into the
 * package that findOwningDiagram returns. Deleting removes the extension points and each such link
 * through its handler, and then the use case itself.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCaseImp;

import java.util.List;

public class UseCaseEditor extends ClassifierEditor{
	private ExtensibleElement2 useCase;
	
	public UseCaseEditor() {
		super();
	}
	
	public UseCaseEditor(EntityStore store) {
		super(store);
	}
	
	public UseCaseEditor(EntityStore store, ExtensibleElement2 element) {
		super(store,element);
		// Calling setElement here records the element as useCase for this class.
		setElement((ModelElement)element);
	}	

	public void setElement(ModelElement element) {
		if (element instanceof ExtensibleElement2) {
			useCase = (ExtensibleElement2)element;
		}			
		super.setElement(element);
	}	
	
	public ExtensibleElement2 createUseCase(Namespace namespace) {
		UUseCaseImp newUseCase = new UUseCaseImp();
		store.addEntity(newUseCase);
		setNamespace(namespace, newUseCase);
		setElement((ModelElement)newUseCase);
		return newUseCase;
	}		
	
	public void addExtensionPoint(ExtensionPoint target) {
		EntityStore.notifyEntityModified(useCase);
		useCase.addExtensionPoint(target);
	}

	public void clearExtensionPoints() {
		// Each extension point is deleted through its own editor. The use case's list is emptied
		// only after the loop, by removeAllExtensionPoints.
		List list = useCase.getExtensionPoints();
		ExtensionPointEditor eph = new ExtensionPointEditor(store);
		for (int i=0; i < list.size(); i++) {
			ExtensionPoint extensPoint = (ExtensionPoint)list.get(i);
			eph.setElement((ModelElement)extensPoint);
			eph.delete();		
		}	
		EntityStore.notifyEntityModified(useCase);
		useCase.removeAllExtensionPoints();		
	}
		
	public void setNamespace(Namespace namespace, ModelElement2 element) {
		super.setNamespace(namespace,element);	
		// The owner is looked up only after super.setNamespace has run. Each link's handler then
		// moves the link into that package.
		PackageElement owner = ModelElementEditor.findOwningDiagram(element);	
		List list = ((ExtensibleElement2)element).getInclude();
		for (int i=0; i < list.size(); i++) {
			UseCaseInclude include = (UseCaseInclude)list.get(i);	
			UseCaseIncludeLink includePresentation = 
				(UseCaseIncludeLink)ComponentRegistry.createHandler(include); 
			includePresentation.setNamespace(owner,include);
		}
		// Links are covered from both ends: getInclude and getAdditionInvs here, then getExtend
		// and getExtendBaseInv.
		list = ((ExtensibleElement2)element).getAdditionInvs();
		for (int i=0; i < list.size(); i++) {
			UseCaseInclude include = (UseCaseInclude)list.get(i);	
			UseCaseIncludeLink includePresentation = 
				(UseCaseIncludeLink)ComponentRegistry.createHandler(include); 
			includePresentation.setNamespace(owner,include);
		}
		list = ((ExtensibleElement2)element).getExtend();
		for (int i=0; i < list.size(); i++) {
			BaseExtensionLink link = (BaseExtensionLink)list.get(i);	
			ExtendModelEditor linkPresentation = 
				(ExtendModelEditor)ComponentRegistry.createHandler(link); 
			linkPresentation.setNamespace(owner,link);
		}	
		list = ((ExtensibleElement2)element).getExtendBaseInv();
		for (int i=0; i < list.size(); i++) {
			BaseExtensionLink link = (BaseExtensionLink)list.get(i);	
			ExtendModelEditor linkPresentation = 
				(ExtendModelEditor)ComponentRegistry.createHandler(link); 
			linkPresentation.setNamespace(owner,link);
		}		
	}			
	
	public void delete() {		
		clearExtensionPoints();
		
		ElementEditor adapter = null;	
		Object[] endObj = null;
		
		// Each list is copied with toArray before its loop, so the loop walks a fixed snapshot
		// even if a handler's delete changes the list.
		endObj = useCase.getExtend().toArray();
		for (int i=0; i < endObj.length; i++) {						
			adapter = 
				ComponentRegistry.createHandler((ModelElement2)endObj[i]);
			// A link with no handler is skipped and stays in place.
			if (adapter != null) {
				adapter.delete();
			}		
		}	
		
		endObj = useCase.getExtendBaseInv().toArray();
		for (int i=0; i < endObj.length; i++) {						
			adapter = 
				ComponentRegistry.createHandler((ModelElement2)endObj[i]);
			if (adapter != null) {
				adapter.delete();
			}		
		}	
				
		endObj = useCase.getInclude().toArray();
		for (int i=0; i < endObj.length; i++) {						
			adapter = 
				ComponentRegistry.createHandler((ModelElement2)endObj[i]);
			if (adapter != null) {
				adapter.delete();
			}		
		}	

		endObj = useCase.getAdditionInvs().toArray();
		for (int i=0; i < endObj.length; i++) {						
			adapter = 
				ComponentRegistry.createHandler((ModelElement2)endObj[i]);
			if (adapter != null) {
				adapter.delete();
			}		
		}	
		
		// The use case itself is deleted last, after its extension points and links.
		super.delete();
	}		
}
