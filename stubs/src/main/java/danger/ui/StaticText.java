// Stand-in for the handheld platform's API: a line of text (a JLabel).
package danger.ui;

import javax.swing.JLabel;

public class StaticText extends View {
	public StaticText(String text) {
		super(new JLabel(text));
	}

	public StaticText(String text, Font font) {
		this(text);
		setFont(font);
	}

	public void setFont(Font font) {
		mComponent.setFont(font.mFont);
		mComponent.setSize(mComponent.getPreferredSize());
	}

	/** Sets the text, widening the label where the text needs it. */
	public void setText(String text) {
		((JLabel) mComponent).setText(text);
		setSize(Math.max(getWidth(), mComponent.getPreferredSize().width), getHeight());
	}
}
