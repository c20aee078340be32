// Stand-in for the handheld platform's API: a window on the screen, with focus among its
// children, an action menu opened by the menu widget (-4), and shortcuts.
package danger.ui;

import danger.app.Application;
import danger.app.Event;
import java.util.ArrayList;
import javax.swing.SwingUtilities;

public class Window extends Container {
	protected Style mStyle = new Style();
	String mTitle = "";
	private Menu mActionMenu;
	int mBackgroundColor = 0xffffff;

	public Application getApplication() {
		return Application.getCurrentApp();
	}

	public void setTitle(String title) {
		mTitle = title;
		mComponent.repaint();
	}

	public void setBackgroundColor(int rgb) {
		mBackgroundColor = rgb;
	}

	/** Fills the window with its background colour. */
	public void clear(Pen p) {
		p.setColor(mBackgroundColor);
		p.fillRect(0, 0, getWidth(), getHeight());
	}

	public void show() {
		super.show();
		Screen.add(this);
	}

	public void hide() {
		super.hide();
		Screen.remove(this);
	}

	public Menu getActionMenu() {
		if (mActionMenu == null)
			mActionMenu = new Menu("");
		return mActionMenu;
	}

	protected void aboutToShowMenu() {
	}

	protected void aboutToHideMenu() {
	}

	protected void PreEnterHook() {
	}

	protected void PreExitHook() {
	}

	public void adjustActionMenuState() {
	}

	/** Draws a frame around the focused child. */
	void paintOver(Pen p) {
		View f = getFocusedChild();
		if (f != null && f.isVisible() && f.mComponent.getParent() != null) {
			java.awt.Rectangle r = SwingUtilities.convertRectangle(f.mComponent.getParent(), f.mComponent.getBounds(), content());
			p.setColor(0x3060ff);
			p.drawRect(r.x - 1, r.y - 1, r.x + r.width + 1, r.y + r.height + 1);
		}
	}

	public boolean eventKeyDown(char key, Event e) {
		return getFocusedChild() != null && getFocusedChild().eventKeyDown(key, e);
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (getFocusedChild() != null && getFocusedChild().eventWidgetDown(widget, e))
			return true;
		switch (widget) {
		case -4:
			openMenu();
			return true;
		case -6:
		case -8:
			ArrayList<View> list = new ArrayList<>();
			collectFocusable(list);
			if (list.isEmpty())
				return false;
			int i = list.indexOf(getFocusedChild()) + (widget == -8 ? 1 : -1);
			setFocusedChild(list.get((i + list.size()) % list.size()));
			return true;
		}
		return false;
	}

	public boolean eventWidgetUp(int widget, Event e) {
		return getFocusedChild() != null && getFocusedChild().eventWidgetUp(widget, e);
	}

	/** Picks the action-menu item with this shortcut. */
	public boolean eventShortcut(char c) {
		MenuItem item = mActionMenu == null ? null : mActionMenu.findShortcut(c);
		if (item == null)
			return false;
		item.choose();
		return true;
	}

	void openMenu() {
		aboutToShowMenu();
		PreEnterHook();
		adjustActionMenuState();
		new MenuWindow(getActionMenu(), this, null).show();
	}

	void menuClosed() {
		aboutToHideMenu();
		PreExitHook();
	}
}
