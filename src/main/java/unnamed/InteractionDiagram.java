/*
 * Diagram tied to a collaboration that carries display switches for message index numbers, flat or
 * nested index form, and message parameters.
 */
package unnamed;

public interface InteractionDiagram extends Diagram
{

	public void setCollaboration(Collaboration newCollaboration);

	public Collaboration getCollaboration();

	public void setMessageIndexVisible(boolean newMessageIndexVisible);

	public boolean isMessageIndexVisible();

	public void setFlatMessageIndex(boolean isFlat);

	public boolean isFlatMessageIndex();

	public void setMessageParamVisible(boolean newMessageParamVisible);

	public boolean isMessageParamVisible();
}
