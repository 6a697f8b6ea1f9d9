/*
 * Creates a simple state in a statechart diagram from a presentation prepared by the caller,
 * normally CreateSimpleStateMode. The caller sets the presentation, diagram and continuous flag,
 * and may set a name, before perform runs. perform does all model changes in one document
 * transaction. It creates the state, names it, registers and links the presentation, places the
 * state in a composite state, and validates it. Any failure rolls the transaction back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.SimpleState;
import unnamed.SimpleStateFactory;
import unnamed.StateBuilder;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.Vertex;

/**
 * 単純状態作成コマンド
 */
public class CreateSimpleStateCommand extends Command{

    /**
     * Must be a RectPresentation and a JomtPresentation, because perform casts it to both.
     */
    private UPresentation presentation;
    /**
     * 作成するdiagram
     */
    private Diagram diagram;
    /**
     * No setter is shown; when null, perform fills it with the composite state found under the
     * presentation's location and keeps that value for later calls on this instance.
     */
    private CompositeState parent = null;
    /**
     * Optional explicit name; null selects the counter-based default.
     */
    private String name = null;
    /**
     * Passed to the main toolbar after a commit to decide whether the creation tool stays active.
     */
    private boolean continuous = false;

    /**
     * 作成するプレゼンテーションをセットする。
     *
     * @param _presentation 作成するプレゼンテーション
     */
    public void setPresentation(UPresentation _presentation){
        presentation = _presentation;
    }

    /**
     * 作成する状態の名前を指定する
     * @param _name 作成する状態の名前
     */
    public void setName(String _name) {
        name = _name;
    }

    /**
     * 作成するdiagramをセットする。
     * @param _diagram Diagram
     */
    public void setDiagram(Diagram _diagram) {
        diagram = _diagram;
    }

    /**
     * 状態のcontinuousモードをセットする。
     * @param _continuous boolean
     */
    public void setContinuous(boolean _continuous) {
        continuous = _continuous;
    }

    /**
     * 単純状態を作成する。
     */
    public void perform() {

        // アプリのプロジェクトを得る。
        Project pj =  AppContext.application.getProject();
        // アプリのプロジェクトが持っているdoc
        EntityStore doc = pj.doc;

        // A missing presentation, document or diagram returns before any transaction starts, so
        // nothing needs rolling back.
        try{
            if( presentation==null ||
                doc==null ||
                diagram==null)
            {
                return;
            }
            // doc のトランザクションを開始する。
            doc.startTransaction();

            // StateLinkerのインスタンスを生成する。
            StateLinker stateLinker =
                new StateLinker(doc, diagram);

            // SimpleStateFactoryのインスタンスを生成する。
            SimpleStateFactory factory =
                new SimpleStateFactory(doc);

            // SimpleStateオブジェクトを生成する。
            SimpleState state = factory.createSimpleState();

            // Only diagrams that carry a state machine can hold a state; for any other diagram the
            // transaction that was already started is rolled back and nothing is kept.
            if(diagram instanceof DiagramKind){

                //名前は各オブジェクトに管理されれた通し番号をつける。
                String stateName = null;
                // An explicit name wins, and the project counter is left unchanged in that case.
                if (name != null) {
                    stateName = name;
                } else {
                    StringBuffer sb = new StringBuffer();
                    // With simpleStateNum at 7 the state is named "SimpleState7" and the counter
                    // becomes 8.
                    sb.append("SimpleState")    //$NON-NLS-1$
                      .append(pj.simpleStateNum++);
                    stateName = sb.toString();
                }


                // 名前をセットする。
                factory.setName(stateName);

                // doc にPresentationを追加する。
                doc.addEntity(presentation);


                // StateLinkerのlinkを呼び化ことで、
                // presentationとmodelを結合する。
                stateLinker.addPresentation(presentation,state);

                // 色つける
                ((RectPresentation)presentation).setBodyColorWithDefault();

                // container に要素を構成させる。
                // Without a given parent, the state goes into the composite state under it, or the top.
                if (parent == null) {
                    // The lookup uses the presentation's location in model coordinates, so
                    // setLocation must have been called on it before perform.
                    parent = StateFinder.findStateAt((DiagramKind) diagram,
                            ((JomtPresentation) presentation).getLocation());
                }
                // The vertex is added to the resolved parent only after the presentation is
                // linked, so the state exists both in the diagram and in the state hierarchy
                // before validation.
                new StateBuilder(doc, parent).addVertex((Vertex) state);

                // diagramの要素を正当にする。
                state.ensureWellFormed();

                // doc のトランザクションを終了する。
                doc.commitTransaction();

                // Runs only after a successful commit; a failed creation leaves the toolbar lock
                // unchanged.
                AppContext.mainToolbar.updateLockState(continuous);
            } else {
                doc.rollbackTransaction();
            }
        } catch (UMLSemanticsException e) {

                // Semantic violations are logged by message only, while other exception types
                // below go to ErrorHandler.handle; each path rolls back the transaction.
                ErrorHandler.log(ErrorHandler.category, e.getMessage());
                doc.rollbackTransaction();
        } catch (BadTransactionException badTransaction) {

            ErrorHandler.handle(badTransaction);
            doc.rollbackTransaction();

        }catch (IllegalModelTypeException ite) {

            ErrorHandler.handle(ite);
            doc.rollbackTransaction();
        }
        catch (Exception e) {
            ErrorHandler.handle(e);
            doc.rollbackTransaction();
        }
    }

}
