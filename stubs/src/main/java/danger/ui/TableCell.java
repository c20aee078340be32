// Stand-in for the handheld platform's API: a cell of a table with its text, font, colour and
// alignment (1 centres).
package danger.ui;

public class TableCell {
	int mWidth, mHeight, mColor, mAlignment;
	Font mFont = Font.findSystemFont();
	String mText = "";

	public TableCell(Table table) {
	}

	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	public void setForegroundColor(int rgb) {
		mColor = rgb;
	}

	public void setFont(Font f) {
		mFont = f;
	}

	public void setElementToString(String s) {
		mText = s;
	}

	public void setAlignment(int a) {
		mAlignment = a;
	}
}
