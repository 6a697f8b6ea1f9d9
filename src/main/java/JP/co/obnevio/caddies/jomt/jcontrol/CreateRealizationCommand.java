/*
 * Relation command whose model element is a usage, created through UsageEditor between the models
 * of the two connected presentations.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.UsageEditor;

public class CreateRealizationCommand extends CreateRelationCommand {

    /**
     * {@inheritDoc}
     * UsagePresentation に RealizationModel を適用させる
     * コマンドを実行する。
     * 
     * @param doc 編集対象となるストア。
     */
    protected ModelElement2 createRelation(EntityStore doc) {
    	// createUsage receives the target's model first and the source's model second.
    	ModelElement2 sourceClassifier =
                source.getModel();
        ModelElement2 targetClassifier =
                target.getModel();
        return new UsageEditor(doc)
                .createUsage(targetClassifier, sourceClassifier);
    }
}
