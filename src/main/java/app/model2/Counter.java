/*
 * Tracks a quantity for one ProductCard, starting at 1 and clamped after each step to the range 1
 * to 999, so decrementing at 1 stays 1 and incrementing at 999 stays 999.
 */
package app.model2;

public class Counter {

    private ProductCard target;
    private int count;

    public Counter(ProductCard target) {
        this.target = target;
        this.count = 1;
    }

    public void decrement() {
        count--;
        if (count < 1) {
            count = 1;
        }
    }

    public void increment() {
        count++;
        if (count > 999) {
            count = 999;
        }
    }

    public int getCount() {
        return count;
    }

    public ProductCard getTarget() {
        return target;
    }
}
