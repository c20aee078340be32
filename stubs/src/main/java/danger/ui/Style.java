// Stand-in for the handheld platform's API: the colours of the user interface theme, all a light
// grey.
package danger.ui;

public class Style {
	public int getColor(int id) {
		return 0xc0c0c0;
	}
}
