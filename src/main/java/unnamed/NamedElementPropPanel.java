/*
 * Property panel with a single labelled Name field for a Diagram element. updateView fills the
 * field from the element's name, and getChoices returns one MODIFY parameter set that carries the
 * edited name under key n0. Subclasses add their own rows through addComponents, which
 * buildComponents calls after the name row.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class NamedElementPropPanel extends ModelElementPanel {

	/**
	 * NamedElementPropPanel コンストラクタ
	 */
	public NamedElementPropPanel() {
		super();
	}

	/**
	 * 各種コンポーネントの作成
	 */
	protected void buildComponents() {
		panel = new JPanel();
		layout = new FormLayout();
		panel.setLayout(layout);

		nameField = new TextField();

		addLabeledRow(panel, layout, "Name", nameField);
		addComponents(panel);

		add("North", panel);
	}

	/**
	 * 継承先でGUIコンポーネントを追加する
	 */
	protected void addComponents(JPanel panel) {}

	/**
	 * パネルのタイトルを取得する
	 * @return パネルのタイトル
	 */
	public String getTitle() {
		return getLocalizedString("Base");
	}

	/**
	 * 表示内容を更新する
	 */
	public void updateView() {
		initialize();
		// The element is cast to Diagram, so it must be one here.
		Diagram dgm = (Diagram) element;
		nameField.setText(dgm.getNameString());
	}

	/**
	 * 変更内容を設定するModelParametersのリストを作成する
	 * @return リスト
	 */
	public List getChoices() {
		List choices = new ArrayList();
		choices.add(createModelParameters());
		return choices;
	}

	/**
	 * 出力用のModelParametersインスタンスを作成する
	 * @return ModelParameters
	 */
	protected ModelParameters createModelParameters() {
		ModelParameters params =
			new ModelParameters(
				element,
				ModelParameters.MODIFY,
				Diagram.class);
		String s;

		s = nameField.getText();
		// A null text is not stored, so the parameters then carry no n0 entry.
		if (s != null)
			params.put("n0", s);

		return params;
	}

	/**
	 * panel and layout are assigned in buildComponents, and subclasses receive panel through
	 * addComponents.
	 */
	protected JPanel panel;
	protected TextField nameField;
	protected FormLayout layout = null;

}
