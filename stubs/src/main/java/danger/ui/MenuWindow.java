// Stand-in for the handheld platform's API: the open action menu, drawn over the screen's right
// side. Up and down move, select or Enter chooses, right opens a submenu, left, back or the menu
// widget closes.
package danger.ui;

import danger.app.Event;

class MenuWindow extends Window {
	private static final int kRow = 13;
	private final Menu mMenu;
	private final Window mOwner;
	private final MenuWindow mParentMenu;
	private int mSelected;

	MenuWindow(Menu menu, Window owner, MenuWindow parent) {
		mMenu = menu;
		mOwner = owner;
		mParentMenu = parent;
		int x = parent == null ? Screen.getWidth() - 130 : Math.max(0, parent.getLeft() - 40);
		int y = parent == null ? 4 : parent.getTop() + 10;
		setSize(126, Math.min(Screen.getHeight() - y, menu.mItems.size() * kRow + 4));
		setPosition(x, y);
		while (mSelected < menu.mItems.size() - 1 && menu.mItems.get(mSelected) == null)
			mSelected++;
	}

	public void paint(Pen p) {
		p.setColor(0xf0f0f0);
		p.fillRect(0, 0, getWidth(), getHeight());
		p.setColor(0);
		p.drawRect(0, 0, getWidth(), getHeight());
		p.setFont(Font.findSystemFont());
		int top = Math.max(0, (mSelected + 1) * kRow + 4 - getHeight());
		for (int i = 0; i < mMenu.mItems.size(); i++) {
			MenuItem item = mMenu.mItems.get(i);
			int y = 2 + i * kRow - top;
			if (item == null) {
				p.setColor(0x808080);
				p.drawLine(4, y + kRow / 2, getWidth() - 4, y + kRow / 2);
				continue;
			}
			if (i == mSelected) {
				p.setColor(0x3060ff);
				p.fillRect(1, y, getWidth() - 1, y + kRow);
			}
			p.setColor(i == mSelected ? 0xffffff : 0);
			p.drawText(4, y + 10, (item.mChecked ? "\u2713 " : "") + item.mTitle + (item.mSubMenu != null ? " \u25b8" : ""));
			if (item.mShortcut > ' ')
				p.drawText(getWidth() - 16, y + 10, String.valueOf(item.mShortcut));
		}
	}

	public boolean eventWidgetDown(int widget, Event e) {
		MenuItem item = mMenu.mItems.isEmpty() ? null : mMenu.mItems.get(mSelected);
		switch (widget) {
		case -6:
		case -8:
			if (item == null)
				return true;
			int n = mMenu.mItems.size();
			do
				mSelected = (mSelected + (widget == -8 ? 1 : n - 1)) % n;
			while (mMenu.mItems.get(mSelected) == null);
			invalidate();
			return true;
		case -2:
		case -7:
			if (item != null && item.mSubMenu != null)
				new MenuWindow(item.mSubMenu, mOwner, this).show();
			else if (item != null && widget == -2)
				choose(item);
			return true;
		case -5:
		case -3:
			closeOne();
			return true;
		case -4:
			closeAll();
			return true;
		}
		return true;
	}

	public boolean eventKeyDown(char key, Event e) {
		if (key == '\r')
			return eventWidgetDown(-2, e);
		return eventShortcut(key);
	}

	public boolean eventShortcut(char c) {
		MenuItem item = mMenu.findShortcut(c);
		if (item != null)
			choose(item);
		return true;
	}

	private void choose(MenuItem item) {
		closeAll();
		item.choose();
	}

	private void closeOne() {
		hide();
		if (mParentMenu == null)
			mOwner.menuClosed();
	}

	private void closeAll() {
		for (MenuWindow m = this; m != null; m = m.mParentMenu)
			m.closeOne();
	}
}
