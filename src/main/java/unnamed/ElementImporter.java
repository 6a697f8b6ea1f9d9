/*
 * Turns two tables of qualified names from the string store into model relations for one
 * classifier. prepare passes the column table to importClassifiersFrom, which adds a
 * generalization for each row, and the group table to importRelations, which adds a usage for each
 * row; a null table is skipped. In each row the last entry is the simple name, and the result of
 * resolveQualifiedName is used as the namespace path, which is found or created before the
 * classifier is resolved.
 */
package unnamed;

import java.util.List;

public class ElementImporter extends ClassifierResolver {
    private Classifier classifier;

    public ElementImporter(Classifier classifier, StringArrayStore importer) {
        super(classifier, importer);
        this.classifier = classifier;
    }

    public void prepare(U model, List owners) {
        String[][] classifiers = importer.getColumns();
        if (classifiers != null) {
            importClassifiersFrom(model, owners, classifiers);
        }

        String[][] relations = importer.getGroups();
        if (relations != null) {
            importRelations(model, owners, relations);
        }
    }

    /**
     * A row whose last entry equals this classifier's name is skipped, so for a classifier named
     * Order the row {pkg, Order} adds nothing. The resolved classifier is passed first to
     * createGeneralization, and each row must have at least one entry.
     */
    public void importClassifiersFrom(U model, List owners, String[][] classifiers) {
        for (int i = 0; i < classifiers.length; i++) {
            String[] route = classifiers[i];
            String[] roots = resolveQualifiedName(route);
            String fileName = route[route.length - 1];
            if (!classifier.getNameString().equals(fileName)) {
                Namespace resolvedPath = findOrCreateNamespace(model, owners, roots);
                Classifier elem1 = resolveClassifier(model, resolvedPath, route[route.length - 1]);
                new GeneralizationController(model).createGeneralization((GeneralizableElement) elem1, (GeneralizableElement) classifier);
            }
        }
    }

    /**
     * Creates a usage from this classifier to each resolved classifier, reusing one UsageEditor.
     * Rows naming this classifier are skipped.
     */
    public void importRelations(U model, List owners, String[][] relations) {
        UsageEditor usageElement = new UsageEditor(model);
        for (int i = 0; i < relations.length; i++) {
            String[] relation = relations[i];
            String[] pathFrom = resolveQualifiedName(relation);
            String fileName = relation[relation.length - 1];
            if (!classifier.getNameString().equals(fileName)) {
                Namespace resolvedPathFrom = findOrCreateNamespace(model, owners, pathFrom);
                Classifier to = resolveClassifierAlt(model, resolvedPathFrom, relation[relation.length - 1]);
                usageElement.createUsage((ModelElement2) classifier, (ModelElement2) to);
            }
        }
    }
}
