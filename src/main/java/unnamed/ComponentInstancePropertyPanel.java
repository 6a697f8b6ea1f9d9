/*
 * Edits a ComponentInstance through a Swing form of name, component, stereotype and definition,
 * and turns the edits back into ModelParameters requests. buildComponents lays out the form, and
 * updateView refills every field from the element. It rebuilds the component list through
 * reloadComponentList and the stereotype list from the fixed standard names plus the element's
 * first stereotype. getChoices reads the fields back as one MODIFY request for the instance and at
 * most one ADD, MODIFY or DELETE request for its first stereotype. Building and refilling both run
 * between setEditorsEnabled(false) and setEditorsEnabled(true).
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ComponentInstancePropertyPanel extends ModelElementPanel {

	protected TextField nameField = null;
	protected ModelUpdateComboBox stereotypeField = null;
	protected ModelUpdateComboBox componentField = null;
	protected MultiLineTextArea definitionArea = null;
	/**
	 * Names always offered in the stereotype box; updateView also checks against them so the
	 * element's own stereotype is not listed twice when it is one of these.
	 */
	private static final String[] standardStereotypes =
		new String[] {
			"actor",
			"boundary",
			"control",
			"entity",
			"interface",
		};

	protected void buildComponents() {
		setEditorsEnabled(false);
		JPanel panel = new JPanel(new BorderLayout());

		JPanel northPanel = new JPanel();
		FormLayout layout = new FormLayout();
		northPanel.setLayout(layout);

		// name
		nameField = new TextField(10);
		addLabeledRow(northPanel, layout, "Name", nameField);

		// component
		componentField = new ModelUpdateComboBox();
		// NONE is the first item, and createModelParameters sends it whenever the selection is not
		// a Component2 that the current document contains.
		componentField.addItem(ComponentInstanceCreator.NONE);
		addModelTypeItems(componentField);
		componentField.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		componentField.setBackground(Color.white);
		addLabeledRow(northPanel, layout, "Component", componentField);

		JButton componentPropertyButton = new JButton(getLocalizedString("Property"));
		componentPropertyButton.setToolTipText(getLocalizedString("Property.BaseComponent.Tooltip"));
		componentPropertyButton.addActionListener(
				new ActionCommand("OpenComponentPropertyView"));
		JButton newComponentButton = new JButton(getLocalizedString("New"));
		newComponentButton.setToolTipText(getLocalizedString("New.BaseComponent.Tooltip"));
		newComponentButton.addActionListener(
				new ActionCommand("OpenNewComponentPropertyView"));

		JPanel propertyButtonPanel = new JPanel(new GridLayout(1, 0));
		propertyButtonPanel.add(componentPropertyButton);
		propertyButtonPanel.add(newComponentButton);
		// The empty label takes the first slot of this row in place of a caption, and the button
		// pair is added after it as the second.
		JLabel propertyButton = new JLabel("");
		layout.addComponent(propertyButton, 1, false);
		northPanel.add(propertyButton);
		layout.addComponent(propertyButtonPanel, 2, true);
		northPanel.add(propertyButtonPanel);

		// stereotype
		stereotypeField = new ModelUpdateComboBox();
		stereotypeField.setBackground(Color.white);
		stereotypeField.setEditable(true);
		// The box is editable so a name outside the list can be typed; createStereotypeParameters
		// reads the editor's text rather than the selected item.
		stereotypeField
				.getEditor()
				.getEditorComponent()
				.addKeyListener(
						new ComboBoxKeyFilter(stereotypeField));
		addLabeledRow(northPanel, layout, "Stereotype", stereotypeField);

		// definition
		addLabeledRow(northPanel, layout, "Definition", null);

		panel.add("North", northPanel);
		definitionArea = new MultiLineTextArea();
		panel.add("Center", new JScrollPane(definitionArea));
		add(panel);

		setEditorsEnabled(true);
	}

	public void updateView() {
		initialize();
		setEditorsEnabled(false);

		// The list is rebuilt before the selection below, so the classifier being selected is one
		// of the freshly added items.
		reloadComponentList();

		ComponentInstanceCreator creator =
			new ComponentInstanceCreator(null, (ComponentInstance) element);

		nameField.setText(creator.getName());
		List allClassifiers = ((ComponentInstance) element).getAllClassifiers();
		// No classifier selects NONE. A first classifier that is not a Component2 leaves the
		// selection as reloadComponentList left it.
		if ((allClassifiers == null) || (allClassifiers.size() == 0)) {
			componentField.setSelectedItem(ComponentInstanceCreator.NONE);
		} else {
			Object clf = allClassifiers.get(0);
			if (clf != null && (clf instanceof Component2)) {
				Component2 component = (Component2) clf;
				componentField.setSelectedItem(component);
			}
		}
		definitionArea.setText(creator.getDefinition());

		// The stereotype items are rebuilt on each update. For example, with no stereotype the
		// list is the five standard names followed by an empty entry, and the empty entry is
		// selected.
		stereotypeField.removeAllItems();
		for (int i = 0; i < standardStereotypes.length; i++) {
			stereotypeField.addItem(standardStereotypes[i]);
		}

		List stereotypes = ((ComponentInstance) element).getStereotypes();
		if ((stereotypes == null) || (stereotypes.size() == 0)) {
			stereotypeField.addItem("");
			stereotypeField.setSelectedItem("");
		} else {
			ExtensibleElement stereotypeModel =
				(ExtensibleElement) stereotypes.get(0);

			StereotypeEditor stereotype =
				new StereotypeEditor(null, stereotypeModel);

			// A stereotype named entity only selects the existing item, while a name outside the
			// five is appended as a sixth item before it is selected.
			boolean found = false;
			for (int i = 0; i < standardStereotypes.length; i++) {
				if (standardStereotypes[i].equals(stereotype.getName())) {
					found = true;
					break;
				}
			}
			if (!found) {
				stereotypeField.addItem(stereotype.getName());
			}
			stereotypeField.setSelectedItem(stereotype.getName());
		}

		setEditorsEnabled(true);
	}

	public void reloadComponentList() {
		Component2 clf = null;
		List allClassifiers = ((ComponentInstance) element).getAllClassifiers();
		if ((allClassifiers != null) && (allClassifiers.size() != 0)) {
			Object substance = allClassifiers.get(0);
			if (substance != null && (substance instanceof Component2)) {
				clf = (Component2) substance;
			}
		}

		componentField.removeAllItems();
		componentField.addItem(ComponentInstanceCreator.NONE);
		addModelTypeItems(componentField);
		if (clf != null) {
			componentField.setSelectedItem(clf);
		}
		componentField.doLayout();
	}

	public String getTitle() {
		return getLocalizedString("Base");
	}

	public List getChoices() {
		List result = new ArrayList();
		result.add(createModelParameters());

		ModelParameters para = createStereotypeParameters();
		if (para != null) {
			result.add(para);
		}

		return result;
	}

	/**
	 * Always a MODIFY request on the element. The component goes under c19 as a one-element
	 * Vector: the chosen Component2 only if the current document still contains it, and NONE
	 * otherwise.
	 */
	protected ModelParameters createModelParameters() {
		ModelParameters parameters =
			new ModelParameters(
					element,
					ModelParameters.MODIFY,
					ComponentInstance.class);

		// name
		if (nameField.getText() != null) {
			parameters.put("n0", nameField.getText());
		}
		// component
		Object obj = componentField.getSelectedItem();
		Vector clfs = new Vector();
		if (obj instanceof Component2) {
			if (ModelElementPanel.getCurrentDocument().contains((Component2) obj)) {
				clfs.add(0, obj);
				parameters.put("c19", clfs);
			} else {
				clfs.add(0, ComponentInstanceCreator.NONE);
				parameters.put("c19", clfs);
			}
		} else {
			clfs.add(0, ComponentInstanceCreator.NONE);
			parameters.put("c19", clfs);
		}
		// definition
		if (definitionArea.getText() != null) {
			parameters.put("d0", definitionArea.getText());
		}

		return parameters;
	}

	/**
	 * The outcome depends on the element's first stereotype and the editor text. No stereotype
	 * with text gives ADD, with the element under e2; a stereotype with text gives MODIFY; a
	 * stereotype with empty text gives DELETE. No stereotype with empty text gives null, which
	 * getChoices leaves out. Any request also carries the editor text under n0.
	 */
	protected ModelParameters createStereotypeParameters() {
		ModelParameters parameters = null;

		List stereotypes = element.getStereotypes();
		if (stereotypes == null) {
			Logger.reportImpossibleAction();
		}
		if (stereotypes.size() == 0) {
			// The editor's item is the text currently in the box, so a name that was typed but not
			// chosen from the list still counts.
			String stereotypeString = (String)stereotypeField.getEditor().getItem();
			if (stereotypeString != null && !stereotypeString.equals("")) {
				parameters =
					new ModelParameters(
							null,
							ModelParameters.ADD,
							ExtensibleElement.class);
				parameters.put("e2", element);
			}
		} else {
			ExtensibleElement stereotype = (ExtensibleElement) stereotypes.get(0);
			String stereotypeString = (String) stereotypeField.getEditor().getItem();
			if (stereotypeString != null && !stereotypeString.equals("")) {

				parameters =
					new ModelParameters(
							stereotype,
							ModelParameters.MODIFY,
							ExtensibleElement.class);
			} else {
				parameters =
					new ModelParameters(
							stereotype,
							ModelParameters.DELETE,
							ExtensibleElement.class);
			}
		}

		if (parameters != null) {
			parameters.put("n0", (String) stereotypeField.getEditor().getItem());
		}
		return parameters;
	}

	/**
	 * Fills the box from the current document's sorted elements for this instance; each is cast to
	 * Classifier, so that list must hold only Classifiers.
	 */
	public void addModelTypeItems(JComboBox cbx) {
		List ele = getCurrentDocument().getSortedElementsFor((ComponentInstance) element);
		for (Iterator it = ele.iterator(); it.hasNext();) {
			cbx.addItem((Classifier) it.next());
		}

		// A small minimum size lets the layout shrink the box below the width of its longest item.
		cbx.setMinimumSize(new Dimension(20, 5));
	}

	public void setSelectedComponent(Component2 component) {
		componentField.setSelectedItem(component);
	}

	/**
	 * Returns null for NONE or for any other selection that is not a Component2.
	 */
	public Classifier getSelectedComponent() {
		Object obj = componentField.getSelectedItem();
		if (obj instanceof Component2) {
			return (Classifier) obj;
		} else {
			return null;
		}
	}
}
