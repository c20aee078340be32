// Stand-in for the handheld platform's launcher: creates the application named on the command
// line, calls resume(), shows the 240 x 160 screen scaled up, and turns keys and the mouse wheel
// into the platform's events for the front window (the key map is in README.md).
package danger;

import danger.app.Application;
import danger.app.Event;
import danger.ui.Screen;
import danger.ui.Window;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class Launcher {
	static final int kScale = 3;
	static final HashSet<Integer> sDown = new HashSet<>();
	/** The window each held widget key was pressed in; its release goes there too. */
	static final java.util.HashMap<Integer, Window> sPressedIn = new java.util.HashMap<>();

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				Application app = (Application) Class.forName(args[0]).getDeclaredConstructor().newInstance();
				app.resume();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			JPanel scaled = new JPanel(null) {
				protected void paintChildren(Graphics g) {
					((Graphics2D) g).scale(kScale, kScale);
					super.paintChildren(g);
				}
			};
			scaled.setPreferredSize(new java.awt.Dimension(Screen.getWidth() * kScale, Screen.getHeight() * kScale));
			scaled.add(Screen.getPanel());
			// every change repaints the whole scaled screen
			RepaintManager.setCurrentManager(new RepaintManager() {
				public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
					super.addDirtyRegion(scaled, 0, 0, scaled.getWidth(), scaled.getHeight());
				}
			});
			JFrame frame = new JFrame(args[0]);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setFocusTraversalKeysEnabled(false);
			frame.add(scaled);
			frame.pack();
			Keys keys = new Keys();
			java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(k -> {
				if (k.getID() == KeyEvent.KEY_PRESSED)
					keys.keyPressed(k);
				else if (k.getID() == KeyEvent.KEY_RELEASED)
					keys.keyReleased(k);
				else
					keys.keyTyped(k);
				return true;
			});
			frame.addMouseWheelListener(e -> post(e.getWheelRotation() < 0 ? Event.EVENT_WIDGET_UP : Event.EVENT_WIDGET_DOWN, -1, 0));
			frame.setVisible(true);
			// the screen holds the keyboard focus; its controls take none
			scaled.setFocusable(true);
			scaled.requestFocusInWindow();
		});
	}

	static void post(int type, int data, int modifiers) {
		post(Screen.getFrontWindow(), type, data, modifiers);
	}

	static void post(Window w, int type, int data, int modifiers) {
		if (w == null)
			return;
		Event e = new Event(w, type, 0, data, null);
		e.modifiers = modifiers;
		w.sendEvent(e);
	}

	static int widgetOf(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_LEFT: return -5;
		case KeyEvent.VK_UP: return -6;
		case KeyEvent.VK_RIGHT: return -7;
		case KeyEvent.VK_DOWN: return -8;
		case KeyEvent.VK_PAGE_UP: return -11;
		case KeyEvent.VK_PAGE_DOWN: return -12;
		case KeyEvent.VK_ESCAPE: return -3;
		case KeyEvent.VK_F1: return -4;
		case KeyEvent.VK_F2: return -2;
		case KeyEvent.VK_F3: return -9;
		case KeyEvent.VK_F4: return -10;
		}
		return 0;
	}

	static class Keys extends KeyAdapter {
		public void keyPressed(KeyEvent k) {
			int code = k.getKeyCode();
			int widget = widgetOf(code);
			boolean arrow = code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN;
			int mods = (k.isAltDown() ? 2 : 0) | (k.isControlDown() && arrow ? 16 : 0);
			if (code == KeyEvent.VK_HOME || code == KeyEvent.VK_END) {
				post(code == KeyEvent.VK_HOME ? Event.EVENT_WIDGET_UP : Event.EVENT_WIDGET_DOWN, -1, mods);
			} else if (widget != 0) {
				boolean first = sDown.add(code);
				if (first)
					sPressedIn.put(code, Screen.getFrontWindow());
				post(first ? Event.EVENT_WIDGET_DOWN : Event.EVENT_WIDGET_HELD, widget, mods);
			} else if (k.isControlDown() && code != KeyEvent.VK_CONTROL && code != KeyEvent.VK_SHIFT) {
				char c = k.getKeyChar();
				if (code == KeyEvent.VK_ENTER)
					c = 10;
				else if (code == KeyEvent.VK_BACK_SPACE)
					c = 8;
				else if (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)
					c = (char) ((k.isShiftDown() ? 'A' : 'a') + code - KeyEvent.VK_A);
				if (c != KeyEvent.CHAR_UNDEFINED)
					post(Event.EVENT_SHORTCUT, c, mods);
			}
		}

		public void keyReleased(KeyEvent k) {
			int code = k.getKeyCode();
			int widget = widgetOf(code);
			int mods = k.isAltDown() ? 2 : 0;
			if (widget != 0) {
				sDown.remove(code);
				// the release goes to the window that got the press, though a menu may have closed
				post(sPressedIn.remove(code), Event.EVENT_WIDGET_UP, widget, mods);
			} else if (!k.isControlDown() && k.getKeyChar() != KeyEvent.CHAR_UNDEFINED && code != KeyEvent.VK_ESCAPE) {
				post(Event.EVENT_KEY_UP, key(k.getKeyChar()), mods);
			}
		}

		public void keyTyped(KeyEvent k) {
			char c = k.getKeyChar();
			if (k.isControlDown() || c == 27 || c == KeyEvent.CHAR_UNDEFINED)
				return;
			post(Event.EVENT_KEY_DOWN, key(c), k.isAltDown() ? 2 : 0);
		}

		static char key(char c) {
			return c == '\n' ? '\r' : c;
		}
	}
}
