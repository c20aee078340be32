// Stand-in for the handheld platform's API: a rectangle given by its corners; right and bottom
// lie just outside it.
package danger.ui;

public class Rect {
	public int left, top, right, bottom;

	public Rect() {
	}

	public Rect(int left, int top, int right, int bottom) {
		setTo(left, top, right, bottom);
	}

	public void setTo(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}

	public void inset(int d) {
		setTo(left + d, top + d, right - d, bottom - d);
	}

	public void translate(int dx, int dy) {
		setTo(left + dx, top + dy, right + dx, bottom + dy);
	}

	public boolean contains(int x, int y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

	public boolean intersects(Rect r) {
		return left < r.right && r.left < right && top < r.bottom && r.top < bottom;
	}
}
