package w6;

import java.util.AbstractList;
import java.util.List;

/**
 * Size comes from a() and removal from d(index). Both overrides are final, so subclasses cannot
 * reroute them.
 */
public abstract class c_2<E> extends AbstractList<E> implements List<E> {
    protected c_2() {}

    public abstract int a();

    public abstract E d(int index);

    // Removal and size are delegated to the abstract members.
    @Override
    public final E remove(int index) {
        // Whatever d returns is reported as the removed element.
        return this.d(index);
    }

    @Override
    public final int size() {
        return this.a();
    }
}
