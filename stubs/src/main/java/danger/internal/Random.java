// Stand-in for the handheld platform's API: a seeded random number source.
package danger.internal;

public class Random {
	private final java.util.Random mRandom;

	public Random() {
		mRandom = new java.util.Random();
	}

	public Random(int seed) {
		mRandom = new java.util.Random(seed);
	}

	public void setSeed(int seed) {
		mRandom.setSeed(seed);
	}

	/** 0 to n - 1. */
	public int next(int n) {
		return mRandom.nextInt(n);
	}

	/** min to max, both included. */
	public int next(int min, int max) {
		return min + mRandom.nextInt(max - min + 1);
	}
}
