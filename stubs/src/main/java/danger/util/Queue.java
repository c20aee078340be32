// Stand-in for the handheld platform's API: a first-in first-out queue.
package danger.util;

public class Queue {
	private final java.util.ArrayDeque<Object> mItems = new java.util.ArrayDeque<>();

	public void append(Object o) {
		mItems.addLast(o);
	}

	public boolean isEmpty() {
		return mItems.isEmpty();
	}

	public Object getFirst() {
		return mItems.peekFirst();
	}

	public Object pop() {
		return mItems.pollFirst();
	}
}
