// Stand-in for the handheld platform's API: a view owning a lightweight Swing component. A view
// with its own paint(Pen) is a component whose painting calls it.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class View extends Listener {
	final JComponent mComponent;
	View mParent;
	final ArrayList<View> mChildren = new ArrayList<>();
	boolean mAcceptFocus;
	private View mFocused;

	/** A component whose painting calls paint(Pen). */
	class Surface extends JPanel {
		Surface() {
			super(null);
			setOpaque(false);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintSurface(this, new Pen((Graphics2D) g));
		}

		protected void paintChildren(Graphics g) {
			super.paintChildren(g);
			if (this == content())
				paintOver(new Pen((Graphics2D) g));
		}
	}

	public View() {
		mComponent = new Surface();
		mComponent.setVisible(false);
	}

	View(JComponent c) {
		mComponent = c;
		c.setFocusable(false);
		c.setFont(Font.findSystemFont().mFont);
		c.setSize(c.getPreferredSize());
		c.setVisible(false);
	}

	/** Where the children go and paint draws. */
	JComponent content() {
		return mComponent;
	}

	public void paint(Pen p) {
	}

	void paintSurface(JComponent surface, Pen p) {
		paint(p);
	}

	void paintOver(Pen p) {
	}

	public void setPosition(int x, int y) {
		mComponent.setLocation(x, y);
	}

	public void setSize(int w, int h) {
		mComponent.setSize(w, h);
		mComponent.revalidate();
	}

	public void setWidth(int w) {
		setSize(w, mComponent.getHeight());
	}

	public int getWidth() {
		return content().getWidth();
	}

	public int getHeight() {
		return content().getHeight();
	}

	public int getLeft() {
		return mComponent.getX();
	}

	public int getTop() {
		return mComponent.getY();
	}

	public Rect getBounds() {
		return new Rect(0, 0, getWidth(), getHeight());
	}

	public void show() {
		mComponent.setVisible(true);
	}

	public void hide() {
		mComponent.setVisible(false);
	}

	public boolean isVisible() {
		return mComponent.isVisible();
	}

	public void invalidate() {
		mComponent.repaint();
	}

	public View getParent() {
		return mParent;
	}

	public void addChild(View v) {
		addChildAt(v, mChildren.size());
	}

	public void addChildAt(View v, int i) {
		v.mParent = this;
		mChildren.add(i, v);
		content().add(v.mComponent, i);
		invalidate();
	}

	public void removeChild(View v) {
		if (mChildren.remove(v)) {
			v.mParent = null;
			content().remove(v.mComponent);
			invalidate();
		}
	}

	public void removeAllChildren() {
		for (View v : new ArrayList<>(mChildren))
			removeChild(v);
	}

	public int getChildIndex(View v) {
		return mChildren.indexOf(v);
	}

	public void setFocusedChild(View v) {
		mFocused = v;
		invalidate();
	}

	public View getFocusedChild() {
		return mFocused;
	}

	public void setAcceptFocus(boolean accept) {
		mAcceptFocus = accept;
	}

	void collectFocusable(ArrayList<View> out) {
		for (View v : mChildren) {
			if (!v.isVisible())
				continue;
			if (v.mAcceptFocus)
				out.add(v);
			v.collectFocusable(out);
		}
	}

	/** Turns key and widget events into the event methods. */
	public boolean receiveEvent(Event e) {
		switch (e.type) {
		case Event.EVENT_KEY_DOWN:
			return eventKeyDown((char) e.data, e);
		case Event.EVENT_KEY_UP:
			return eventKeyUp((char) e.data, e);
		case Event.EVENT_WIDGET_DOWN:
			return eventWidgetDown(e.data, e);
		case Event.EVENT_WIDGET_UP:
			return eventWidgetUp(e.data, e);
		case Event.EVENT_WIDGET_HELD:
			return eventWidgetHeld(e.data, e);
		case Event.EVENT_SHORTCUT:
			return eventShortcut((char) e.data);
		}
		return false;
	}

	public boolean eventKeyDown(char key, Event e) {
		return false;
	}

	public boolean eventKeyUp(char key, Event e) {
		return false;
	}

	public boolean eventWidgetDown(int widget, Event e) {
		return false;
	}

	public boolean eventWidgetUp(int widget, Event e) {
		return false;
	}

	public boolean eventWidgetHeld(int widget, Event e) {
		return false;
	}

	public boolean eventShortcut(char c) {
		return false;
	}
}
