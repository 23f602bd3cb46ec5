/*
 * Long counterpart of the int progression iterator: it stops only after returning the value equal
 * to last, and starts empty when step points away from last. last must be reachable from first in
 * whole steps; for example, 10, 0, -5 yields 10, 5, 0 and then hasNext is false.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private boolean more;
    private long next;
    private final long end;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = step > 0 ? first <= last : first >= last;
        this.more = nonEmpty;
        this.next = !nonEmpty ? last : first;
    }

    @Override // LongIterator
    public long nextLong() {
        long val = this.next;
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
