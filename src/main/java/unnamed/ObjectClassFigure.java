/*
 * Draws one object of an object diagram in one of two ways. The first is a box with an optional
 * stereotype row, a centred name underline and one text row per attribute slot. The second applies
 * when icon notation is on and the first stereotype of the first classifier is interface, actor,
 * control, boundary or entity: the object is drawn as an icon inside a transparent box, with the
 * name at the bottom. The constructor and every refresh call initFigures to create or resync the
 * child figures, then choose a layout through isStereotypedIcon. Child sort keys sit one or two
 * below this figure's own key.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

public class ObjectClassFigure extends FigureBase {

    private RectFigure bodyFigure;

    private TextFigure nameFigure;

    /**
     * Holds one TextFigure per slot, and initFigures keeps it the same length as getAllSlots.
     * Entry j pairs with slot j and with entry j of the attribute link infos in layoutClassBox.
     */
    private ArrayList attributeFigures = new ArrayList();

    private ArrayList linkFigures = new ArrayList();

    /**
     * Created once with a single element: the horizontal line between the name rows and the
     * attribute rows.
     */
    private PolylineFigure[] separatorLines;

    private TextFigure stereotypeFigure;

    protected PolylineFigure nameSeparator;
    
    /**
     * Null in box layout, because setFiguresVisible(true) detaches it and clears the field.
     */
    private IconBase iconFigure = null;
    
    private RectFigure iconBoxFigure = null;
    
    /**
     * Carries the icon's own width, height and location; ensureIconFigure sets the size before the
     * icon is built on it, and layoutIconNotation sets the location.
     */
    private ObjectClassPresentation iconPresentation;
    
    private ObjectClassPresentation presentation;
    /**
     * Filled by isStereotypedIcon from the first classifier. The icon methods read it and depend
     * on that call having run first in the same refresh.
     */
    private List stereotypes = null;
    public StringBuffer buffer = new StringBuffer();

    /**
     * オブジェクト図Presentationを構築します。
     * @param op オブジェクト図Presentation
     */
    public ObjectClassFigure(ObjectClassPresentation op) {
        presentation = op;
        // The wrapper pairing model and presentation becomes this figure's user object, which
        // initFigures and both layouts read back.
        setUserObject(new PresentationWrapper(op.getModel(), op));
        setSortKey(op.getDepth());

        // This container is not itself selectable; the body figure or the icon box takes the
        // selection.
        setSelectable(false);

        initFigures();
        
        refresh();
    }
    
    /**
     * Maps the first stereotype name to an icon class, built on iconPresentation so that it takes
     * the size ensureIconFigure set. It returns null for any other name or when icon notation is
     * off.
     */
    private IconBase createIconFigure(){
    	if (stereotypes.size() == 0 || stereotypes == null)
			return null;
		
		String str = ((ExtensibleElement)stereotypes.get(0)).getNameString();
    	
		if (str.equals("interface") && presentation.isIconNotation()) {
    		return new InterfaceIcon(iconPresentation);
    	}else if (str.equals("actor") && presentation.isIconNotation()) {
    		return new ObjectActorIcon(iconPresentation);
    	}else if (str.equals("control") && presentation.isIconNotation()) {
    		return new ControlIcon(iconPresentation);
    	}else if(str.equals("boundary") && presentation.isIconNotation()){
    		return new BoundaryIcon(iconPresentation);
    	}else if(str.equals("entity") && presentation.isIconNotation()){
    		return new ObjectEntityIcon(iconPresentation);
    	}else{
    		return null;
    	}
    }

    /**
     * Only the body figure's selection is set; refresh then lays everything out again.
     */
    public void setSelected(boolean visible) {
        bodyFigure.setSelected(visible);
        refresh();
    }

    /**
     * Selection is read before refresh because refresh can detach and recreate the icon box, which
     * would lose its state. syncBodyFill then restores the selection afterwards.
     */
    public void update(Observable arg0, Object arg1){

    	if (!presentation.isValid())
        	return;
        
        boolean isSelected;
        if (iconBoxFigure != null) {
            isSelected = iconBoxFigure.isSelected();
        } else {
            isSelected = bodyFigure.isSelected();
        }
        refresh();
        if (isSelected) {
            syncBodyFill();
        }
    }

    /**
     * 最大矩形の大きさに併せて全ての子要素をリサイズします。
     */
    public void refresh() {
        // The depth is reread before initFigures so that updateDepths, called at its end, derives
        // the child keys from the current value.
        setSortKey(presentation.getDepth());
        initFigures();
        
    	if (isStereotypedIcon()){
    		layoutIconNotation();
        }else{
            layoutClassBox();
        }
    }

    /**
     * Returns true only when icon notation is on and the first classifier's first stereotype has
     * one of the five icon names. As a side effect it stores that classifier's stereotype list in
     * the stereotypes field.
     */
    private boolean isStereotypedIcon() {
		if (!presentation.isIconNotation()){
    		return false;
    	}
		
    	ClassifierModel cm = (ClassifierModel)((PresentationWrapper)getUserObject()).getModel();
    	List cs = cm.getAllClassifiers();
    	
    	if (cs == null || cs.size() == 0 || !(cs.get(0) instanceof Classifier)) {
			return false;
		}

    	stereotypes = ((Classifier)cs.get(0)).getStereotypes();
		if (stereotypes.size() == 0)
			return false;
    	
		String str = ((ExtensibleElement)stereotypes.get(0)).getNameString();
    	
    	if (str.equals("interface") 
    			|| str.equals("actor")
    			|| str.equals("control")
    			|| str.equals("boundary")
                || str.equals("entity")){
    		return true;
    	}else{
    		return false;
    	}
	}

	/**
     * クラス名も属性も選択されていない場合、本体フィギュア
     * （アイコン表記の場合はアイコン枠）を選択状態にします。
     */
    private void syncBodyFill() {
        if (nameFigure.isSelected()) {
            return;
        }
        for (int i=0; i< attributeFigures.size(); i++) {
            if (((TextFigure)attributeFigures.get(i)).isSelected()) {
                return;
            }
        }
        // In icon notation the body is deselected, so only the icon box shows as selected.
        if (iconBoxFigure == null) {
            bodyFigure.setSelected(true);
        } else {
            iconBoxFigure.setSelected(true);
            bodyFigure.setSelected(false);
        }
    }

    
    /**
     * The body goes one below this figure's key and every text and line child two below. For
     * example, key 10 puts the body at 9 and the name, stereotype, separators and attributes at 8.
     */
    public void updateDepths() {
        int depth3 = getSortKey();
        bodyFigure.setSortKey(depth3 - 1);
        nameFigure.setSortKey(depth3 - 2);
        stereotypeFigure.setSortKey(depth3 - 2);
        nameSeparator.setSortKey(depth3 - 2);
        for (int i = 0; i < separatorLines.length; i++) {
            separatorLines[i].setSortKey(depth3 - 2);
        }
        for (int i = 0; i < attributeFigures.size(); i++) {
            ((TextFigure)attributeFigures.get(i)).setSortKey(depth3 - 2);
        }
        for (int i = 0; i < linkFigures.size(); i++) {
            ((PolylineFigure)linkFigures.get(i)).setSortKey(depth3 - 2);
        }
    }

    public void updateZOrder() {

        // Flag 8 is set on this figure only while it is dirty; the body gets 3, and the
        // stereotype, name and attribute figures get 1.
        if (dirty) {
            setFlags(8);
        }
        bodyFigure.setFlags(3);

        stereotypeFigure.setFlags(1);
        nameFigure.setFlags(1);

        for (int i = 0; i < attributeFigures.size(); i++) {
             ((TextFigure)attributeFigures.get(i)).setFlags(1);
        }
    }
    
    private void updateIconFigure(){
    	iconFigure.setFlags(2);
    }

    /**
     * Same pattern as updateDepths: the box goes one below this figure's key and the icon two
     * below.
     */
    private void updateIconDepths() {
        iconBoxFigure.setSortKey(getSortKey() - 1);
        iconFigure.setSortKey(getSortKey() - 2);
    }
    
    /**
     * Stacks 15-unit rows downward from the top-left corner plus a margin of 4, with offset
     * counting the rows used so far. Text rows start 10 in from the left and are width minus 20
     * wide.
     */
    private void layoutClassBox() {
    	PresentationWrapper pw = (PresentationWrapper)getUserObject();
    	ClassifierModel cm = (ClassifierModel)pw.getModel();

    	ObjectClassPresentation op =
                (ObjectClassPresentation)pw.getPresentation();

        int offset = 0;
        int margin = 4;
        Pnt2d tlp = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        // Besides showing the box figures, this call detaches any icon and icon box, so switching
        // out of icon notation leaves no icon behind.
        setFiguresVisible(true);

        bodyFigure.setBounds(tlp.x, tlp.y, width, height);
        List cs = cm.getAllClassifiers();
    	// Anchor mode 2 is used with no classifier and 3 for an active classifier; in other cases
    	// the mode is left as it was.
    	if (cs == null || cs.size() == 0) {
			bodyFigure.setAnchorMode(2);
		} else {
			Object obj = cs.get(0);
			if (obj != null && obj instanceof Classifier
					&& ((Classifier)obj).isActive()) {
				bodyFigure.setAnchorMode(3);
			}
		}
        /**
         *  オブジェクトの＜＜ステレオタイプ＞＞を表記するかを決める前に、
         *  表記が要求されているかどうかを確認する。
         */
		  if(presentation.getClassifierStereotype() != null){
		  		stereotypeFigure.setVisible2(true);
		    	stereotypeFigure.setLabel(presentation.getClassifierStereotype());
		        stereotypeFigure.setFont(presentation.getFont());
		        stereotypeFigure.setMarked(false);
		        stereotypeFigure.setBounds(tlp.x + margin * 2.5,
		                tlp.y + margin + 15*offset, width - margin * 5, 15);
		        // A shown stereotype takes the first row and pushes the name down one row, for
		        // example from y0+4 to y0+19.
		        offset++;
		  }else{
		  		stereotypeFigure.setVisible2(false);
		  }

        nameFigure.setLabel(presentation.getLabel());
        nameFigure.setText(presentation.getName());
        nameFigure.setFont(presentation.getFont());
        nameFigure.setBounds(
                tlp.x + margin * 2.5, // 10
                tlp.y + margin + 15*offset,
                width - margin * 5, // width - 20
                15);
        offset++;

        // クラス名下線の幅。未設定(0)の場合はクラス名区画の幅を使う
        double nameWidth = op.getNameWidth();
        if (nameWidth == 0){
           nameWidth = (int)(width - margin * 5);
        }
        // The underline is centred in the name row. With width 120 the row is 100 wide, so a name
        // width of 60 runs the line from x0+30 to x0+90.
        Pnt2d[] points = nameSeparator.getPoints();
        points[0].set(
                tlp.x + margin * 2.5 +(((width - margin * 5)-nameWidth)/2), // 左端
                tlp.y + margin + 15*offset); // クラス名位置のy+横線間隔
        points[1].set(
                tlp.x + margin * 2.5 +(((width - margin * 5)+nameWidth)/2), // 右端
                tlp.y + margin + 15*offset); // クラス名位置のy+横線間隔
        nameSeparator.resetPoints(points);

        // Rows are counted here at 19 units rather than 15. With a stereotype shown, offset 2 puts
        // the separator at y0+42 and the first attribute at y0+46; without one, offset 1 gives
        // y0+23 and y0+27.
        double y = tlp.y + 19*offset + margin;

        if (presentation.getAllAttributeVisibility()) {
            Pnt2d[] points2 = separatorLines[0].getPoints();
            points2[0].set(tlp.x,y);
            points2[1].set(tlp.x + width,y);
            separatorLines[0].resetPoints(points2);
            separatorLines[0].setVisible2(true);

            // Index 1 of each info array is the value text. Figure j follows entry j, while
            // counter counts only the shown rows, so hidden values leave no gap. This assumes the
            // list is no longer than attributeFigures.
            List links = presentation.getAttributeLinkInfos();
            int counter = 0;
            int j=0;
            for (int c = 0;c < links.size();c++) {
                String[] info = (String[])links.get(c);
                if (!isAttributeShown(info[1])) {
                    // 非表示
                    DiagramElement figure =
                           (DiagramElement)attributeFigures.get(j);
                    figure.setVisible2(false);
                    figure.setDrawable(false);
                    figure.setSelectable(false);
                    figure.setSelected(false);
                } else {
                    TextFigure figure =
                            (TextFigure)attributeFigures.get(j);
                    figure.setLabel(
                            presentation.getDummyDrawingAttrLinkStr(info));
                    figure.setText(info[1]);
                    figure.setFont(presentation.getFont() );
                    figure.setVisible2(true);
                    figure.setDrawable(true);
                    figure.setSelectable(true);
                    figure.setBounds(tlp.x + margin * 2.5,
                            y + margin + 15*counter, width - margin * 5, 15);
                    counter++;
                }
                j++;
            }
        } else {
            separatorLines[0].setVisible2(false); // 非表示
            for (int i=0; i< attributeFigures.size(); i++){
                    DiagramElement figure =
                            (DiagramElement)attributeFigures.get(i);
                    figure.setVisible2(false);
                    figure.setDrawable(false);
                    figure.setSelectable(false);
                    figure.setSelected(false);
            }
        }
        presentation.resize();
    }
    
    /**
     * When no-value attributes are hidden, a null or empty value hides the row; otherwise every
     * row is shown.
     */
    private boolean isAttributeShown(String text) {
		if (!presentation.getNoValueAttributeVisibility()) {
			if (text == null) {
				return false;
			}
			if (text.equals("")) {
				return false;
			}
		}
		return true;
	}
    
    /**
     * Body, name, name separator, stereotype and separator figures are created only once. On later
     * calls only the stereotype's user object and the attribute figures are resynced, and then
     * style, flags and depths are applied again.
     */
    protected void initFigures() {
    	PresentationWrapper pw = (PresentationWrapper)getUserObject();
    	ClassifierModel cm = (ClassifierModel)pw.getModel();

        if (bodyFigure == null) {
            bodyFigure = new RectFigure();
            pw.setContext("object");
            bodyFigure.setUserObject(pw);
            BitSet layerInfo = new BitSet();
            layerInfo.or(editableBits);
            layerInfo.or(visibleBits);
            bodyFigure.setLayerMask(layerInfo);
            bodyFigure.setFilled(true);
            bodyFigure.setAnchorMode(2);
            bodyFigure.addListener((StateListener)bodyFigure);
            bodyFigure.addListener((StateListener)this);
            appendChild(bodyFigure);
        }
        if (nameFigure == null) {
            nameFigure = new TextFigure();
            nameFigure.setTextMode(1);
            nameFigure.setUserObject(getUserObject());
            nameFigure.setOpacity(0);
            BitSet labelLayerInfo = new BitSet();
            labelLayerInfo.or(highlightBits);
            labelLayerInfo.or(focusBits);
            nameFigure.setLayerMask(labelLayerInfo);

            bodyFigure.addListener((StateListener)nameFigure);

            // The separator is created together with the name figure, so both exist from the first
            // call onward.
            if (nameSeparator == null) {
                nameSeparator = new PolylineFigure();
                nameSeparator.setAnchorMode(2);
                nameSeparator.resetPoints(new Pnt2d[] {
                        new Pnt2d(),new Pnt2d() });
                appendChild(nameSeparator);
            }
            nameSeparator.setVisible2(true);

            appendChild(nameFigure);
        }
        if (stereotypeFigure == null) {
            stereotypeFigure = new TextFigure();
            stereotypeFigure.setOpacity(0);
            stereotypeFigure.setTextMode(1);
            BitSet stLayerInfo = new BitSet();
            stLayerInfo.or(highlightBits);
            stLayerInfo.or(focusBits);
            stereotypeFigure.setLayerMask(stLayerInfo);
            appendChild(stereotypeFigure);
        }
        // The stereotype's wrapper is replaced when the presentation or the model's stereotype
        // object differs by identity from the one it holds.
        if (stereotypeFigure.getUserObject() == null) {
        	stereotypeFigure.setUserObject(new PresentationWrapper(
                    cm.getStereotype(), this.presentation));
        } else {
            if ((((PresentationWrapper)stereotypeFigure.getUserObject())
            		.getPresentation() != this.presentation) 
            		|| (((PresentationWrapper)stereotypeFigure.getUserObject())
                    .getModel() != cm.getStereotype())) {
            	PresentationWrapper pWrapper = new PresentationWrapper(
                        cm.getStereotype(), this.presentation);
            	stereotypeFigure.setUserObject(pWrapper);
            }
        }
        if (separatorLines == null) {
            separatorLines = new PolylineFigure[1];
            for (int i = 0;i < separatorLines.length;i++) {
                separatorLines[i] = new PolylineFigure();
                separatorLines[i].resetPoints(
                        new Pnt2d[] { new Pnt2d(), new Pnt2d() });
                appendChild(separatorLines[i]);
            }
        }

        // With no classifier, every attribute figure is detached, removing from the last entry
        // down so that the indices stay valid.
        if (cm.getAllClassifiers() == null || cm.getAllClassifiers().size() == 0){
        	int n = attributeFigures.size();
        	for (int i=0; i<n; i++) {
                detachChild((DiagramElement)(attributeFigures.get(n-1-i)));
                attributeFigures.remove(n-1-i);
        	}
        }else if(cm.getAllClassifiers().get(0) instanceof Classifier){
	        List attributes = cm.getAllSlots();
	        int num = attributes.size();
	        int sz = attributeFigures.size();
	        // Surplus figures are trimmed from the end. For example, 5 figures and 3 slots detach
	        // indices 4 and then 3.
	        if (num < sz) {
	        	for (int i=0; i<sz - num; i++) {
	                detachChild((DiagramElement)(attributeFigures.get(sz-1-i)));
	                attributeFigures.remove(sz-1-i);
	            }
	        } else if (num > sz) {
	            BitSet attributeLayerInfo = new BitSet();
	            attributeLayerInfo.or(highlightBits);
	            attributeLayerInfo.or(focusBits);
	            for (int i=0; i< num - sz; i++) {
	                TextFigure fig = new TextFigure();
	                attributeFigures.add(fig);
	                appendChild(fig);
	                fig.setOpacity(0);
	                fig.setFlags(1);
	                fig.setHighlight(2);
	                fig.setLayer(2);
	                fig.setLayerMask(attributeLayerInfo);
	                // New attribute figures start out selected and locked when the body is already
	                // selected and updates are enabled.
	                if (isUpdateEnabled() && bodyFigure.isSelected()) {
	                    fig.setSelected(true);
	                    fig.setLocked(true);
	                }
	            }
	        }
	        // Each figure gets a fresh wrapper pairing slot j with this presentation, so figure
	        // order follows slot order.
	        for (int j=0; j< attributeFigures.size(); j++) {
	            TextFigure textFigure = (TextFigure)attributeFigures.get(j);
	            ModelElement2 attribute = (ModelElement2)attributes.get(j);
	            PresentationWrapper presentationWrapper = new PresentationWrapper(attribute, presentation);
	            textFigure.setUserObject(presentationWrapper);
	        }
        }

        applyStyle();
        updateZOrder();
        updateDepths();
    }
    
    /**
     * Makes sure the icon box exists, then replaces the icon whenever its class no longer matches
     * the stereotype. Sizes are: actor 30×70, boundary 50×50, control and entity 38×52, interface
     * 20×35.
     */
    private void ensureIconFigure(){
    	ensureIconBox();
    	
    	PresentationWrapper pw = (PresentationWrapper)getUserObject();
    	if (!isIconFigureOfType() && iconFigure != null){
    		detachChild(iconFigure);
            iconFigure = null;
        }

        if (iconFigure == null){
        	iconPresentation = new ObjectClassPresentation();

        	if (stereotypes.size() != 0 && stereotypeFigure != null) {
        		String str = ((ExtensibleElement)stereotypes.get(0)).getNameString(); 
            	if(str.equals("actor") && presentation.isIconNotation()){
            		iconPresentation.setWidth(30.0);
            		iconPresentation.setHeight(70.0);
            	}else if(str.equals("boundary") && presentation.isIconNotation()){
            		iconPresentation.setWidth(50.0);
            		iconPresentation.setHeight(50.0);
            	}else if(str.equals("control") && presentation.isIconNotation()){
            		iconPresentation.setWidth(38.0);
            		iconPresentation.setHeight(52.0);
                }else if(str.equals("entity") && presentation.isIconNotation()){
            		iconPresentation.setWidth(38.0);
            		iconPresentation.setHeight(52.0);
            	}else if(str.equals("interface") && presentation.isIconNotation()){
            		iconPresentation.setWidth(20.0);
            		iconPresentation.setHeight(35.0);
            	}
        		
    			// Runs after the size is set, because createIconFigure builds the icon on
    			// iconPresentation.
    			iconFigure = createIconFigure();
        			
            	iconFigure.setHighlight(2);
            	iconFigure.setUserObject(pw);
            	iconFigure.setHasNameLabel(true);
            	iconBoxFigure.addListener((StateListener)iconFigure);
                appendChild(iconFigure);
        	}
        }
    }
    
    /**
     * Returns true only when the current icon's class matches the stereotype name under icon
     * notation. Any mismatch, unknown name or missing icon gives false, and the caller then
     * rebuilds the icon.
     */
    private boolean isIconFigureOfType() {
		if(stereotypes.size() == 0 || stereotypes == null)
			return false;

		String str = ((ExtensibleElement)stereotypes.get(0)).getNameString();
    	
    	if (str.equals("interface") && presentation.isIconNotation()) {
    		if (iconFigure instanceof InterfaceIcon)
    			return true;
    	}else if (str.equals("actor") && presentation.isIconNotation()) {
    		if (iconFigure instanceof ObjectActorIcon)
    			return true;
    	}else if (str.equals("control") && presentation.isIconNotation()) {
    		if (iconFigure instanceof ControlIcon)
    			return true;
    	}else if(str.equals("boundary") && presentation.isIconNotation()){
    		if (iconFigure instanceof BoundaryIcon)
    			return true;
    	}else if(str.equals("entity")&& presentation.isIconNotation()){
    		if(iconFigure instanceof ObjectEntityIcon)
    			return true;
        }
    	
    	return false;
	}
    
    /**
     * The transparent box is created once, with the body's layer mask and the same two listeners
     * the body has.
     */
    private void ensureIconBox() {
    	PresentationWrapper pw = (PresentationWrapper)getUserObject();
    	if (iconBoxFigure == null) {
            iconBoxFigure = new RectFigure();
    		BitSet layerInfo = new BitSet();
            layerInfo.or(editableBits);
            layerInfo.or(visibleBits);
            iconBoxFigure.setLayerMask(layerInfo);

            iconBoxFigure.setUserObject(pw);
    		iconBoxFigure.setOpacity(0);
            iconBoxFigure.addListener((StateListener)iconBoxFigure);
            iconBoxFigure.addListener((StateListener)this);
            addChildChecked(iconBoxFigure, true);
    	}
    }

    /**
     * The body colour is reread from the presentation on every call, so a colour change shows on
     * the next refresh.
     */
    public void applyStyle() {
        bodyFigure.setHighlight(2);
        bodyFigure.setColor(presentation.getBodyColor());
        bodyFigure.setLayer(2);
        bodyFigure.setSelectionMode(7);

        nameSeparator.setHighlight(2);

        stereotypeFigure.setHighlight(2);
        stereotypeFigure.setLayer(2);
        nameFigure.setHighlight(2);
        nameFigure.setLayer(2);

        for (int i=0; i< attributeFigures.size(); i++) {
            TextFigure fig = (TextFigure)attributeFigures.get(i);
            fig.setHighlight(2);
            fig.setLayer(2);
        }
        for (int i=0; i< separatorLines.length; i++) {
            separatorLines[i].setHighlight(2);
        }
    }
    
    private void updateIconStyle(){
    	iconFigure.setDrawMode(7);
    	iconFigure.setLayer2(2);
    	iconFigure.setColor(presentation.getBodyColor());

    	iconBoxFigure.setLayer(2);
    }

    /**
     * true detaches the icon and icon box and shows the box-layout figures; false only hides them.
     * The name figure and its underline are left alone because both layouts use them.
     */
    private void setFiguresVisible(boolean visible) {
        if(visible && iconFigure != null){
        	detachChild(iconFigure);
            iconFigure = null;
        }
        
    	if (visible && iconBoxFigure != null) {
            detachChild(iconBoxFigure);
            iconBoxFigure = null;
    	}
    	
    	bodyFigure.setVisible2(visible);
        bodyFigure.setDrawable(visible);
        bodyFigure.setSelectable(visible);

        separatorLines[0].setVisible2(visible);

        for (int i=0; i< attributeFigures.size(); i++) {
            DiagramElement fig = (DiagramElement)attributeFigures.get(i);
            fig.setVisible2(visible);
            fig.setDrawable(visible);
            fig.setSelectable(visible);
        }
        stereotypeFigure.setVisible2(visible);
        stereotypeFigure.setDrawable(visible);
        stereotypeFigure.setSelectable(visible);
    }
    
    private void setIconVisible(boolean visible){
    	iconFigure.setVisible2(visible);

        iconBoxFigure.setVisible2(visible);
        iconBoxFigure.setDrawable(visible);
        iconBoxFigure.setSelectable(visible);
    }
    
    /**
     * The icon must exist before setIconVisible runs. The box fills the presentation bounds, and
     * the icon is centred horizontally: with width 100, an actor sits at x0+35.5.
     */
    private void layoutIconNotation() {
    	
    	ensureIconFigure();
    	setIconVisible(true);
    	setFiguresVisible(false);

        Pnt2d tlp = presentation.getLocation();
        double width = presentation.getWidth();
        iconBoxFigure.setLocation(tlp.x, tlp.y);
        iconBoxFigure.setWidth(presentation.getWidth());
        iconBoxFigure.setHeight(presentation.getHeight());

        ExtensibleElement stereotype = (ExtensibleElement)stereotypes.get(0);
    	if (stereotypes.size() != 0 && stereotype != null) {
    		String str = ((ExtensibleElement)stereotypes.get(0)).getNameString(); 
        	if(str.equals("actor") && presentation.isIconNotation()){
        		iconPresentation.setLocation(new Pnt2d(tlp.x + width / 2 - 14.5, tlp.y));
        	}else if(str.equals("boundary") && presentation.isIconNotation()){
        		iconPresentation.setLocation(new Pnt2d(tlp.x + width / 2 - 20.0, tlp.y));
        	}else if(str.equals("control") && presentation.isIconNotation()){
        		iconPresentation.setLocation(new Pnt2d(tlp.x + width / 2 - 20.0, tlp.y));
        	}else if(str.equals("entity") && presentation.isIconNotation()){
        		iconPresentation.setLocation(new Pnt2d(tlp.x + width / 2 - 20.0, tlp.y));
        	}else if(str.equals("interface") && presentation.isIconNotation()){
        		iconPresentation.setLocation(new Pnt2d(tlp.x + width / 2 - 11.5, tlp.y));
        	}
        }
        // The shapes are rebuilt only after iconPresentation has its new location.
        iconFigure.refreshShapes();

		int margin = 10;
		nameFigure.setLabel(presentation.getLabel());
        nameFigure.setText(presentation.getName());
        nameFigure.setFont(presentation.getFont());
        // The name takes the bottom 15 units above getMaxY, inset by 10 on each side.
        nameFigure.setBounds(tlp.x + margin, presentation.getMaxY() - 15, width - margin * 2, 15);

        Pnt2d[] points = nameSeparator.getPoints();
        // Here -15 + 15 cancels out, so the underline lies at getMaxY, the bottom edge.
        points[0].set(tlp.x + margin,presentation.getMaxY() - 15 + 15);
        points[1].set(tlp.x + width - margin,presentation.getMaxY() - 15 + 15);
        nameSeparator.resetPoints(points);

        updateIconStyle();
        updateIconFigure();
        updateIconDepths();
    }
    
    /**
     * An empty area counts as a hit. Otherwise the visible body, or the visible icon box, is
     * tested together with the name bounds, and the result is false when neither is visible.
     */
    public boolean intersectsArea(Rectangle2d r2d) {
        if (r2d.isEmpty()) {
            return true;
        }
        RectFigure rf = null;
        if (bodyFigure.getVisible()) {
            rf = bodyFigure;
        } else if (iconBoxFigure != null && iconBoxFigure.getVisible()) {
            rf = iconBoxFigure;
        }
        if (rf == null) {
            return false;
        }
        if (r2d.intersects(rf.getX(),rf.getY(),
                      rf.getWidth(),rf.getHeight())
            || r2d.intersects(nameFigure.x,nameFigure.y,
                      nameFigure.width,nameFigure.height)){
            return true;
        }
        return false;
    }
}
