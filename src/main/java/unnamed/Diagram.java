package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.List;

/**
 * Diagram
 */
public interface Diagram extends ModelElement2 {
	/**
	 * UPresentation の追加.
	 * @param presentation エンティティ表示
	 */
	public void addPresentation(UPresentation presentation);

	/**
	 * Presentationの取得メソッド.
	 *
	 * @return List Presentationの配列
	 */
	public List getPresentations();

	//** delete operation
	public void removePresentation(UPresentation presentation);
	
    /**
     * The type is a plain string; this interface sets no allowed values.
     */
    public String getDiagramType();


    public void setDiagramType(String diagramType);

}
