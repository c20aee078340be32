// Stand-in for the handheld platform's API: a reusable iterator over a LinkedList; next() gives
// null after the last element.
package danger.util;

public class ListIterator {
	LinkedList.Node mNext;

	public Object next() {
		LinkedList.Node n = mNext;
		if (n == null)
			return null;
		mNext = n.next;
		return n.value;
	}
}
