package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

// Acts as wrapper for objects associated with UPresentations.
public class PresentationWrapper
{
	private ModelElement mel;	//Data On Uml Model.
	private UPresentation presentation;	//Data On Screen.
	private Object obj;

	/**
	 * Presentation and context stay null.
	 */
	public PresentationWrapper (ModelElement inModelElement)
	{
		setModel(inModelElement);
	}

	//create a copy the Presentation Wrapper.
	public PresentationWrapper (PresentationWrapper inWrapper)
	{
		// Copies the three references only; the referenced objects are shared, not duplicated.
		this(
				inWrapper.getModel(),
				inWrapper.getPresentation(),
				inWrapper.getContext());
	}

	public PresentationWrapper (ModelElement inModelElement,
			UPresentation inPresentation)
	{
		setModel(inModelElement);
		setPresentation(inPresentation);
	}

	public PresentationWrapper (ModelElement inModelElement,
	UPresentation inPresentation, Object inObject)
	{
		setModel(inModelElement);
		setPresentation(inPresentation);
		setContext(inObject);
	}

	// Sets the associated model element.
	//@param ModelElement inModelElement - a model element associated with
	//	this PresentationWrapper
	public void setModel (ModelElement inModelElement)
	{
		mel = inModelElement;
	}

	//Gets the associated ModelElement.
	public ModelElement getModel ()
	{
		return (mel);
	}

	//Sets the associated UPresentation.
	//@param UPresentation inPresentation - a UPresentation associated
	//	with this PresentationWrapper.
	//@see UPresentation
	public void setPresentation (UPresentation inPresentation)
	{
		presentation = inPresentation;
	}

	//Gets the associated UPresentation.
	public UPresentation getPresentation ()
	{
		return (presentation);
	}

	//Sets the Object to the field.
	public void setContext (Object inObject)
	{
		obj = inObject;
	}

	//Gets the Object from the field.
	public Object getContext ()
	{
		return (obj);
	}

	/**
	 * Prefers the model's text, then the presentation's model. With neither it reports the case
	 * and returns null.
	 */
	public String toString()
	{
		String text = null;

		if (mel != null)
		{
			text = mel.toString();
		}
		else if (presentation != null)
		{
			text = presentation.getModel().toString();
		}
		else
		{
			Logger.reportImpossibleAction();
		}

		return text;
	}

}
