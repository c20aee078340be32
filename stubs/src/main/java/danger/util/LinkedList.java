// Stand-in for the handheld platform's API: a linked list whose iteration survives the current
// element removing itself.
package danger.util;

public class LinkedList {
	static class Node {
		Object value;
		Node next;
	}

	private Node mHead;
	private Node mTail;
	private int mSize;

	public void add(Object o) {
		Node n = new Node();
		n.value = o;
		if (mTail == null)
			mHead = n;
		else
			mTail.next = n;
		mTail = n;
		mSize++;
	}

	/** Unlinks the element; a removed node keeps its next, so an iterator standing on it goes on. */
	public boolean remove(Object o) {
		Node prev = null;
		for (Node n = mHead; n != null; prev = n, n = n.next) {
			if (n.value == o) {
				if (prev == null)
					mHead = n.next;
				else
					prev.next = n.next;
				if (mTail == n)
					mTail = prev;
				mSize--;
				return true;
			}
		}
		return false;
	}

	public int size() {
		return mSize;
	}

	public ListIterator listIterator(ListIterator it) {
		it.mNext = mHead;
		return it;
	}
}
