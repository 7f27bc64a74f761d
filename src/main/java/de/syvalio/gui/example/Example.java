/*
 * Builds a window whose labels and buttons take their texts from the Translator, with a field that
 * edits a length and a read-only text field that shows that same length as text. The language
 * buttons switch the Translator's locale, and the units button toggles its unit system between SI
 * and IP.
 */
package de.syvalio.gui.example;

import de.syvalio.api.unit.SystemUnits;
import de.syvalio.gui.BindingUtil;
import de.syvalio.gui.FieldBuilder;
import de.syvalio.gui.JTranslatedButton;
import de.syvalio.gui.JTranslatedLabel;
import de.syvalio.gui.TranslatedUnit;
import de.syvalio.gui.translation.Translator;
import de.syvalio.gui.translation.format.DecimalScientificFormat;
import de.syvalio.unit.helper.GuiUnitValue;

import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A small window that shows the library at work: its texts follow the
 * language buttons, the length follows the unit system button.
 */
public class Example extends JFrame {
	private static final long serialVersionUID = 2839216403518722015L;

	/**
	 * The value is converted by ip = si * factor + offset. With factor 1 / 0.3048 and offset 0,
	 * the SI value 2 m reads as about 6.5617 ft in IP.
	 */
	private final GuiUnitValue length = new GuiUnitValue("unit.metre", "unit.metre.short", "m",
			"unit.foot", "unit.foot.short", "ft", 1 / 0.3048, 0, 2, SystemUnits.SI);
	/**
	 * DecimalScientificFormat writes up to six decimals and switches to scientific notation for
	 * magnitudes below 1e-3 or from 1e7 up.
	 */
	private final TranslatedUnit lengthText = new TranslatedUnit(length, true, false, true, true, true,
			new DecimalScientificFormat());

	public Example() {
		super(Translator.translate("example.title"));
		JTextField unitField = new JTextField(20);
		unitField.setEditable(false);
		// The field is not editable, so its text changes only through the binding to lengthText.
		BindingUtil.bind(lengthText.textProperty(), unitField);

		JTranslatedButton english = new JTranslatedButton("example.english");
		english.addActionListener(e -> Translator.setLocale(Locale.ENGLISH));
		JTranslatedButton german = new JTranslatedButton("example.german");
		german.addActionListener(e -> Translator.setLocale(Locale.GERMAN));
		JTranslatedButton units = new JTranslatedButton("example.units");
		// The system toggles, SI to IP and IP to SI. setUnit tells the unit listeners, such as
		// length, before it tells the locale listeners.
		units.addActionListener(e -> Translator.setUnit(Translator.unit() == SystemUnits.SI ? SystemUnits.IP : SystemUnits.SI));

		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 8));
		panel.add(new JTranslatedLabel.Colon("example.value"));
		// The editing field is built on the same length object that lengthText shows.
		panel.add(FieldBuilder.create().positive().range(0.0, 100.0).value(length).build());
		panel.add(new JTranslatedLabel.Colon("unit.length"));
		panel.add(unitField);
		panel.add(english);
		panel.add(german);
		panel.add(units);
		add(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		// Swing components are built on the event dispatch thread, so the window is created inside
		// invokeLater.
		SwingUtilities.invokeLater(() -> new Example().setVisible(true));
	}
}
