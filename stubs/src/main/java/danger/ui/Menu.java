// Stand-in for the handheld platform's API: a menu of items, dividers and submenus.
package danger.ui;

import danger.app.Listener;
import java.util.ArrayList;

public class Menu {
	final String mTitle;
	/** Items in order; null stands for a divider. */
	final ArrayList<MenuItem> mItems = new ArrayList<>();

	public Menu(String title) {
		mTitle = title;
	}

	public MenuItem addItem(String title, int type, int data, Object argument, Listener listener) {
		return addItem(new MenuItem(title, type, data, argument, listener));
	}

	/** An item that only holds a submenu. */
	public MenuItem addItem(String title) {
		return addItem(title, 0, 0, null, null);
	}

	public MenuItem addItem(MenuItem item) {
		mItems.add(item);
		return item;
	}

	public void addDivider() {
		mItems.add(null);
	}

	public void removeAllItems() {
		mItems.clear();
	}

	/** The n-th item, dividers left out. */
	public MenuItem getItem(int n) {
		for (MenuItem item : mItems)
			if (item != null && n-- == 0)
				return item;
		return null;
	}

	/** Checks the item sending this event type. */
	public void checkItem(int type) {
		setChecked(type, true);
	}

	public void uncheckItem(int type) {
		setChecked(type, false);
	}

	private void setChecked(int type, boolean checked) {
		for (MenuItem item : mItems)
			if (item != null && item.mType == type)
				item.mChecked = checked;
	}

	MenuItem findShortcut(char c) {
		for (MenuItem item : mItems) {
			if (item == null)
				continue;
			if (item.mShortcut == c && item.mSubMenu == null)
				return item;
			MenuItem sub = item.mSubMenu == null ? null : item.mSubMenu.findShortcut(c);
			if (sub != null)
				return sub;
		}
		return null;
	}
}
