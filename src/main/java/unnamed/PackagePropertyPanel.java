/*
 * Edits a PackageElement's name, stereotype and definition and shows its namespace path in a
 * label. updateView loads name and definition from PackageEditor's property table through
 * setValues, which also fills the path label, and reads the element's first stereotype directly.
 * getChoices turns the form back into a MODIFY request for the package plus an optional request to
 * add, modify or delete that stereotype. The keys n0 and d0 are shared by the table that is read
 * and the parameters that are written.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PackagePropertyPanel extends ModelElementPanel {

	// ===================================================
	// = Fields
	// ===================================================
	protected JLabel packageLabel = null;
	protected TextField nameField = null;
	protected TextField stereotypeField = null;
	protected MultiLineTextArea definitionArea = null;

	// ===================================================
	// = Methods
	// ===================================================
	protected void buildComponents() {
		JPanel main = new JPanel(new BorderLayout());

		JPanel top = new JPanel();
		FormLayout fl = new FormLayout();
		top.setLayout(fl);

		packageLabel = new JLabel();
		addLabeledRow(top, fl, "Package", packageLabel);

		nameField = new TextField(10);
		addLabeledRow(top, fl, "Name", nameField);

		stereotypeField = new TextField();
		stereotypeField.setBackground(Color.white);
		addLabeledRow(top, fl, "Stereotype", stereotypeField);

		// This row is a label only; the definition area sits in a scroll pane in the center of
		// main, below the form.
		addLabeledRow(top, fl, "Definition", null);
		definitionArea = new MultiLineTextArea();
		JScrollPane ds = new JScrollPane(definitionArea);

		main.add("North", top);
		main.add("Center", ds);
		add(main);

	}

	public void updateView() {
		initialize();
		PackageEditor view = new PackageEditor(null,
			(PackageElement)element);
		setValues(view.getProperties());

		// Only the first stereotype is shown; a null or empty list leaves the field empty.
		List stereoList = element.getStereotypes();
		if (stereoList == null || stereoList.size() == 0) {
			stereotypeField.setText(""); // show nothing
		} else { // found a stereotype!
			ExtensibleElement stereo = (ExtensibleElement)stereoList.get(0);
			StereotypeEditor sl = new StereotypeEditor(null, stereo);
			stereotypeField.setText(sl.getName());
		}
	}

	// ===================================================
	// = ModelElementProperties
	// ===================================================
	/**
	 * @param values See ModelElementPanel
	 */
	public void setValues(Hashtable values) {
		String name = (String)values.get("n0");
		nameField.setText(name);

		// package
		String pathString = ModelElementPanel.getNamespacePath(element);
		// The tooltip repeats the full path, and the minimum size keeps the label at least 100
		// pixels wide and 10 high.
		packageLabel.setText(pathString);
		packageLabel.setToolTipText(pathString);
		int domainLabelMinimumWidth = 100;
		packageLabel.setMinimumSize(new Dimension(domainLabelMinimumWidth, 10));

		String de = (String)values.get("d0");
		definitionArea.setText(de);
	}

	public java.util.List getChoices() {
		java.util.List ret = new ArrayList();
		ModelParameters mdlParam = createParameters();
		if (mdlParam != null)
			ret.add(mdlParam);
		ModelParameters stereoParam = createStereotypeParameters();
		if (stereoParam != null)
			ret.add(stereoParam);
		return ret;
	}

	public String getTitle() {
		return ModelElementPanel.getLocalizedString("Base");
	}

	protected ModelParameters createParameters() {
		// Built even when both fields return null, so getChoices always includes this MODIFY
		// request.
		ModelParameters p =
			new ModelParameters(
				element,
				ModelParameters.MODIFY,
				PackageElement.class);
		String name = nameField.getText();
		if (name != null) {
			p.put("n0", name);
		}
		String de = definitionArea.getText();
		if (de != null) {
			p.put("d0", de);
		}
		return p;
	}

	protected ModelParameters createStereotypeParameters() {
		ModelParameters p = null;

		List stereoList = element.getStereotypes();
		if (stereoList == null) {
			Logger.logNullStereotypes();
		}
		// A null list is logged and then handled like an empty one, so non-empty text still
		// produces an ADD with the element under e2; empty text produces no request.
		if (stereoList == null || stereoList.size() == 0) { // add
			String name = stereotypeField.getText();
			if (name != null && !name.equals("")) {
				p = new ModelParameters(null, ModelParameters.ADD, ExtensibleElement.class);
				p.put("e2", element);
			}
		} else {// modify
			// Only the first stereotype is edited; non-empty text modifies it and empty text
			// deletes it.
			ExtensibleElement stereo = (ExtensibleElement) stereoList.get(0); // first one
			String name = stereotypeField.getText();
			if (name != null && !name.equals("")) {
				p = new ModelParameters(stereo, ModelParameters.MODIFY, ExtensibleElement.class);
			} else { // none
				p = new ModelParameters(stereo, ModelParameters.DELETE, ExtensibleElement.class);
			}
		}
		// Each request kind, DELETE included, carries the field text under n0.
		if (p != null)
			p.put("n0", stereotypeField.getText());
		return p;
	}

}
