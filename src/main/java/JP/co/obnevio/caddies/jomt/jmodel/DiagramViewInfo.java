/*
 * Pairs a diagram with the camera that displays it and keeps two view flags: grid display and
 * center-point mode. The name, type and string form are all read from the diagram. unsetCamera
 * drops the camera, after which getCamera returns null. The undo hooks for storing and restoring
 * state record nothing.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.undo.StateEditable;

import unnamed.Camera;
import unnamed.Diagram;

/**
 * Diagramの情報を格納するクラス
 */
public class DiagramViewInfo implements Serializable, StateEditable {
	
	public static final long serialVersionUID = 2349766621791766452L;

	private Diagram dgm = null;
	private Camera camera = null;
    
    /** 方眼の有無 */
    private boolean gridMode;
    
    /** マウスを手前に回したときの中心点 */
    private boolean setCenterPntMode = true;
	
	/**
	 * コンストラクタ
	 *
	 * @param diagram ダイヤグラム情報
	 * @param camera 表示情報
	 */
	public DiagramViewInfo(Diagram diagram, Camera camera) {
		this.dgm = diagram;
		this.camera = camera;
	}
	
	public Diagram getDiagram() {
		return this.dgm;
	}
	
	public Camera getCamera() {
		return this.camera;
	}
	
	public String getDiagramName() {
        // Takes the diagram's name object and then that object's string name.
        return this.dgm.getName().getName();
	}
    
    /**
     * [機 能] このダイアグラム情報が示す図面の種類を取得する。
     * [返却値] このダイアグラム情報が示す図面の種類
     * [引 数] なし
     */
    public String getDiagramType() {
		return this.dgm.getDiagramType();
	}
	
    /**
     * Empty, so undoable edits built on StateEditable keep no view state for this object.
     */
    public void restoreState(Hashtable table) {
		// none
    }
	
    public void storeState(Hashtable table) {
		// none
    }
	
    public String toString() {
		return this.dgm.toString();
	}

    /**
     * Diagramが非表示(Hidden)になるときにカメラの参照をとりのぞく
     *
     */
    public void unsetCamera() {
        // Drops only the camera and keeps the diagram and both flags.
        this.camera = null;
    }

    /**
     * @return 方眼の有無を戻します。
     */
    public boolean isGridMode() {
        return this.gridMode;
    }

    /**
     * 方眼の有無を変更します。
     * 
     * @param gridMode true:方眼あり
     */
    public void setGirdMode(boolean gridMode) {
        // Writes the field that isGridMode reads.
        this.gridMode = gridMode;
    }

    /**
     * @return マウスを手前に回したときの中心点を返します。
     */
    public boolean isSetCenterPntMode() {
        return this.setCenterPntMode;
    }

    /**
     * @param setCenterPntMode マウスを手前に回したときの中心点の設定
     */
    public void setSetCenterPntMode(boolean setCenterPntMode) {
        this.setCenterPntMode = setCenterPntMode;
    }
}
