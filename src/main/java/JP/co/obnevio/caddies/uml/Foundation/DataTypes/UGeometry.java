/*
 * Closed set of named shape kinds for drawn elements, each identified only by its label, together
 * with width and height constants for several figure types. The private constructor means new
 * values are created only inside this class, and the three public constants are the ones defined.
 * toString returns the label, and equals compares labels.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * ジオメトリクラス。
 *
 */
public class UGeometry implements Serializable {

    public static final long serialVersionUID = 4855035599242093751L;

    /**
     * UGeometry列挙型。
     */
    public static final UGeometry NONE = new UGeometry("none");
    public static final UGeometry OVAL_INTERFACE =
        new UGeometry("interface");
    public static final UGeometry ACTOR = new UGeometry("actor");

    /**
     * サイズ定数
     */
    public static final double INTERFACE_WIDTH = 20.0;
    public static final double INTERFACE_HEIGHT = 35.0;

    public static final double ACTOR_WIDTH = 40.0;
    public static final double ACTOR_HEIGHT = 70.0;

    public static final double CONTROL_WIDTH = 40.0;
    public static final double CONTROL_HEIGHT = 55.0;

    public static final double BOUNDARY_WIDTH = 60.0;
    public static final double BOUNDARY_HEIGHT = 55.0;

    public static final double ENTITY_WIDTH = 40.0;
    public static final double ENTITY_HEIGHT = 55.0;

    /**
     * ラベル。
     */
    private String label;

    /**
     * コンストラクタ。
     * @param label ラベル
     */
    private UGeometry(String label) {
        this.label = label;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return label;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            // Compares against the other object's toString, so the String "actor" equals ACTOR,
            // and a deserialized copy with the same label equals its constant.
            return label.equals(o.toString());
        }
    }
}
