/*
 * Copies the current diagram selection into the application's entity clipboard and puts a rendered
 * picture of the selection on the system clipboard. perform uses the presentations field, or the
 * editor's selection when that field is null. It adds shared groups, then applies a rule picked by
 * diagram type in expandByDiagramType that adds related elements or drops dangling ones. The
 * expanded array is written back to the presentations field, which renderImage reads for its
 * bounds, so the image step must come after expansion. Each expand or filter helper copies its
 * input into a list, works on presentations or on their model elements, and converts back with
 * toPresentationArray.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.BoundsHelper;
import unnamed.CollaborationDiagram;
import unnamed.CompositeState;
import unnamed.DiagramPrintView;
import unnamed.DiagramEditor;
import unnamed.EntityClipboard;
import unnamed.ImageTransferable;
import unnamed.Command;
import unnamed.CommunicationMessage;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.SequenceDiagram;
import unnamed.Vertex;
import unnamed.DiagramKind;
import unnamed.AppContext;
import unnamed.Transition;
import unnamed.ActivityDiagram;
import unnamed.Diagram;
import unnamed.Logger;
import unnamed.ErrorHandler;
import unnamed.U;

public class CopyCommand extends Command {

  /**
   * Selection to copy. When it is still null, perform fills it from the current editor. After
   * perform it holds the expanded selection that the picture is drawn from, so a later perform on
   * the same instance reuses it instead of asking the editor again.
   */
  protected UPresentation[] presentations = null;

  /**
   * Any exception raised along the way is passed to ErrorHandler.report instead of propagating. A
   * missing document or an empty selection ends the copy before the clipboard is touched.
   */
  public void perform() {
    try {

      U doc = AppContext.projectManager.getCurrentProject().doc;
      DiagramEditor editor = AppContext.currentProject.getCurrentEditor();
      Diagram diagram = editor.getDiagram2();
      if (doc == null) {
        return;
      }

      // A selection preset by a caller takes priority over the editor's current selection.
      if (presentations == null && editor != null) {
        presentations = editor.getPresentations();
      }
      if (presentations == null || presentations.length == 0) {
        // 何も選択対象の要素がなければキャンセル
        return;
      }
      ArrayList<Class> vClasses = new ArrayList<Class>();

      List<Object> presentationList = new ArrayList<Object>(Arrays.asList(presentations));
      presentationList.removeAll(vClasses);
      presentations = this.toPresentationArray(presentationList);

      // Groups are added before the diagram-specific expansion, so the expansion rules also see
      // any elements this step brings in.
      presentations = BoundsHelper.addSharedGroups(presentations);

      // ダイアグラムによってはコピー可能な要素が制限されるのでフィルタリング

      presentations = this.expandByDiagramType(diagram, presentations);

      EntityClipboard clip = AppContext.settingsStore;
      // The clipboard is tagged with the same diagram type string that expandByDiagramType
      // compares against.
      clip.setName(diagram.getDiagramType());
      clip.setKind(EntityClipboard.MODE_NONE);
      if (clip == null) {
        Logger.reportImpossibleActionFor(
        "CopyCommand#execute(): clipboard = null.");
        return;
      }
      // The entity contents are filled before the image is set, and both come from the same final
      // presentations array.
      this.fillClipboard(clip, presentations);
      clip.setSystemContents(this.createTransferable());
    } catch (Exception e) {
      ErrorHandler.report(e);
    }
  }
  /**
   * Replaces the clipboard's entities with this selection: the old contents are cleared first, so
   * an earlier copy is not merged in. The pruned array is then added in order.
   */
  private void fillClipboard(EntityClipboard clip,
    UPresentation[] presentations) {
    clip.clearEntities();
    UPresentation[] vec = BoundsHelper.pruneDanglingPresentations(presentations);
    for (int i = 0; i < vec.length; i++) {
      clip.addEntity(vec[i]);
    }
  }
  /**
   * Wraps the rendered picture so the system clipboard can offer it as an image.
   */
  private Transferable createTransferable() {
    Image img = this.renderImage();
    return new ImageTransferable(img);
  }

  /**
   * Paints the selection's bounding box, with a 10-unit margin on every side, onto a white ARGB
   * image. For example, bounds x=100, y=50, w=200, h=80 give left=90, top=40, width=220,
   * height=100, and so an image of 220 by 100.
   */
  private Image renderImage() {

    Rectangle2D bounds = BoundsHelper.getBounds(presentations);
    double left   = bounds.getX()      - 10;
    double top    = bounds.getY()      - 10;
    double width  = bounds.getWidth()  + 20;
    double height = bounds.getHeight() + 20;

    // The int casts truncate, so a width of 220.7 gives a 220-pixel image. The fill and the camera
    // use the same values.
    BufferedImage image = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D buffer = image.createGraphics();
    buffer.setColor(Color.WHITE);
    // The background is filled white so the ARGB image is not transparent where nothing is drawn.
    buffer.fillRect(0, 0, (int) width, (int) height);

    // The current editor's canvas is cast to DiagramPrintView. If it is another type, the
    // ClassCastException reaches the catch in perform.
    DiagramPrintView renderer = (DiagramPrintView)
    AppContext.currentProject.getCurrentEditor().getCanvas();

    // The clip rectangle covers the same padded model region that the camera is built from, so
    // only that region is painted.
    Rectangle2d clip = new Rectangle2d(left, top, width, height);

    renderer.paintForPrint(buffer,
      DiagramPrintView.createCamera(left, top, width, height),
        clip);

    return image;
  }

  /**
   * ダイアグラムによるコピー可能要素のフィルタリング、追加
   * @param diagram
   * @param presentations
   * @return UPresentation[]
   */

  protected UPresentation[] expandByDiagramType(Diagram diagram,
    UPresentation[] presentations) {

    UPresentation[] expandeds = null;

    // DiagramKind diagrams split into activity handling and state machine handling, and every
    // other DiagramKind takes the state machine branch. The class, use case, component and
    // deployment branches compare type strings exactly, so any other type string leaves the
    // selection unchanged.
    if (diagram instanceof DiagramKind) {  // Activity or StateMachine
      if (diagram instanceof ActivityDiagram) {
        expandeds  = this.expandActivitySelection(presentations);         // Activity Graph
      } else {
        expandeds  = this.expandStateMachineSelection(presentations);
      }

    } else if (diagram instanceof CollaborationDiagram) {   // Collaboration
      expandeds = this.filterLinks(presentations);

    } else if (diagram instanceof SequenceDiagram) {   // Sequence Diagram
      expandeds = this.expandStateSelection(presentations);

    } else if (diagram.getDiagramType().equals("Class Diagram")
      || diagram.getDiagramType().equals("UseCase Diagram")) {
      expandeds = this.expandClassifierSelection(presentations);  // Classifier Class Diagram, UseCaseDiagram

    } else if (diagram.getDiagramType().equals("Component Diagram")) {  //Component Diagram;
      expandeds = this.expandComponentSelection(presentations);

    } else if (diagram.getDiagramType().equals("Deployment Diagram")) {   // Deployment Diagram;
      expandeds = this.expandDeploymentSelection(presentations);

    } else {

      expandeds = presentations;
    }

    return expandeds;
  }

 /**
  * クラス図、ユース・ケース図からコピーする場合
  * @param presentations
  * @return
  */

  private UPresentation[] expandClassifierSelection(UPresentation[] presentations) {

    // Appends the nested sub-elements of each selected classifier, instance or package after the
    // original selection. Entries already present are skipped, and the original order is kept.
    ArrayList<Object> presentationList = new ArrayList<Object>(Arrays.asList(presentations));
    List sub = this.collectSubElements(presentationList);
    this.addAllAbsent(presentationList, sub);

    return this.toPresentationArray(presentationList);
  }

  /**
   * コンポーネント図からコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] expandComponentSelection(UPresentation[] presentations) {

    // Same steps as expandClassifierSelection, so component diagrams currently get the same
    // expansion.
    ArrayList<Object> presentationList = new ArrayList<Object>(Arrays.asList(presentations));
    List sub = this.collectSubElements(presentationList);
    this.addAllAbsent(presentationList, sub);

    return this.toPresentationArray(presentationList);
  }

  /**
   * 配置図からコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] expandDeploymentSelection(UPresentation[] presentations) {

    // Same steps as expandClassifierSelection, applied to deployment diagrams.
    ArrayList<Object> presentationList = new ArrayList<Object>(Arrays.asList(presentations));
    List sub = this.collectSubElements(presentationList);
    this.addAllAbsent(presentationList, sub);

    return this.toPresentationArray(presentationList);

  }

  /**
   *  List にある要素を list に加える。
   * @param list
   * @param push List
   */

  private void addAllAbsent(List list, List push) {

    // Appends each entry of push that list does not yet contain, using equals through contains.
    // Because list grows during the loop, repeats inside push are added once: list [A] with push
    // [B, A, B] becomes [A, B]. Each entry is cast to UPresentation, so a non-presentation entry
    // throws ClassCastException.
    for (Iterator i = push.iterator(); i.hasNext();) {
      UPresentation testObj = (UPresentation) i.next(); ;
      if (!list.contains(testObj)) {
        list.add(testObj);
      }
    }
  }
  /**
   * ClassifierPresentation からサブエレメントを集める。
   * @param list
   * @return List
   */

  private List collectSubElements(List list) {

    // Gathers getAllSubSubElements for each ClassifierPresentation, InstancePresentation or
    // PackagePresentation, testing the types in that order, with the first match winning. Other
    // presentations contribute nothing. The combined list may hold duplicates, which addAllAbsent
    // later skips.
    List collections = new ArrayList();

    for (Iterator i = list.iterator(); i.hasNext();) {
      UPresentation pe = (UPresentation) i.next();

      if (pe instanceof ClassifierPresentation) {
        ClassifierPresentation cp = (ClassifierPresentation) pe;
        collections.addAll(cp.getAllSubSubElements(new ArrayList<>()));

        } else if (pe instanceof InstancePresentation) {
        InstancePresentation ip = (InstancePresentation) pe;
        collections.addAll(ip.getAllSubSubElements(new ArrayList<>()));

        } else if (pe instanceof PackagePresentation) {
        PackagePresentation pp = (PackagePresentation) pe;
        collections.addAll(pp.getAllSubSubElements(new ArrayList<>()));
      }
    }
    return collections;
  }
  /**
   * シーケンス図からコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] expandStateSelection(UPresentation[] presentations) {

    // Sequence rules, in order: drop activations; drop messages and terminations whose sender or
    // receiver is not selected; drop return messages whose activator is not selected; add the end
    // presentations of the remaining messages; then remove duplicates.
    List<Object> list = new ArrayList<Object>(Arrays.asList(presentations));
    List<Object> toRemove = new ArrayList<Object>();
    List<Object> toAdd = new ArrayList<Object>();
    // Holds the non-null models of the original input array. Removals from list do not shrink it,
    // so a dropped presentation's model still counts as selected.
    List<Object> lifeLines = this.modelsOf(presentations);

    // ActivationPresentation を削除
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      // Activations are removed here and come back only when they are the target of a kept
      // message.
      if (up instanceof ActivationPresentation) {
        toRemove.add(up);
      }
    }
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      if (up instanceof MessagePresentation
        || up instanceof TerminationPresentation) {
        // The model of both message and termination presentations is cast to CommunicationMessage.
        CommunicationMessage rm = (CommunicationMessage) up.getModel();

        // 始点、終点のどちらかがコピー対象になければ、削除
        if (!lifeLines.contains(rm.getSender())
          || !lifeLines.contains(rm.getReceiver())) {
          toRemove.add(up);
        }
      }
    }
    // Removal waits until the scan has finished, so removing inside the index loop cannot shift
    // elements past the index and skip them.
    for (int i = 0; i < toRemove.size(); i++) {
      list.remove(toRemove.get(i));
    }

    // ReturnMessage は activator がコピー対象に無ければ削除
    lifeLines = this.modelsOf(presentations);
    toRemove.clear();
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      if (up instanceof MessagePresentation) {
        CommunicationMessage msg = (CommunicationMessage) up.getModel();
        // Only return messages are checked against their activator. Other messages passed the
        // sender and receiver check above.
        if (msg.isReturnMsg()) {
          if (!lifeLines.contains(msg.getActivator())) {
            toRemove.add(up);
          }
        }
      }
    }
    for (int i = 0; i < toRemove.size(); i++) {
      list.remove(toRemove.get(i));
    }

    // 端点となるライフラインの表現も選択要素に加える
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      if (up instanceof MessagePresentation) {
        MessagePresentation mp = (MessagePresentation) up;

        UPresentation sp = mp.getSourcePresentation();
        // Queued without a contains check; the final pass removes any duplicates.
        toAdd.add(sp);
        ActivationPresentation ap = (ActivationPresentation) mp.getTargetPresentation();
        toAdd.add(ap);
        if (mp.isDestroyMsgPresentation()) {
          if (!list.contains(ap.getRelatedTp())) {
            toAdd.add(ap.getRelatedTp());
           }
        }
      } else if (up instanceof TerminationPresentation) {

        // TerminationPresentation がコピー対象となった場合は、
        // その破壊メッセージの始点、終点も追加

        TerminationPresentation tp = (TerminationPresentation) up;
        // For a termination, the chain is related activation, then its incoming destroy message,
        // then that message's source and target. A null at either of the first two steps queues
        // nothing.
        ActivationPresentation myAp = tp.getRelatedAp();
        if (myAp != null) {

          MessagePresentation dstMp = myAp.getDestroyIncomeMessage();
          if (dstMp != null) {
            toAdd.add(dstMp);

            UPresentation tmp = dstMp.getSourcePresentation();

            if (!toAdd.contains(tmp) && !list.contains(tmp)) {
              toAdd.add(tmp);
            }

            UPresentation tmp2 = dstMp.getTargetPresentation();
            if (!toAdd.contains(tmp2) && !list.contains(tmp2)) {
              toAdd.add(tmp2);
            }
          }
        }
      } // TerminationPresentation 追加終了
    }
    // Entries are appended only after the scan, because the loop reads list.size() on each pass
    // and would otherwise also walk the new endpoints.
    for (int i = 0; i < toAdd.size(); i++) {
      list.add(toAdd.get(i));
    }

    // 重複要素の削除
    List<Object> vSelected = new ArrayList<Object>();
    // Keeps the first occurrence of each entry in its original order, so [M, L, L] becomes [M, L].
    for (int i = 0; i < list.size(); i++) {
      Object tmp = list.get(i);
      if (!vSelected.contains(tmp)) {
        vSelected.add(tmp);
      }
    }
    return this.toPresentationArray(vSelected);
  }
  /**
   * コラボレーション図からコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] filterLinks(UPresentation[] presentations) {
    // Collects every link and message to drop, so removal can happen after both scans.
    List<Object> links = new ArrayList<Object>();
    List<Object> list = new ArrayList<Object>(Arrays.asList(presentations));

    // A link is dropped unless both of its end presentations are in the selection.
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      if (up instanceof LinkPresentation) {
        LinkPresentation lp = (LinkPresentation) up;
        UPresentation msp = lp.getSourcePresentation();
        UPresentation mtp = lp.getTargetPresentation();
        if (!list.contains(msp) || !list.contains(mtp)) {
          links.add(up);
        }
      }
    }
    // A message is dropped when its link is not selected or was dropped above. This relies on the
    // link pass running first. For example, with objects A and link L selected but not object B, L
    // is dropped and then its message too.
    for (int i = 0; i < list.size(); i++) {
      UPresentation up = (UPresentation) list.get(i);
      if (up instanceof MessageCLPresentation) {
        LinkPresentation lp = ((MessageCLPresentation) up).getLinkPresentation();
        if (!list.contains(lp) || links.contains(lp)) {
          links.add(up);
        }
      }
    }
    for (int i = 0; i < links.size(); i++) {
      list.remove((UPresentation) links.get(i));
    }

    return this.toPresentationArray(list);
  }
  /**
   * アクティビティ・グラフからコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] expandActivitySelection(UPresentation[] presentations) {

    // vIter holds only the original models, while vModels grows as contents are added. Iterating
    // vIter means only originally selected partitions are expanded, not partitions found among
    // their contents.
    List<ModelElement2> vIter = new ArrayList<ModelElement2>();
    List<ModelElement2> vModels = new ArrayList<ModelElement2>();
    List<Object> list = new ArrayList<Object>(Arrays.asList(presentations));

    for (int i = 0; i < presentations.length; i++) {

      // Presentations without a model stay in the result but take no part in expansion.
      ModelElement2 re = presentations[i].getModel();
      if (re != null) {
        vIter.add(re);
        vModels.add(re);
      }
    }
    for (int i = 0; i < vIter.size(); i++) {
      ModelElement2 re = vIter.get(i);

      if (re == null || !(re instanceof Partition)) {
        continue;
      }
      Partition p = (Partition) re;
      // Each partition content element not yet known is recorded, and its first presentation is
      // appended.
      List contents = p.getContents();
      for (int j = 0; j < contents.size(); j++) {
        ModelElement2 reChild = (ModelElement2) contents.get(j);
        if (!vModels.contains(reChild)) {
          vModels.add(reChild);
          UPresentation up = (UPresentation)
            reChild.getPresentations().get(0);
          list.add(up);
         }
      }
    }
    // For each vertex among the models, an outgoing transition is added (its first presentation)
    // when getInternalTransitionInv is null, its target is also among the models, and it was not
    // selected itself. With states S1 and S2 selected, an unselected S1 to S2 transition is added;
    // with only S1, it is not.
    for (int i = 0; i < vModels.size(); i++) {

      ModelElement2 re = vModels.get(i);

      if (re == null || !(re instanceof Vertex)) {
        continue;
      }
      Vertex sm = (Vertex) re;
      List outgoings = sm.getOutgoings();
      for (int j = 0; j < outgoings.size(); j++) {
        Transition t = (Transition) outgoings.get(j);
        if (t.getInternalTransitionInv() == null) {
          if (vModels.contains(t.getTarget())) {
            if (!vModels.contains(t)) {
              UPresentation up = (UPresentation) t.getPresentations().get(0);
              list.add(up);
             }
          }
        }
      }
    }

    // 重複要素の削除
    List<Object> vSelected = new ArrayList<Object>();
    // Removes duplicates while keeping the first occurrence and the original order.
    for (int i = 0; i < list.size(); i++) {
      Object tmp = list.get(i);
      if (!vSelected.contains(tmp)) {
        vSelected.add(tmp);
      }
    }
    return this.toPresentationArray(vSelected);
  }

  /**
   * ステート・マシーン図からコピーする場合
   * @param presentations
   * @return
   */

  private UPresentation[] expandStateMachineSelection(UPresentation[] presentations) {

    // Works like expandActivitySelection, except that composite states contribute all their nested
    // vertices. No final duplicate pass runs here; additions are guarded only by the vModels
    // checks.
    List<ModelElement2> vIter = new ArrayList<ModelElement2>();
    List<ModelElement2> vModels = new ArrayList<ModelElement2>();
    List<Object> list = new ArrayList<Object>(Arrays.asList(presentations));

    for (int i = 0; i < presentations.length; i++) {

      ModelElement2 re = presentations[i].getModel();
      if (re != null) {
        vIter.add(re);
        vModels.add(re);
      }
    }

    for (int i = 0; i < vIter.size(); i++) {

      ModelElement2 re = vIter.get(i);
      if (re == null || !(re instanceof CompositeState)) {
        continue;
      }
      CompositeState cs = (CompositeState) re;

      // Collects the composite state's vertices at every nesting level. Each vertex not already
      // among the models adds its first presentation.
      List vStateMarkers = cs.getAllSubSubvertexes(new ArrayList<>());
      for (int j = 0; j < vStateMarkers.size(); j++) {
        Vertex re2 = (Vertex) vStateMarkers.get(j);
        if (!vModels.contains(re2)) {
          vModels.add(re2);
          UPresentation up = (UPresentation)re2.getPresentations().get(0);
          list.add(up);
        }
      }
    }

    // Same transition rule as the activity variant: the transition must not be internal, its
    // target must be selected or expanded, and it must not itself be selected.
    for (int i = 0; i < vModels.size(); i++) {
      ModelElement2 re = vModels.get(i);

      if (re == null || !(re instanceof Vertex)) {
        continue;
      }
      Vertex sm = (Vertex) re;
      List outgoings = sm.getOutgoings();
      for (int j = 0; j < outgoings.size(); j++) {
        Transition t = (Transition) outgoings.get(j);
        if (t.getInternalTransitionInv() == null) {
            if (vModels.contains(t.getTarget())) {
                if (!vModels.contains(t)) {
                    UPresentation up = (UPresentation) t.getPresentations().get(0);
                    list.add(up);
                 }
             }
        }
      }
    }
    return this.toPresentationArray(list);
  }
  /**
   * Casts each entry to UPresentation in list order; an empty list gives an empty array.
   */
  private UPresentation[] toPresentationArray(List list) {
    UPresentation[] vPresentations = new UPresentation[list.size()];
    for (int i = 0; i < list.size(); i++) {
       vPresentations[i] = (UPresentation) list.get(i);
    }
    return vPresentations;
  }
  /**
   * Returns the models of the given presentations in array order, skipping null models and keeping
   * duplicates.
   */
  private List modelsOf(UPresentation[] vPresentations) {

    List<Object> vModels = new ArrayList<Object>();
    for (int i = 0; i < vPresentations.length; i++) {
      ModelElement2 tmp = vPresentations[i].getModel();
      if (tmp != null) {
        vModels.add(tmp);
      }
    }

    return vModels;
  }
}
