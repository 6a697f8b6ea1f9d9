/*
 * Creates, edits and deletes parameters in the model store, keeping both sides of each link in
 * step: the parameter and its behavioral feature, and the parameter and its type's list of typed
 * uses. createParameter is the base step: it stores a new parameter, places it in the namespace
 * that owns the feature, binds it as this editor's element, then links the feature and type.
 * createNamedParameter and createParameterWithKind each add one setting on top of it. setType,
 * setDirectionKind, onInit and the getters read the parameter field, so a parameter must be bound
 * first, through setElement or a create call. The property table uses "t2" for the type and "d4"
 * for the direction; buildFromParameters also reads the feature under "b0".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.SimpleUML.IllegalParameterException;

import java.util.Hashtable;
import java.util.Iterator;

public class ParameterEditor
    extends ModelElementEditor
{
    /**
     * Typed view of the bound element; it stays null when the bound element is not a Parameter2.
     */
    protected Parameter2 parameter;

    public ParameterEditor() {}

    public ParameterEditor(EntityStore inStore)
    {
        super(inStore);
    }

    public void setElement(ModelElement inModelElement)
    {
        if (inModelElement instanceof Parameter2)
        {
            parameter = (Parameter2)inModelElement;
        }

        super.setElement(inModelElement);
    }

    /**
     * Marks as changed the elements whose display shows this parameter: its type, its feature, the
     * feature's owner and, for an operation, the message of each action that invokes it.
     */
    protected void onInit()
    {
        markChanged(parameter.getType());
        markChanged(parameter.getBehavioralFeature());
        if (parameter.getBehavioralFeature() != null)
        {
            markChanged(parameter.getBehavioralFeature().getOwner());
            if (parameter.getBehavioralFeature() instanceof Operation)
            {
                Iterator actions = ((Operation)parameter.
                   getBehavioralFeature()).getOperationInv().iterator();
                while (actions.hasNext())
                    markChanged(((Action)actions.next()).getMessage());
            }
        }
    }

    /**
     * The feature is linked from both sides, parameter to feature and then feature to parameter,
     * before setType runs, because setType calls onInit, which reaches the feature's owner through
     * the parameter.
     */
    public Parameter2 createParameter(
	    BehavioralFeature inBehavioralFeature,
            Classifier inType)
    {
        UParameterImp parameterImp = new UParameterImp();
        store.addEntity(parameterImp);
		Namespace namespace = inBehavioralFeature.
			getNamespaceOwnership().getNamespace();
		setNamespace(namespace, parameterImp);
        setElement(parameterImp);
        parameter.setBehavioralFeature(inBehavioralFeature);
        inBehavioralFeature.addParameter(parameterImp);
        setType(inType);
        return(parameterImp);
    }

	public Parameter2 createNamedParameter(
			BehavioralFeature inBehavioralFeature,
			Classifier inType,
			String inName)
    {
        Parameter2 created = createParameter(inBehavioralFeature, inType);
        setName(inName);
        return(created);
    }

	public Parameter2 createParameterWithKind(
			BehavioralFeature inBehavioralFeature,
			Classifier inType,
			String inName,
			UParameterDirectionKind inDirection)
    {
        Parameter2 created = createNamedParameter(inBehavioralFeature, inType, inName);
        setDirectionKind(inDirection);
        return(created);
    }

    public ModelElement2 buildFromParameters(Hashtable inParameters)
            throws IllegalParameterException
    {
        // The type must be present, since createParameter links the parameter to it and can't run
        // without one.
        Classifier	type = ((ClassifierMultiplicity)inParameters.get("t2")).getClassifier();
        BehavioralFeature feature = ((BehavioralFeature)inParameters.get("b0"));
        if (type == null
                || feature == null)
        {
            throw new IllegalParameterException();
        }
        else
        {
            createParameter(feature, type);
            // createParameter has already set the type, so applyProperties sets it again from the
            // same "t2" entry and then adds the direction and the superclass properties.
            applyProperties(inParameters);
            return parameter;
        }
    }

    /**
     * Replaces the type: the old type drops its back-reference first, so it won't keep listing
     * this parameter; a primitive new type gets no back-reference.
     */
    public void setType(Classifier inType)
    {
        EntityStore.notifyEntityModified(parameter);
	EntityStore.notifyEntityModified(inType);
	if (parameter.getType() != null)
	{
		EntityStore.notifyEntityModified(parameter.getType());
		parameter.getType().removeTypeInv(parameter);
	}

        parameter.setType(inType);
	if (!(inType instanceof UPrimitive))
	{
	    inType.addTypeInv(parameter);
	}
        onInit();
    }

    public Classifier getType()
    {
        return parameter.getType();
    }

    public void setDirectionKind(UParameterDirectionKind inDirection)
    {
        EntityStore.notifyEntityModified(parameter);
        // The related elements are marked as changed before the kind changes.
        onInit();
        parameter.setKind(inDirection);
    }

    public UParameterDirectionKind getDirectionKind()
    {
        return parameter.getKind();
    }

    public void delete()
    {
        // With no parameter bound, there are no links to undo.
        if (parameter == null)
        {
	        super.delete();
            return;
        }
        // Both links are cut on both sides, type then feature, so neither the type nor the feature
        // keeps a reference to the deleted parameter.
        EntityStore.notifyEntityModified(parameter);

        //Type
        //----
        Classifier type = parameter.getType();
        if (type != null)
        {
		EntityStore.notifyEntityModified(type);
		type.removeTypeInv(parameter);
            parameter.setType(null);
        }

        //Owner
        //-----
        BehavioralFeature feature = parameter.getBehavioralFeature();
        if (feature != null)
        {
		EntityStore.notifyEntityModified(feature);
		feature.removeParameter(parameter);
            parameter.setBehavioralFeature(null);
        }

        super.delete();
    }

    public void applyProperties(Hashtable inParameters)
    {
        {
            ClassifierMultiplicity typeValue = (ClassifierMultiplicity)inParameters.get("t2");
            if (typeValue != null)
                setType(typeValue.getClassifier());
        }
        UParameterDirectionKind kind = (UParameterDirectionKind)inParameters.get("d4");
        if (kind != null)
            setDirectionKind(kind);

        super.applyProperties(inParameters);
    }

    public Hashtable getProperties()
    {
        Hashtable properties = super.getProperties();
        // The type is put in the same ClassifierMultiplicity form that applyProperties and
        // buildFromParameters read back.
        properties.put("t2", new ClassifierMultiplicity(getType(), null));
        properties.put("d4", getDirectionKind());
        return properties;
    }
}
