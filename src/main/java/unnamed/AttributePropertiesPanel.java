/*
 * Edits one attribute through a form: updateView reads the attribute through an AttributeReader
 * and fills the name, type, stereotype, visibility, static, final, derived and definition editors,
 * and getChoices turns the edited values back into ModelParameters. Those parameters are one
 * modify request for the attribute, optionally followed by one request that adds, modifies or
 * deletes its first stereotype. buildComponents must run before the other methods, because they
 * all use the editors it creates. The static and final combos hold the owner scope and changeable
 * kind as plain booleans. canEdit can turn typed type text into a ClassifierMultiplicity
 * selection, which buildAttributeParameters then sends as the type.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The PropertiesPanel specialized on Attributes.
 */
public class AttributePropertiesPanel extends ModelElementPanel {

	protected TextField nameField = null;
	protected TextField stereotypeField = null;
	protected ModelUpdateComboBox typeCombo = null;
	protected ModelUpdateComboBox visibilityCombo = null;
	protected ModelUpdateComboBox staticCombo = null;
	protected ModelUpdateComboBox finalCombo = null;
	protected ModelUpdateComboBox derivedCombo = null;
	protected MultiLineTextArea bodyArea = null;

	/**
	 * Builds components for this panel.
	 */
	protected void buildComponents() {
		// The form rows go in the north of a BorderLayout panel and the definition area fills the
		// center, so only the text area takes extra space when the panel grows.
		JPanel me = new JPanel(new BorderLayout());
		JPanel info = new JPanel();
		FormLayout layout = new FormLayout();
		info.setLayout( layout );

		nameField = new TextField();
		addLabeledRow( info, layout, "Name", nameField );

		typeCombo = new ModelUpdateComboBox();
		// Editable so the user can type a type name that is not in the list; such text reaches
		// buildAttributeParameters and canEdit as a String rather than a ClassifierMultiplicity.
		typeCombo.setEditable( true );
		addPrimitiveTypes( typeCombo, 0 );
		typeCombo.setBackground(Color.white);
		addLabeledRow( info, layout, "Type", typeCombo );


		stereotypeField = new TextField();
		stereotypeField.setBackground(Color.white);
		addLabeledRow( info, layout, "Stereotype", stereotypeField );

		visibilityCombo = new ModelUpdateComboBox();
		visibilityCombo.addItem( UVisibilityKind.PUBLIC );
		visibilityCombo.addItem( UVisibilityKind.PROTECTED );
		visibilityCombo.addItem( UVisibilityKind.PACKAGE_PRIVATE );
		visibilityCombo.addItem( UVisibilityKind.PRIVATE );
		visibilityCombo.setBackground(Color.white);
		addLabeledRow( info, layout, "Visibility", visibilityCombo );

		staticCombo = new ModelUpdateComboBox();
		// Each boolean combo lists TRUE then FALSE; buildAttributeParameters casts the selection
		// back to Boolean, so only Boolean items may be added here.
		staticCombo.addItem( Boolean.TRUE  );
		staticCombo.addItem( Boolean.FALSE );
		staticCombo.setBackground(Color.white);
		addLabeledRow( info, layout, "Static", staticCombo );

		finalCombo = new ModelUpdateComboBox();
		finalCombo.addItem( Boolean.TRUE  );
		finalCombo.addItem( Boolean.FALSE );
		finalCombo.setBackground(Color.white);
		addLabeledRow( info, layout, "Final", finalCombo );

		derivedCombo = new ModelUpdateComboBox();
		derivedCombo.addItem( Boolean.TRUE  );
		derivedCombo.addItem( Boolean.FALSE );
		derivedCombo.setBackground(Color.white);
		addLabeledRow( info, layout, "Derived", derivedCombo );

		// A label row with no editor serves as the caption for the definition area placed below
		// the form.
		addLabeledRow( info, layout, "Definition", null );
		me.add( "North", info );

		bodyArea = new MultiLineTextArea();
		me.add( "Center", new JScrollPane( bodyArea ) );
		add( me );
	}

	/**
	 * Clears and refills the type combo, then selects the attribute's current type with no
	 * multiplicity, so types typed or resolved in an earlier edit do not linger.
	 */
	private void resetTypeCombo() {
		typeCombo.removeAllItems();
		addPrimitiveTypes( typeCombo, 0 );
		selectDefaultType();
		typeCombo.setMinimumSize( new Dimension(20, 5) );
		typeCombo.doLayout();
	}

	/**
	 * Returns the title of this panel.
	 */
	public String getTitle() {
		return getLocalizedString( "Base" );
	}

	/**
	 * Returns the list of ModelParameters builded from GUI.
	 * Overriding classes can implement this method for their use.
	 */
	public List getChoices() {
		// The attribute parameters always come first; stereotype parameters are appended only when
		// buildStereotypeParameters returns a change.
		List list = new ArrayList();
		list.add( buildAttributeParameters() );
		ModelParameters p2 = buildStereotypeParameters();
		if ( p2 != null) {
			list.add( p2 );
		}
		return list;
	}

	/**
	 * Updates PropertiesPanel using current values.
	 */
	public void updateView() {
		initialize();
		// Editors stay disabled while the fields are filled and are enabled again only after the
		// last field is set.
		setEditorsEnabled( false );
		AttributeReader reader = new AttributeReader( null, ( Attribute )element );
		String name = reader.getName();
		if( name != null ) {
			nameField.setText( name );
		}
		Classifier type = reader.getType();
		// The combo is reset before the lookup result is applied, so a non-null type replaces the
		// default selection with the type paired with the attribute's multiplicity.
		resetTypeCombo();
		if( type != null ) {
			ClassifierMultiplicity tm = new ClassifierMultiplicity( type, ( ( Attribute )element ).getMultiplicity() );
			typeCombo.setSelectedItem( tm );
		}

		UVisibilityKind vis = reader.getVisibility();
		if( vis != null ) {
			visibilityCombo.setSelectedItem( vis );
		}

		UChangeableKind chg = reader.getChangeable();
		if( chg != null ) {
			// Only FROZEN shows as final; any other kind shows FALSE, and a null kind leaves the
			// previous selection untouched.
			if( chg.equals( UChangeableKind.FROZEN ) ) {
				finalCombo.setSelectedItem( Boolean.TRUE );
			}
			else {
				finalCombo.setSelectedItem( Boolean.FALSE );
			}
		}

		UScopeKind scp = reader.getOwnerScope();
		// A missing owner scope is shown as not static.
		if( scp != null && scp.equals( UScopeKind.CLASSIFIER ) ) {
			staticCombo.setSelectedItem( Boolean.TRUE );
		}
		else {
			staticCombo.setSelectedItem( Boolean.FALSE );
		}

		if( reader.isDerived() ) {
			derivedCombo.setSelectedItem( Boolean.TRUE );
		}
		else {
			derivedCombo.setSelectedItem( Boolean.FALSE );
		}

		String defStr = reader.getDefinition();
		if( defStr != null ) {
			bodyArea.setText( defStr );
		}

		// Only the first stereotype is shown; a null or empty list clears the field so the
		// previous element's stereotype is not left behind.
		java.util.List stereos = element.getStereotypes();
		if ( stereos == null || stereos.size() == 0 ) {
			stereotypeField.setText( "" );
		}
		else {
			ExtensibleElement ee = ( ExtensibleElement )stereos.get( 0 );
			StereotypeEditor stereo = new StereotypeEditor( null, ee );
			stereotypeField.setText( stereo.getName() );
		}

		setEditorsEnabled( true );
	}

	protected ModelParameters buildAttributeParameters() {
		// Each editor value is stored under its own key; null name text or a null visibility
		// simply leaves that key out.
		ModelParameters p = new ModelParameters( element, ModelParameters.MODIFY, Attribute.class );

		String name = nameField.getText();
		if( name != null ) {
			p.put( "n0", name );
			// An empty name is still sent, but the field is refilled with the element's current
			// name string.
			if( name.equals( "" ) ) {
				nameField.setText( element.getNameString() );
			}
		}

		UVisibilityKind vis = (UVisibilityKind)visibilityCombo.getSelectedItem();
		if( vis != null ) {
			p.put( "v1", vis );
		}

		UScopeKind scope = null;
		// TRUE maps to CLASSIFIER scope and FALSE to INSTANCE, the reverse of the mapping in
		// updateView.
		if( ( (Boolean)staticCombo.getSelectedItem() ).booleanValue() ) {
			scope = UScopeKind.CLASSIFIER;
		}
		else {
			scope = UScopeKind.INSTANCE;
		}
		p.put( "o2", scope );

		if( ( (Boolean)finalCombo.getSelectedItem() ).equals( Boolean.TRUE ) ) {
			p.put( "c0", UChangeableKind.FROZEN );
		}
		else {
			p.put( "c0", UChangeableKind.NONE );
		}

		p.put( "i44", derivedCombo.getSelectedItem() );

		// Committing the editor text as the selection makes a typed but unconfirmed type name
		// visible to getSelectedItem.
		Object eItem = typeCombo.getEditor().getItem();
		typeCombo.setSelectedItem( eItem );
		Object item = typeCombo.getSelectedItem();
		ClassifierMultiplicity tm = null;

		// Typed text becomes a new type name only if no element of that name exists and new
		// classes are enabled; otherwise the combo falls back to the attribute's current type and
		// no type key is set.
		if ( item instanceof String ) {
			String name2 = (String)item;
			if ( getCurrentDocument().findElementsByName( name2 ).hasNext() || !UIUtil.isNewClassEnabled() ) {
				selectDefaultType();
			}
			else {
				p.put( "t2", name2 );
			}
		}

		else if ( item instanceof ClassifierMultiplicity ) {
			tm = ( ClassifierMultiplicity )item;
		}
		else {
			Logger.logError();
		}
		if( tm != null ) {
			p.put( "t2", tm );
		}

		String bdy = bodyArea.getText();
		if( bdy != null ) {
			p.put( "d0", bdy );
		}
		return p;
	}

	/**
	 * With no stereotype present, non-empty text adds one attached to the element; with one
	 * present, non-empty text modifies it and empty text deletes it; no stereotype and empty text
	 * give null.
	 */
	protected ModelParameters buildStereotypeParameters() {
		ModelParameters p2 = null;
		List stereos = element.getStereotypes();
		// A null list is logged and no stereotype parameters are built.
		if ( stereos == null ) {
			Logger.logError();
			return p2;
		}
		if ( stereos.size() == 0 ) {
			String str = stereotypeField.getText();
			if ( str != null && !str.equals( "" ) ) {
				p2 = new ModelParameters(
					null, ModelParameters.ADD, ExtensibleElement.class );
				p2.put( "e2", element );
			}
		}
		else {
			ExtensibleElement stereo = ( ExtensibleElement )stereos.get( 0 );
			String str = stereotypeField.getText();
			if ( str != null && !str.equals( "" ) ) {
				p2 = new ModelParameters(
					stereo, ModelParameters.MODIFY, ExtensibleElement.class );
			}
			else {
				p2 = new ModelParameters(
					stereo, ModelParameters.DELETE, ExtensibleElement.class );
			}
		}
		// Every non-null result carries the field text as the name, including the empty text sent
		// with a delete.
		if( p2 != null ) {
			p2.put( "n0", stereotypeField.getText() );
		}
		return p2;
	}

	/**
	 * Checks to prevent committing illegal changes.
	 */
	public boolean canEdit() {
		// A resolved type passes at once; otherwise the typed editor text decides.
		Object ob = typeCombo.getSelectedItem();
		if ( ob instanceof ClassifierMultiplicity ) {
			return true;
		}

		String item = (String)typeCombo.getEditor().getItem();
		if ( item != null && !item.equals( "" ) ) {
			String type = new String( item );
			// The text is split into an array dimension count and a bare class name before the
			// class lookup.
			int dim = ClassifierMultiplicity.countArrayDimensions( type );
			String nm = ClassifierMultiplicity.stripArrayBrackets( type );

			Classifier targetCl = UIUtil.selectClassByName( nm );
			// An unknown class name still passes, leaving the text for buildAttributeParameters to
			// treat as a new or default type.
			if ( targetCl == null ) {
				return true;
			}

			ClassifierMultiplicity cm = new ClassifierMultiplicity( targetCl, dim );
			typeCombo.setSelectedItem( cm );
			return true;
		}

		// Only null or empty type text fails, reported under the AttributeType key.
		ErrorHandler.report( ErrorHandler.DEFAULT_CONTEXT, "AttributeType" );
		return false;
	}

	/**
	 * Selects the attribute's own type with no multiplicity; a null type leaves the current
	 * selection unchanged.
	 */
	protected void selectDefaultType() {
		Classifier cl = ( ( Attribute )element ).getType();
		if( cl != null ) {
			ClassifierMultiplicity cm = null;
			UPrimitive prim = JUPrimitive.getPrimitive( cl.getNameString() );
			if( cm == null ) {
				cm = new ClassifierMultiplicity( cl, null );
			}
			else {
				cm = new ClassifierMultiplicity( prim, null );
			}
			typeCombo.setSelectedItem( cm );
		}
	}
}
