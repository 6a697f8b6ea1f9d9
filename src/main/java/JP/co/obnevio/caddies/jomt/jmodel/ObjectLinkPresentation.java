/*
 * Draws a link between two objects and keeps two role-name labels placed near its two ends. The
 * labels are created lazily, and each takes its text from the matching link end (connection 0 or
 * 1). Each label is centred on a point offset from its end of the path. Whenever the connector's
 * points change, both labels are refreshed. State snapshots, cloning and bounds calculation all
 * include the two labels, and the labels are kept attached to this presentation through
 * setCompositeParent.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.ConformingLink;
import unnamed.LinkEnd;
import unnamed.ModelElement2;

public class ObjectLinkPresentation extends BinaryRelationPresentation {

    ////////////////////////////////////////////////////////////////////////////
    // static 変数

    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = 2212191479300976650L;

    ////////////////////////////////////////////////////////////////////////////
    // インスタンス変数

    protected LabelPresentation roleAPresentation;

    /**
     * Label for the end B role name; it is null until first requested, restored or set.
     */
    protected LabelPresentation roleBPresentation;

    ////////////////////////////////////////////////////////////////////////////
    // ModelElementPresentation 実装メソッド

    /**
     * 引数オブジェクトが、このプレゼンテーションの対象モデルとして
     * 有効かどうか判断し返します。
     *
     * @param model 判断対象となるオブジェクト
     * @return 引数がConformingLinkの場合
     *          スーパークラスのisValidModel()メソッドの戻り値
     *         その他の場合 false
     */
    protected boolean isValidModel(ModelElement2 model) {
        // Only a ConformingLink is accepted, and it must also pass the superclass check.
        if (model instanceof ConformingLink && super.isValidModel(model)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 接続Aの LinkEnd を取得します。
     *
     * @return ConnectionAのLinkEnd
     */
    protected LinkEnd getLinkEndA() {
        if (this.model == null) {
            return null;
        } else {
            // Connection index 0 is treated as end A and index 1 as end B.
            return ((ConformingLink) this.model).getConnection(0);
        }
    }

    /**
     * 接続Bの LinkEnd を取得します。
     *
     * @return ConnectionBのLinkEnd
     */
    protected LinkEnd getLinkEndB() {
        if (this.model == null) {
            return null;
        } else {
            return ((ConformingLink) this.model).getConnection(1);
        }
    }

    /**
     * rolePresentationA を設定されたポイントに更新します。
     */
    public void updateRoleAPresentation() {
        if (this.roleAPresentation == null) {
            return;
        }
        // Marks this observable as changed before the label is altered, so later notifications are
        // delivered.
        this.setChanged();
        LinkEnd end = this.getLinkEndA();
        if (end == null) {
            // A missing link end leaves the label empty rather than keeping its old text.
            roleAPresentation.setLabel("");
        } else {
            String name = end.getNameString();
            roleAPresentation.setLabel(name);
        }
        // Resize label;
        roleAPresentation.resize();
        Pnt2d pos = this.getDefaultRoleAPnt();
        if (pos != null) {
            // Shifts the anchor by half the label size so the label is centred on it; e.g. anchor
            // (27,-18) with a 30x10 label gives (12,-23).
            pos.setLocation(pos.x - roleAPresentation.getWidth() / 2, pos.y
                    - roleAPresentation.getHeight() / 2);
            roleAPresentation.setLocation(pos);
        }

    }

    /**
     * RolePresentationAのデフォルト表示位置を取得します。
     * @return RolePresentationAのデフォルト表示位置
     */
    protected Pnt2d getDefaultRoleAPnt() {
        // Prefers the outer points and falls back to all points; at least two points are needed.
        Pnt2d[] points = this.getOuterPoints();
        if (points == null) {
            points = this.getAllPoints();
        }
        if (points == null) {
            return null;
        }

        //始点=終点の場合
        if (points[0].distanceSq(points[1]) < 0.00001) {
            return (points[0]);
        } else {

            Pnt2d pos = new Pnt2d(points[0]);
            Vec2d vec = new Vec2d(points[0], points[1]);
            vec.normalize();
            // Takes the perpendicular (y, -x); e.g. for a segment from (0,0) to (10,0), vec is
            // (1,0) and vecRight is (0,-1).
            Vec2d vecRight = new Vec2d(vec.y, -vec.x);
            vec.scale(27);
            // Moves 27 along the segment and 18 sideways; the example above gives (27,-18).
            pos.add(vec);

            vecRight.scale(18);
            pos.add(vecRight);
            return (pos);
        }

    }

    /**
     * RolePresentationBのデフォルト表示位置を取得します。
     * @return RolePresentationBのデフォルト表示位置
     */
    protected Pnt2d getDefaultRoleBPnt() {
        Pnt2d[] points = this.getOuterPoints();
        if (points == null) {
            points = this.getAllPoints();
        }
        if (points == null) {
            return null;
        }

        // Index of the last point; the segment used runs from it back to the point before.
        int size = points.length - 1;
        //始点=終点の場合
        if (points[size].distanceSq(points[size - 1]) < 0.00001) {
            return (points[0]);
        } else {

            Pnt2d pos = new Pnt2d(points[size]);
            Vec2d vec = new Vec2d(points[size], points[size - 1]);
            vec.normalize();
            // The perpendicular is (-y, x) here because vec points backwards along the path; e.g.
            // a path ending at (100,0) from (90,0) gives (73,-18), the same side as end A.
            Vec2d vecRight = new Vec2d(-vec.y, vec.x);
            vec.scale(27);
            pos.add(vec);

            vecRight.scale(18);
            pos.add(vecRight);
            return (pos);
        }

    }

    /**
     * MultiplicittAのデフォルト表示位置を取得します。
     * @return MultiplicittAのデフォルト表示位置
     */
    protected Pnt2d getDefaultMultiplicityAPnt() {
        Pnt2d[] points = this.getOuterPoints();
        if (points == null) {
            points = this.getAllPoints();
        }
        if (points == null) {
            return null;
        }

        //始点=終点の場合
        if (points[0].distanceSq(points[1]) < 0.00001) {
            return (points[0]);
        } else {
            Pnt2d pos = new Pnt2d(points[0]);
            Vec2d vec = new Vec2d(points[0], points[1]);
            vec.normalize();
            // Offset 18 along the segment, then 18 along the perpendicular (-y, x); e.g. for a
            // segment from (0,0) to (10,0) the result is (18,18), opposite the role label.
            vec.scale(18);
            pos.add(vec);
            Vec2d vecDirection = new Vec2d(-vec.y, vec.x);
            pos.add(vecDirection);
            return (pos);
        }
    }

    /**
     * rolePresentationB を設定されたポイントに更新します。
     */
    public void updateRoleBPresentation() {
        if (this.roleBPresentation == null) {
            return;
        }
        this.setChanged();
        LinkEnd end = this.getLinkEndB();
        if (end == null) {
            roleBPresentation.setLabel("");
        } else {
            String name = end.getNameString();
            roleBPresentation.setLabel(name);
        }
        // Resize label;
        roleBPresentation.resize();
        Pnt2d pos = this.getDefaultRoleBPnt();
        if (pos != null) {
            pos.setLocation(pos.x - roleBPresentation.getWidth() / 2, pos.y
                    - roleBPresentation.getHeight() / 2);
            roleBPresentation.setLocation(pos);
        }
    }

    /**
     * Lazily creates, attaches and positions the label on first access.
     */
    public LabelPresentation getRoleAPresentation() {
        if (this.roleAPresentation == null) {
            this.setChanged();
            this.setRoleAPresentation(new LabelPresentation());
            this.updateRoleAPresentation();
        }
        return this.roleAPresentation;
    }

    /**
     * The argument must not be null, because it is dereferenced. The previous label is detached
     * before the new one is attached.
     */
    public void setRoleAPresentation(LabelPresentation p) {
        this.setChanged();
        if (this.roleAPresentation != null) {
            this.roleAPresentation.setCompositeParent(null);
        }
        this.roleAPresentation = p;
        this.roleAPresentation.setCompositeParent(this);
    }

    public LabelPresentation getRoleBPresentation() {
        if (this.roleBPresentation == null) {
            this.setChanged();
            this.setRoleBPresentation(new LabelPresentation());
            this.updateRoleBPresentation();
        }
        return this.roleBPresentation;
    }

    public void setRoleBPresentation(LabelPresentation p) {
        this.setChanged();
        if (this.roleBPresentation != null) {
            this.roleBPresentation.setCompositeParent(null);
        }
        this.roleBPresentation = p;
        this.roleBPresentation.setCompositeParent(this);
    }

    /**
     * ConnectorPresentation の接続ポイントを更新します。<p>
     * 
     */
    protected void updatePoints() {
        // The superclass runs first so that the labels are placed against the new points.
        super.updatePoints();
        this.updateRoleAPresentation();
        this.updateRoleBPresentation();
    }

    /**
     * 配下プレゼンテーションを含むこのコネクタ・プレゼンテーションの
     * バウンディング・ボックスを返します。
     *
     * @return  バウンディング・ボックス
     */
    public Rectangle2d getBoundsRect() {
        Rectangle2d rect = super.getBoundsRect();
        // An empty rectangle is replaced by the label bounds rather than merged with them. Calling
        // the getters here can create the labels.
        if (rect.isEmpty()) {
            rect.setRect(this.getRoleAPresentation().getBoundsRect());
        } else {
            rect.add(this.getRoleAPresentation().getBoundsRect());
        }
        rect.add(this.getRoleBPresentation().getBoundsRect());
        return rect;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Observer 実装メソッド

    public void update(Observable o, Object arg) {
        if (this.isValid()) {
            // setChanged is needed so that notifyObservers actually notifies. The work runs only
            // while this presentation is valid.
            this.setChanged();
            super.update(o, null);
            this.notifyObservers(null);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // StateKeeper オーバーライドメソッド

    public void storeState(Hashtable h) {
        if (this.roleAPresentation != null) {
            // Clones are stored so that later edits to the live labels do not change the snapshot.
            h.put("roleA", this.roleAPresentation.clone());
        }
        if (this.roleBPresentation != null) {
            h.put("roleB", this.roleBPresentation.clone());
        }
        super.storeState(h);
    }

    public void restoreState(Hashtable h) {
        this.setChanged();
        Object p;
        p = h.get("roleA");
        if (p != null) {
            // The stored object itself becomes the label and is reattached. A key that is absent
            // leaves the current label as it is.
            this.roleAPresentation = (LabelPresentation) p;
            this.roleAPresentation.setCompositeParent(this);
        }
        p = h.get("roleB");
        if (p != null) {
            this.roleBPresentation = (LabelPresentation) p;
            this.roleBPresentation.setCompositeParent(this);
        }
        super.restoreState(h);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Cloneable オーバーライドメソッド

    public Object clone() {
        ObjectLinkPresentation obj = (ObjectLinkPresentation) super.clone();

        if (this.roleAPresentation != null) {
            // super.clone() shares the original's labels; nulling the field first stops the setter
            // from detaching the original's label from its parent.
            obj.roleAPresentation = null;
            obj.setRoleAPresentation((LabelPresentation) roleAPresentation
                    .clone());
        }
        if (this.roleBPresentation != null) {
            obj.roleBPresentation = null;
            // The copy gets its own cloned label, whose parent becomes the copy.
            obj.setRoleBPresentation((LabelPresentation) roleBPresentation
                    .clone());
        }
        return obj;
    }

}
