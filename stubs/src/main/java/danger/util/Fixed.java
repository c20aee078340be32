// Stand-in for the handheld platform's API: 16.16 fixed-point arithmetic.
package danger.util;

public class Fixed {
	public static int fromInt(int i) {
		return i << 16;
	}

	public static int toInt(int f) {
		return f >> 16;
	}

	/** whole + numerator / denominator, e.g. fromReal(0, 2, 3) is two thirds. */
	public static int fromReal(int whole, int numerator, int denominator) {
		return (whole << 16) + (int) (((long) numerator << 16) / denominator);
	}

	public static int multiply(int a, int b) {
		return (int) (((long) a * b) >> 16);
	}

	public static int divide(int a, int b) {
		return (int) (((long) a << 16) / b);
	}

	public static int sin(int degrees) {
		return (int) Math.round(Math.sin(Math.toRadians(degrees)) * 65536);
	}

	public static int cos(int degrees) {
		return (int) Math.round(Math.cos(Math.toRadians(degrees)) * 65536);
	}
}
