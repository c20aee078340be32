// Stand-in for the handheld platform's API: limits what a text field accepts.
package danger.util;

public class TextInputFilter {
	private final int mMaxLength;
	private final boolean mDigitsOnly;
	private TextInputFilter mNext;

	private TextInputFilter(int maxLength, boolean digitsOnly) {
		mMaxLength = maxLength;
		mDigitsOnly = digitsOnly;
	}

	public static TextInputFilter newNumericFilter() {
		return new TextInputFilter(Integer.MAX_VALUE, true);
	}

	public static TextInputFilter newLengthFilter(int max) {
		return new TextInputFilter(max, false);
	}

	public void attach(TextInputFilter next) {
		if (mNext == null)
			mNext = next;
		else
			mNext.attach(next);
	}

	/** Whether the text may become this. */
	public boolean accepts(String text) {
		if (text.length() > mMaxLength || (mDigitsOnly && !text.chars().allMatch(Character::isDigit)))
			return false;
		return mNext == null || mNext.accepts(text);
	}
}
