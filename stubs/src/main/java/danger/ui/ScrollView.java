// Stand-in for the handheld platform's API: a view that scrolls its children (a JScrollPane);
// with the focus, up, down and the wheel scroll it.
package danger.ui;

import danger.app.Event;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ScrollView extends View {
	private final JPanel mInner = new JPanel(null);

	public ScrollView() {
		super(new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
		JScrollPane pane = (JScrollPane) mComponent;
		mInner.setBackground(java.awt.Color.WHITE);
		pane.setViewportView(mInner);
		pane.setBorder(null);
		pane.getVerticalScrollBar().setPreferredSize(new java.awt.Dimension(5, 0));
		mAcceptFocus = true;
	}

	JPanel content() {
		return mInner;
	}

	public int getWidth() {
		return mComponent.getWidth();
	}

	public int getHeight() {
		return mComponent.getHeight();
	}

	/** The scrolled area's size, until a child is added. */
	public void setActualSize(int w, int h) {
		mInner.setPreferredSize(new java.awt.Dimension(w, h));
		mInner.revalidate();
	}

	/** The scrolled area becomes that of the children held now. */
	public void addChildAt(View v, int i) {
		super.addChildAt(v, i);
		int w = 0, h = 0;
		for (View c : mChildren) {
			w = Math.max(w, c.getLeft() + c.getWidth());
			h = Math.max(h, c.getTop() + c.getHeight());
		}
		setActualSize(w, h);
	}

	public void setOrigin(int x, int y) {
		((JScrollPane) mComponent).getViewport().setViewPosition(new java.awt.Point(x, y));
	}

	public boolean eventWidgetDown(int widget, Event e) {
		if (widget != -6 && widget != -8 && widget != -1)
			return false;
		java.awt.Point p = ((JScrollPane) mComponent).getViewport().getViewPosition();
		int max = Math.max(0, mInner.getPreferredSize().height - getHeight());
		setOrigin(0, Math.max(0, Math.min(max, p.y + (widget == -6 ? -10 : 10))));
		return true;
	}

	public boolean eventWidgetUp(int widget, Event e) {
		if (widget != -1)
			return false;
		return eventWidgetDown(-6, e);
	}
}
