// Stand-in for the handheld platform's API: a point, h across and v down.
package danger.ui;

public class Point {
	public int h;
	public int v;

	public Point(int h, int v) {
		this.h = h;
		this.v = v;
	}
}
