// Stand-in for the handheld platform's API: a pop-up choice (a JComboBox). With the focus, left
// and right or select move to the previous or next item, and picking an item sends its event.
package danger.ui;

import danger.app.Event;
import danger.app.Listener;
import java.util.ArrayList;
import javax.swing.JComboBox;

public class PopupMenu extends View {
	private final ArrayList<MenuItem> mItems = new ArrayList<>();

	public PopupMenu() {
		this("");
	}

	public PopupMenu(String title) {
		super(new JComboBox<String>());
		setSize(80, 16);
		mAcceptFocus = true;
	}

	@SuppressWarnings("unchecked")
	private JComboBox<String> box() {
		return (JComboBox<String>) mComponent;
	}

	public MenuItem addItem(String title) {
		return addItem(title, 0, 0, null, null);
	}

	public MenuItem addItem(String title, int type, int data, Object argument, Listener listener) {
		MenuItem item = new MenuItem(title, type, data, argument, listener);
		mItems.add(item);
		box().addItem(title);
		return item;
	}

	public void selectItem(int i) {
		box().setSelectedIndex(i);
	}

	public void setValue(int i) {
		selectItem(i);
	}

	public int getValue() {
		return box().getSelectedIndex();
	}

	public boolean eventWidgetDown(int widget, Event e) {
		int n = mItems.size();
		if (n == 0 || (widget != -2 && widget != -5 && widget != -7))
			return false;
		selectItem((getValue() + (widget == -5 ? n - 1 : 1)) % n);
		mItems.get(getValue()).choose();
		return true;
	}
}
