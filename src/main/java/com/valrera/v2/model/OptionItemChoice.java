/*
 * Pairs one ProductOption with a quantity that starts at 1 and is kept within 1 to 999 by plus and
 * minus.
 */
package com.valrera.v2.model;

public class OptionItemChoice {
    private int count;
    private ProductOption options;

    public OptionItemChoice(ProductOption optionItem) {
        this.options = optionItem;
        this.count = 1;
    }

    public int getCount() {
        return count;
    }

    public ProductOption getOptions() {
        return options;
    }

    public void minus() {
        count--;
        if (count < 1)
            count = 1;
    }

    public void plus() {
        count++;
        if (count > 999)
            count = 999;
    }

    /**
     * Bypasses the 1 to 999 clamp, so any int, including 0 or a negative, can be stored.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setOptions(ProductOption options) {
        this.options = options;
    }
}
