// Stand-in for the handheld platform's API: colours as 0xRRGGBB.
package danger.ui;

public class Color {
	public static int pack(int r, int g, int b) {
		return ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
	}
}
