// Stand-in for the handheld platform's API: the 240 x 160 screen, the panel that holds the shown
// windows, front-most on top.
package danger.ui;

import java.util.ArrayList;
import javax.swing.JPanel;

public class Screen {
	private static final JPanel sPanel = new JPanel(null);
	private static final ArrayList<Window> sWindows = new ArrayList<>();

	static {
		sPanel.setSize(getWidth(), getHeight());
		sPanel.setBackground(java.awt.Color.BLACK);
	}

	public static int getWidth() {
		return 240;
	}

	public static int getHeight() {
		return 160;
	}

	public static boolean isColor() {
		return true;
	}

	/** The panel the launcher shows. */
	public static JPanel getPanel() {
		return sPanel;
	}

	/** The window that receives keys, or null. */
	public static Window getFrontWindow() {
		return sWindows.isEmpty() ? null : sWindows.get(sWindows.size() - 1);
	}

	static void add(Window w) {
		sWindows.remove(w);
		sWindows.add(w);
		sPanel.remove(w.mComponent);
		sPanel.add(w.mComponent, 0);
		sPanel.repaint();
	}

	static void remove(Window w) {
		sWindows.remove(w);
		sPanel.remove(w.mComponent);
		sPanel.repaint();
	}
}
