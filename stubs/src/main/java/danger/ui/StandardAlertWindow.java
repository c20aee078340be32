// Stand-in for the handheld platform's API: an alert showing a message; select, Enter or back
// dismisses it.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;

public class StandardAlertWindow extends DialogWindow {
	private final String mMessage;
	Listener mListener;

	public StandardAlertWindow(String message) {
		mMessage = message;
		setSize(200, 90);
	}

	public StandardAlertWindow(String title, String message) {
		this(message);
		setTitle(title);
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public void paint(Pen p) {
		super.paint(p);
		p.setFont(Font.findSystemFont());
		Font f = Font.findSystemFont();
		int y = getTitleBarHeight() + f.getAscent() + 2;
		StringBuilder line = new StringBuilder();
		for (String word : mMessage.split(" ")) {
			if (line.length() > 0 && f.mMetrics.stringWidth(line + " " + word) > getWidth() - 8) {
				p.drawText(4, y, line.toString());
				y += f.getAscent() + f.getDescent();
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		p.drawText(4, y, line.toString());
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget == -2 || widget == -3) {
			hide();
			return true;
		}
		return super.eventWidgetDown(widget, e);
	}

	public boolean eventKeyDown(char key, Event e) {
		if (key == '\r') {
			hide();
			return true;
		}
		return super.eventKeyDown(key, e);
	}
}
