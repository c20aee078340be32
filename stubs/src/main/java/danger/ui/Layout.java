// Stand-in for the handheld platform's API: places one view beside another.
package danger.ui;

public class Layout {
	public static void positionToRight(View v, View anchor, int top, int gap) {
		v.setPosition(anchor.getLeft() + anchor.getWidth() + gap, top);
	}
}
