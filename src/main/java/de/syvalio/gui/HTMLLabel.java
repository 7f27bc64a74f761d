package de.syvalio.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that shows a text with line breaks on several lines.
 */
public class HTMLLabel extends JLabel {
	private static final long serialVersionUID = -6201361376094735329L;

	public HTMLLabel(String text) {
		super(text);
	}

	public HTMLLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	@Override
	public void setText(String text) {
		if (text != null && text.contains("\n"))
			super.setText("<html>" + text.replace("\n", "<br>") + "</html>");
		else
			super.setText(text);
	}
}
