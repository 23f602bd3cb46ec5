/*
 * Walks an int progression from first to last by step, handing out values through nextInt. hasNext
 * only reads the more flag. That flag starts false when step points away from last, and turns
 * false after the value equal to last is returned. last must be reachable from first in whole
 * steps; for example, 1, 7, 3 yields 1, 4, 7.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private boolean more;
    private int next;
    private final int end;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = step > 0 ? first <= last : first >= last;
        this.more = nonEmpty;
        this.next = !nonEmpty ? last : first;
    }

    @Override // IntIterator
    public int nextInt() {
        int val = this.next;
        if (val == this.end) {
            if (!this.more) {
                throw new NoSuchElementException();
            }
            this.more = false;
        } else {
            this.next = this.step + val;
        }
        return val;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.more;
    }
}
