/*
 * Hosts one diagram in a Swing frame. The constructor builds the frame, a toolbar chosen by
 * diagram type, and a canvas whose figure 0 is the StateContext for the diagram, then wires the
 * rule dispatchers. State such as selected and zoomScale is published through firePropertyChange.
 * PropertyChangeDispatcher rules listening to those events, and to the project, clipboard and
 * property-view editor, turn actions on and off. getCamera and getDiagramView both read figure 0
 * of the canvas, so it must stay first. dispose2 removes those listeners, tears down the model and
 * releases the canvas, selection handler and frame.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class DiagramEditor extends CompositeController implements PropertyChangeListener, PresentationChangeListener
{
  /**
   * Set in the constructor to a DiagramPrintView and set to null by dispose2. ResizeListener reads
   * this field directly and checks it for null.
   */
  protected DiagramCanvas canvas;
  private JToolBar toolBar;
  /**
   * Changed only through setSelected, whose "selected" events drive the enabling of the selection
   * actions.
   */
  protected boolean selected = false;
  /**
   * Kept between 0.05 and 4.0 by clampZoom. It starts at 1.0, the value the ZoomView rules compare
   * against.
   */
  protected double zoomScale = 1.0D;
  /**
   * Created lazily by the first addPropertyChangeListener call. Until then the fire methods do
   * nothing.
   */
  protected PropertyChangeSupport propertyChangeSupport;
  private Point centerPoint = new Point(300, 90);
  private boolean centerPntModeFlag = false;
  /**
   * Maps a menu name to its built JPopupMenu. It is filled by getPopupMenu, walked by
   * hidePopupMenus and updateUI, and cleared by dispose2.
   */
  private HashMap popupMenuCache = new HashMap();
  /**
   * Added to the frame in the constructor. dispose2 removes it and sets this field to null.
   */
  protected ResizeListener resizeListener = new ResizeListener(this, null);
  protected Color[] colors = FigureBase.PALETTE;

  protected transient ImageIcon icon;
  /**
   * Maps each action's "Name" value to the action and is filled in the constructor. The
   * no-argument constructor leaves it null.
   */
  protected Hashtable actionMap;
  protected Container frame = null;
  /**
   * Later getAction calls look up these same strings. The "%true" and "%false" variants are
   * separate keys, so the Name each ActionCommand reports must match the literal here.
   */
  protected Action[] actions = { 
    new ActionCommand("Undo"), new ActionCommand("Redo"), new ActionCommand("DeleteFromDgm"), 
    new ActionCommand("DeleteFromModel"), new ActionCommand("Copy"), new ActionCommand("Cut"), 
    new ActionCommand("Paste"), new ActionCommand("CreateAttribute"), new ActionCommand("CreateMethod"), 
    new ActionCommand("OpenPropertyView"), new ActionCommand("ZoomView"), new ActionCommand("ZoomInView"), 
    new ActionCommand("ZoomOutView"), new ActionCommand("FitWindow"), new ActionCommand("SelectAll"), 
    new ActionCommand("AlignSize"), new ActionCommand("SetColor"), new ActionCommand("SetAttributeVisible"), 
    new ActionCommand("SetMethodVisible"), new ActionCommand("SetAttributeTypeVisible"), new ActionCommand("SetMethodReturnTypeVisible"), 
    new ActionCommand("SetMethodParameterTypeVisible"), new ActionCommand("ModIcon"), new ActionCommand("DgmEditorPressedEnter"), 
    new ActionCommand("SharedStyle"), new ActionCommand("SeparateStyle"), new ActionCommand("SetRightAngleConstraint%true"), 
    new ActionCommand("SetRightAngleConstraint%false"), new ActionCommand("AggregationAggregate"), new ActionCommand("AggregationComposite"), 
    new ActionCommand("AggregationNone"), new ActionCommand("ModifyNavigable"), new ActionCommand("SetActionVisible"), 
    new ActionCommand("ShowPathNone"), new ActionCommand("ShowPathUpOneLevel"), new ActionCommand("ShowPathFull"), 
    new ActionCommand("ModIcon%true"), new ActionCommand("ModIcon%false"), new ActionCommand("DefaultSelectionMode") };

  protected String name;
  protected String currentMode;
  protected ElementFocusHandler selectionHandler;
  /**
   * Static, so every editor constructed overwrites it with the bundle that ProjectSettings
   * currently returns.
   */
  protected static ResourceBundle resourceBundle;

  protected UIFactory toolBarFactory;
  /**
   * The dispatchers are kept so that dispose2 can unregister them. projectRules is set only when
   * bindProjectRules is called, which the constructor does not do.
   */
  protected PropertyChangeDispatcher pasteRules;
  protected PropertyChangeDispatcher selectionRules;
  protected PropertyChangeDispatcher projectRules;

  public DiagramEditor()
  {
  }

  public DiagramEditor(DiagramViewInfo viewInfo, JComponent canvas)
  {
    resourceBundle = ProjectSettings.getDiagramEditorBundle();
    // A missing bundle ends the whole JVM, not just this editor.
    if (resourceBundle == null) System.exit(1);

    // getContentPane, setWindowIcon, packFrame and setTitle cast getComponent() to JFrame. A
    // subclass that overrides createFrame to return another container must override those methods
    // too.
    this.frame = createFrame(canvas);
    setMode(1);
    attach(this.frame);
    getContentPane().setLayout(new BorderLayout());
    this.frame.addComponentListener(this.resizeListener);

    setWindowIcon(UIUtil.iconForDiagram(viewInfo.getDiagram()));

    this.toolBarFactory = new UIFactory(resourceBundle);
    this.actionMap = new Hashtable();

    // index the actions by their "Name" value
    for (int i = 0; i < this.actions.length; i++) {
      Action action = this.actions[i];
      this.actionMap.put(action.getValue("Name"), action);
    }
    // The factory gets the map only after it is fully built, so it can resolve every action name.
    this.toolBarFactory.setActions(this.actionMap);
    // createToolBar returns null for an unknown type, and the loop below calls methods on the
    // toolbar. The diagram type must therefore be one of the eight names it checks.
    this.toolBar = createToolBar(viewInfo.getDiagramType());

    // tool bar buttons must not take the focus away from the canvas
    for (int i = 0; i < this.toolBar.getComponentCount(); i++) {
      this.toolBar.getComponentAtIndex(i).addFocusListener(this);
      this.toolBar.getComponentAtIndex(i).setFocusable(false);
    }

    JPanel panel = null;
    // A null icon and any exception while loading the background both fall back to a plain JPanel.
    try {
      ImageIcon icon = UIUtil.loadIcon(ProjectSettings.getDiagramEditorBundle().getString("ToolBackground"));
      if (icon != null) {
        panel = new BackgroundPanel(this, icon.getImage());
      } else {
        panel = new JPanel();
      }
    } catch (Exception ex) {
      panel = new JPanel();
    }
    panel.setLayout(new BorderLayout());
    panel.add("North", this.toolBar);
    // selectInRectangle casts the canvas back to DiagramPrintView, so this concrete type is relied
    // on.
    this.canvas = new DiagramPrintView();
    Color bgcolor = AppContext.mainFrame.getColor("uml.color.background");
    this.canvas.setBackground(bgcolor);

    // This size survives packing and is copied to the frame below, so a new editor window opens at
    // 600 by 600 canvas size.
    this.canvas.setSize(600, 600);

    panel.add("Center", this.canvas);
    getContentPane().add("Center", panel);

    setColors(this.colors);

    this.frame.setBackground(Color.gray);
    PresentationManager model = new PresentationManager(viewInfo.getDiagram());
    model.addChangeListener(this);
    StateContext diagram = new StateContext(viewInfo, model);

    // This is the first figure added, which makes it figure 0, the index used by getCamera and
    // getDiagramView.
    this.canvas.addFigure(diagram);

    EntityStore guard = AppContext.application.getProject().doc;
    // The model is registered with the project document only when a document exists and the
    // application is not yet initialized.
    if ((guard != null) && (!AppContext.initialized)) guard.addEntityListener(model);

    this.selectionHandler = new ElementFocusHandler();
    this.selectionHandler.attach(this.canvas);
    // The editor listens to its own events. propertyChange drops them because their source is not
    // a Camera.
    addPropertyChangeListener(this);

    updateTitle(viewInfo.getDiagramName());

    packFrame();
    this.canvas.doLayout();

    // The frame is sized only after pack and layout, so the canvas size wins over the packed size.
    this.frame.setSize(this.canvas.getSize());
    this.frame.setVisible(true);

    // Camera changes arrive in propertyChange and are re-fired as "camera".
    viewInfo.getCamera().addListener(this);

    bindSelectionRules();
    bindPasteRules();
    bindPropertyViewRules();
    // The rules bound just above react only to later changes, so this call sets the starting
    // enabled state of each action.
    updateActionStates();

    Action action = getAction("ModifySetCenterPntMode");
    if (action != null) {
      viewInfo.setSetCenterPntMode(action.isEnabled());
    }

    this.canvas.updateAll();
    // selected is already false here, so setSelected returns early and fires no event.
    setSelected(false);

    this.canvas.requestFocus();
  }

  protected void setWindowIcon(ImageIcon image)
  {
    if (image != null) ((JFrame)getComponent()).setIconImage(image.getImage());
  }

  protected void packFrame()
  {
    ((JFrame)getComponent()).pack();
  }

  protected Container createFrame(JComponent canvas) {
    return new JFrame();
  }

  public Container getContainer() {
    return this.frame;
  }

  protected Container getContentPane() {
    return ((JFrame)getComponent()).getContentPane();
  }

  protected void setTitle(String s) {
    ((JFrame)getComponent()).setTitle(s);
  }

  private void updateActionStates()
  {
    Project project = AppContext.application.getProject();

    getAction("Undo").setEnabled(project.canUndo());
    getAction("Redo").setEnabled(project.canRedo());
    getAction("Copy").setEnabled(false);
    getAction("Cut").setEnabled(false);
    // Paste starts enabled whenever the settings store is not empty. After that it follows the
    // clipboard's isEntity events through the paste rules.
    getAction("Paste").setEnabled(!AppContext.settingsStore.isEmpty());
    getAction("DeleteFromModel").setEnabled(false);
    getAction("DeleteFromDgm").setEnabled(false);
    getAction("SharedStyle").setEnabled(false);
    getAction("SeparateStyle").setEnabled(false);
    getAction("SetRightAngleConstraint%true").setEnabled(false);
    getAction("SetRightAngleConstraint%false").setEnabled(false);
    getAction("ModIcon%true").setEnabled(false);
    getAction("ModIcon%false").setEnabled(false);
    getAction("AlignSize").setEnabled(false);
    getAction("SetColor").setEnabled(false);

    EditorWindowListener w = AppContext.currentProject.getEditorWindowListener();
    // This sets the starting state that createPropertyViewRules then keeps in step.
    if (w != null) getAction("OpenPropertyView").setEnabled(!w.getEditor().getEditor());

    // ZoomView starts disabled because zoomScale starts at exactly 1.0.
    getAction("ZoomView").setEnabled(false);
  }

  public void updateTitle(String diagramName)
  {
    String diagramType = getDiagramView().getViewInfo().getDiagramType();
    setTitle(new StringBuffer(diagramName).append(" / ").append(diagramType).toString());
  }

  public JToolBar createToolBar(String type)
  {
    // Each diagram type string selects one toolbar key. The names are distinct, so at most one
    // branch matches, and any other type leaves the result null.
    JToolBar toolBar = null;

    if (type.equals("Class Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("ClassModeToolBar");
    }
    if (type.equals("Component Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("ComponentModeToolBar");
    }
    if (type.equals("Deployment Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("DeploymentModeToolBar");
    }
    if (type.equals("UseCase Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("UseCaseModeToolBar");
    }
    if (type.equals("StateChart Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("StateChartModeToolBar");
    }
    if (type.equals("Activity Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("ActivityGraphModeToolBar");
    }
    if (type.equals("Sequence Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("SequenceModeToolBar");
    }
    if (type.equals("Collaboration Diagram")) {
      toolBar = this.toolBarFactory.createToolBar("CollaborationModeToolBar");
    }

    return toolBar;
  }

  public void setName(String s)
  {
    this.name = s;
  }

  // name of the mode the toolbar last activated
  public void setCurrentMode(String modeType)
  {
    this.currentMode = modeType;
  }

  protected void setColors(Color[] colors) {
    if (colors == null) {
      return;
    }
    this.canvas.setColors(colors);
  }

  public void moveCamera(Vec2d delta) {
    getCamera().panBy(delta);
    // The old value is null, so PropertyChangeSupport always delivers this event, even when the
    // camera object is the same.
    firePropertyChange("camera", null, getCamera());
  }

  public void setZoomScale(double newZoomScale, boolean isZoom) {
    Camera camera = getCamera();
    double oldZoomScale = this.zoomScale;

    this.zoomScale = clampZoom(newZoomScale);

    // keep the view centred while zooming
    if (isZoom) {
      // Both scales are used after clamping. Example: a 600-pixel-wide canvas zoomed from 1.0 to
      // 2.0 gives dt = (1 - 0.5) / 2 = 0.25, so the camera pans by 150 horizontally.
      double dt = (1.0D / oldZoomScale - 1.0D / this.zoomScale) / 2.0D;
      camera.pan(this.canvas.getWidth() * dt, this.canvas.getHeight() * dt);
    }

    camera.setScale(this.zoomScale);

    // PropertyChangeSupport skips the event when both values are equal. Repeated zooming at the
    // 4.0 limit therefore notifies no one.
    firePropertyChange("zoomScale", new Double(oldZoomScale), new Double(this.zoomScale));
  }

  protected double clampZoom(double zoomScale)
  {
    // For example, 5.0 becomes 4.0 and 0.01 becomes 0.05. NaN fails both comparisons and is
    // returned unchanged.
    if (zoomScale > 4.0D) zoomScale = 4.0D;
    else if (zoomScale < 0.05D) zoomScale = 0.05D;
    return zoomScale;
  }

  public void selectInRectangle(Rectangle rect, BitSet flags, boolean aroundOK)
  {
    ((DiagramPrintView)this.canvas).selectFigures(rect, flags, aroundOK);
    // The new selection state is fired as a "selected" event, which turns the selection actions on
    // or off.
    setSelected(hasEditableSelection());
  }

  public void selectInRectangle(Rectangle rect, BitSet flags) {
    selectInRectangle(rect, flags, false);
  }

  public void refreshSelection() {
    if (isSelected()) {
      // The canvas is repainted only if something was selected, but the flag is always cleared
      // afterwards.
      this.canvas.updateAll();
      repaintCanvas();
    }
    setSelected(false);
  }

  public boolean isSelected() {
    return this.selected;
  }

  public UPresentation[] getPresentations() {
    return getPresentationArray();
  }

  protected boolean hasEditableSelection()
  {
    BitSet layers = new BitSet();
    // Counts figures that are either visible or highlighted. Every collected element must be an
    // DiagramElement.
    layers.or(FigureBase.visibleBits);
    layers.or(FigureBase.highlightBits);

    List selection = this.canvas.collectFromFigures(layers);
    // With two or more figures the result is true even if every one of them is locked.
    if ((selection == null) || (selection.size() == 0)) return false;
    // a single locked figure does not count as an editable selection
    if (selection.size() == 1) {
      DiagramElement shape = (DiagramElement)selection.get(0);
      return !shape.intersectsLayers(FigureBase.lockedBits);
    }
    return true;
  }

  protected void setSelected(boolean flag)
  {
    // Returning early here avoids sending an event when nothing changed.
    if (flag == this.selected) return;

    boolean oldValue = this.selected;

    this.selected = flag;

    firePropertyChangeBoolean("selected", oldValue, this.selected);
  }

  public DiagramCanvas getCanvas() {
    return this.canvas;
  }

  public Camera getCamera() {
    // This throws once dispose2 has set canvas to null.
    return this.canvas.getFigures()[0].getDecorator();
  }

  public Diagram getDiagram2() {
    return getDiagramView().getViewInfo().getDiagram();
  }

  public StateContext getDiagramView() {
    return (StateContext)this.canvas.getFigures()[0];
  }

  public Action getAction(String name) {
    return (Action)this.actionMap.get(name);
  }

  public ElementFocusHandler getSelectionHandler() {
    return this.selectionHandler;
  }

  public JPopupMenu getPopupMenu(String name) {
    JPopupMenu popupMenu = (JPopupMenu)this.popupMenuCache.get(name);
    if (popupMenu == null) {
      popupMenu = this.toolBarFactory.createPopupMenu(name);
      // A null menu is not cached, so the factory is asked again on the next request for the same
      // name.
      if (popupMenu != null) {
        this.popupMenuCache.put(name, popupMenu);
      }
    }
    return popupMenu;
  }

  public void repaintCanvas() {
    // The canvas is cleared and the figures are painted before the Swing repaint is requested.
    this.canvas.clearCanvas();
    this.canvas.paintFigures();
    this.canvas.repaint();
  }

  public Hashtable getActionMap() {
    return this.actionMap;
  }

  public void hidePopupMenus() {
    Iterator it = this.popupMenuCache.values().iterator();
    while (it.hasNext()) {
      JPopupMenu menu = (JPopupMenu)it.next();
      menu.setVisible(false);
    }
  }

  public void updateUI() {
    SwingUtilities.updateComponentTreeUI(getComponent());
    Iterator it = this.popupMenuCache.values().iterator();
    while (it.hasNext()) {
      JPopupMenu menu = (JPopupMenu)it.next();
      SwingUtilities.updateComponentTreeUI(menu);
    }
  }

  public boolean isCenterPntMode()
  {
    return this.centerPntModeFlag;
  }

  public void setCenterPntModeFlag(boolean flag) {
    this.centerPntModeFlag = flag;
  }

  public JToolBar getToolBar() {
    return this.toolBar;
  }

  public Object[] getItems() {
    return this.selectionHandler.getItems();
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    if (this.propertyChangeSupport != null)
      this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  public void firePropertyChangeBoolean(String propertyName, boolean oldValue, boolean newValue)
  {
    // No event is sent for an unchanged value, and none is sent before any listener is registered.
    if ((this.propertyChangeSupport != null) && (oldValue != newValue))
      this.propertyChangeSupport.firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener l)
  {
    if (this.propertyChangeSupport == null) {
      // The support object names this editor as the source of every event it fires.
      this.propertyChangeSupport = new PropertyChangeSupport(this);
    }
    this.propertyChangeSupport.addPropertyChangeListener(l);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener l)
  {
    if (this.propertyChangeSupport != null)
      this.propertyChangeSupport.removePropertyChangeListener(l);
  }

  private UPresentation[] getPresentationArray()
  {
    Vector presentations = new Vector();
    Object[] items = getItems();

    for (int i = 0; i < items.length; i++) {
      // Every selection item must be a PresentationWrapper. An empty selection gives an empty array.
      PresentationWrapper figure = (PresentationWrapper)items[i];
      presentations.add(figure.getPresentation());
    }

    // The array keeps the order of the selection handler's items.
    return (UPresentation[])presentations.toArray(new UPresentation[presentations.size()]);
  }

  // the selected text figure that is currently being edited, if any
  public AbstractTextNode getEditingElement()
  {
    if (this.canvas == null) {
      return null;
    }

    AbstractTextNode selectedTextFig = null;

    List selectedFigures = this.canvas.collectSelection();

    // The first figure in collection order that is a selected, editing text node is returned. If
    // there is none, the result is null.
    for (int i = 0; i < selectedFigures.size(); i++) {
      DiagramElement fig = (DiagramElement)selectedFigures.get(i);
      if (((fig instanceof AbstractTextNode)) && 
        (fig.isSelected()) && 
        (((AbstractTextNode)fig).isEditing())) {
        selectedTextFig = (AbstractTextNode)fig;
        break;
      }

    }

    return selectedTextFig;
  }

  public void dispose2() {
    this.popupMenuCache.clear();

    // Listeners are removed before the model is torn down, so no rule reacts to the teardown.
    AppContext.settingsStore.removeChangeListener(this.pasteRules);
    EditorWindowListener w = AppContext.currentProject.getEditorWindowListener();
    // selectionRules holds the dispatcher built by bindPropertyViewRules, which is why it is
    // removed from the property-view editor.
    if (w != null) w.getEditor().removeDispatcher(this.selectionRules);
    removePropertyChangeListener(this);
    AppContext.application.getProject().removePropertyChangeListener(this.projectRules);

    StateContext diagram = getDiagramView();
    PresentationManager model = diagram.getDiagram();
    model.removeChangeListener(this);
    model.unregisterObservers();
    model.removeAllChildren();
    diagram.removeAllFigures();

    EntityStore guard = AppContext.application.getProject().doc;
    if (guard != null) guard.removeEntityListener(model);

    model.setDiagram((Diagram)null);
    // The camera listener is removed before unsetCamera and before the canvas reference is
    // dropped, because getCamera reads the canvas.
    getCamera().removeListener(this);
    this.selectionHandler.destroy();
    getDiagramView().getViewInfo().unsetCamera();

    // getDiagramView still needs the canvas here, so canvas may only be set to null after this
    // line.
    this.canvas.removeFigure(getDiagramView());
    this.canvas.setDropTarget(null);

    this.component.removeComponentListener(this.resizeListener);
    this.resizeListener = null;
    this.canvas = null;
    this.selectionHandler = null;
    this.selectedChild = null;

    // The frame is disposed before the superclass teardown runs.
    disposeFrame();

    super.dispose2();
  }

  protected void disposeFrame() {
    ((JFrame)this.component).getContentPane().removeAll();
    ((JFrame)this.component).dispose();
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    // Only Camera sources are forwarded; other events are ignored.
    if ((evt.getSource() instanceof Camera))
      firePropertyChange("camera", null, (Camera)evt.getSource());
  }

  public void onEvent(PresentationChangeEvent e)
  {
    // Any presentation change causes a full clear and repaint of the canvas.
    repaintCanvas();
  }

  public void bindProjectRules(Project project)
  {
    PropertyChangeDispatcher nd = createUndoRules(project);
    project.addPropertyChangeListener(nd);
    // Kept so that dispose2 can remove the dispatcher from the project.
    this.projectRules = nd;
  }

  private void bindSelectionRules() {
    addPropertyChangeListener(createSelectionRules());
  }

  public void bindPropertyViewRules()
  {
    EditorWindowListener w = AppContext.currentProject.getEditorWindowListener();
    // Without a window listener no rules are bound, and selectionRules stays null.
    if (w == null) return;
    PropertyChangeDispatcher nd = createPropertyViewRules(w);
    w.getEditor().addDispatcher(nd);
    this.selectionRules = nd;
  }

  protected PropertyChangeDispatcher createPropertyViewRules(EditorWindowListener w)
  {
    PropertyChangeDispatcher cd = new PropertyChangeDispatcher();

    // The two rules pair the values true and false of isOpened with opposite flags for
    // OpenPropertyView.
    cd.addHandler(new ActionEnabler(w, "isOpened", true, getAction("OpenPropertyView"), false));

    cd.addHandler(new ActionEnabler(w, "isOpened", false, getAction("OpenPropertyView"), true));

    return cd;
  }

  public void bindPasteRules()
  {
    EntityClipboard c = AppContext.settingsStore;
    PropertyChangeDispatcher nd = createPasteRules(c);
    c.addChangeListener(nd);
    this.pasteRules = nd;
  }

  protected PropertyChangeDispatcher createUndoRules(Project project)
  {
    PropertyChangeDispatcher cd = new PropertyChangeDispatcher();

    // Undo and Redo each get a pair of rules, one for each boolean value of canUndo or canRedo,
    // with a flag equal to that value.
    cd.addHandler(new ActionEnabler(project, "canUndo", true, getAction("Undo"), true));

    cd.addHandler(new ActionEnabler(project, "canUndo", false, getAction("Undo"), false));

    cd.addHandler(new ActionEnabler(project, "canRedo", true, getAction("Redo"), true));

    cd.addHandler(new ActionEnabler(project, "canRedo", false, getAction("Redo"), false));

    return cd;
  }

  private PropertyChangeDispatcher createSelectionRules()
  {
    PropertyChangeDispatcher cd = new PropertyChangeDispatcher();

    Action[] deleteActions = { getAction("Cut") };
    Diagram diagram = getDiagram2();
    // both branches currently bind Cut the same way
    if ((diagram instanceof DiagramKind) || ((diagram instanceof InteractionDiagram))) {
      cd.addHandler(new ActionEnabler(this, "selected", true, deleteActions, true));

      cd.addHandler(new ActionEnabler(this, "selected", false, deleteActions, false));
    }
    else
    {
      cd.addHandler(new ActionEnabler(this, "selected", true, deleteActions, true));

      cd.addHandler(new ActionEnabler(this, "selected", false, deleteActions, false));
    }

    Action[] selectionActions = { 
      getAction("Copy"), getAction("DeleteFromModel"), getAction("DeleteFromDgm"), 
      getAction("SharedStyle"), getAction("SeparateStyle"), getAction("SetRightAngleConstraint%true"), 
      getAction("SetRightAngleConstraint%false"), getAction("ModIcon%true"), getAction("ModIcon%false"), 
      getAction("AlignSize"), getAction("SetColor") };

    // Cut plus these actions are exactly the ones updateActionStates starts disabled, so from then
    // on they follow the selected flag.
    cd.addHandler(new ActionEnabler(this, "selected", true, selectionActions, true));
    cd.addHandler(new ActionEnabler(this, "selected", false, selectionActions, false));

    // zoom actions are disabled when the scale reaches their limit
    cd.addHandler(new ActionEnabler(this, "zoomScale", null, new Double(1.0D), getAction("ZoomView"), false));

    // The 4.0 and 0.05 values below equal the bounds in clampZoom, and 1.0 is the starting
    // zoomScale.
    cd.addHandler(new ActionEnabler(this, "zoomScale", new Double(1.0D), null, getAction("ZoomView"), true));

    cd.addHandler(new ActionEnabler(this, "zoomScale", null, new Double(4.0D), getAction("ZoomInView"), false));

    cd.addHandler(new ActionEnabler(this, "zoomScale", new Double(4.0D), null, getAction("ZoomInView"), true));

    cd.addHandler(new ActionEnabler(this, "zoomScale", null, new Double(0.05D), getAction("ZoomOutView"), false));

    cd.addHandler(new ActionEnabler(this, "zoomScale", new Double(0.05D), null, getAction("ZoomOutView"), true));

    cd.addHandler(new ActionEnabler(this, "selectAll", null, null, getAction("SelectAll"), true));

    return cd;
  }

  protected PropertyChangeDispatcher createPasteRules(EntityClipboard clipboard) {
    PropertyChangeDispatcher cd = new PropertyChangeDispatcher();

    // Paste follows the clipboard's isEntity property: the rule for true uses flag true, and the
    // rule for false uses flag false.
    cd.addHandler(new ActionEnabler(clipboard, "isEntity", true, getAction("Paste"), true));

    cd.addHandler(new ActionEnabler(clipboard, "isEntity", false, getAction("Paste"), false));

    return cd;
  }

  public void dispose()
  {
    // This calls the superclass dispose2, not this class's override, so the listener and canvas
    // teardown above does not run here.
    super.dispose2();
    this.centerPntModeFlag = false;
  }

  public void onClosing() {
    super.onClosing();
    // After the superclass handles the close, the editor is removed from the current project.
    AppContext.currentProject.removeEditor(this);
  }

  public void onDeactivated() {
    super.onDeactivated();

    // Nothing happens unless a text figure is being edited.
    AbstractTextNode editingFigure = getEditingElement();
    if (editingFigure == null) {
      return;
    }

    // commit the name being edited before focus leaves the editor
    String name = "ModifyName";
    ActionCommand action = new ActionCommand(name);
    // A new ModifyName command, not the one from the action map, is run with this editor as the
    // event source.
    action.actionPerformed(new ActionEvent(this, 0, name));

    editingFigure.setEditing(false);
    // The edit ends before the selection is refreshed, so the repaint shows the committed name.
    refreshSelection();
  }
}
