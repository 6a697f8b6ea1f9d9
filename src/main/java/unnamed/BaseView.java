/*
 * A base class for diagram views. It holds the owning DiagramBuilder, optional name and stereotype
 * label presentations, and an ordered list of Pnt2d points. Points can be appended, inserted at
 * the front, removed by equality, or read back by index with a cast.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 名前ラベル、ステレオタイプラベルと点列を保持するViewの基底クラスです。<BR>
 * 
 */

public abstract class BaseView {

    public DiagramBuilder owner;

    public LabelPresentation nameLabel = null;

    public LabelPresentation stereotypeLabel = null;
    
    public List points;

    /**
     * BaseView objectを作成します。
     */
    public BaseView(DiagramBuilder owner) {
        this.points = new ArrayList();
        this.owner = owner;
    }

    public void setNameLabel(LabelPresentation nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setStereotypeLabel(LabelPresentation stereotypeLabel) {
        this.stereotypeLabel = stereotypeLabel;
    }
    
    public void addPoint(Pnt2d point) {
        points.add(point);
    }
    
    /**
     * Every existing point shifts up one index, so getPoint(0) afterwards returns this point.
     */
    public void insertPointFirst(Pnt2d point) {
        points.add(0, point);
    }
    
    public void removePoint(Pnt2d point) {
        points.remove(point);
    }
    
    public void clearPoints() {
        points.clear();
    }
    
    public Pnt2d getPoint(int i) {
    	return (Pnt2d)points.get(i);
    }

    /**
     * nameLabel starts as null, so setNameLabel must be called first; the same holds for the
     * stereotype label and getStereotypeLocation.
     */
    public Pnt2d getNameLocation() {
        return nameLabel.getLocation();
    }

    public Pnt2d getStereotypeLocation() {
        return stereotypeLabel.getLocation();
    }
}
