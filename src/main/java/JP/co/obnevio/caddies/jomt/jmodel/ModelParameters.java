/*
 * Carries, in a Hashtable, a model element, an action code and a class, for observers to read when
 * a model event fires.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

import unnamed.ModelElement2;

/**
 * A model data container to notify observers when model event occured.<br>
 * 
 */
public class ModelParameters extends Hashtable{
    
    public static final int ADD = 0;
    public static final int MODIFY = 1;
    public static final int DELETE = 2;
    /**
     * This has the same value as MODIFY, so a receiver comparing codes cannot tell the two apart.
     */
    public static final int ADD_AND_MODIFY = 1;

    private int actionType;

    
    private ModelElement2 model;
    
    private Class classType;
    /**
     * 新しいインスタンスを作るコンストラクタ<br>
     */
    public ModelParameters(ModelElement2 model, int type, Class classType){
        this.model = model;
        this.actionType = type;
        this.classType = classType;
    }


    
    /**
     * モデルを求めるのメソッド<br>
     * 
     * @return モデル
     */
    public ModelElement2 getModel(){
        return this.model;
    }
    
    /**
     * アクションタイプを求めるのメソッド<br>
     * 
     * @return アクションタイプ
     */
    public int getActionType(){
        return this.actionType;
    }
    
    /**
     * クラスタイプを求めるのメソッド<br>
     * 
     * @return クラスタイプ
     */
    public Class getClassType(){
       
        return this.classType;
    }
}
