/*
 * Callback contract the option dialogs call with the chosen counters, or with nothing when closed.
 */
package listener;

import java.util.List;

import app.model2.Counter;

/**
 * Results of the option dialogs: add the selected options to the cart, buy them now, or close.
 */
public interface OptionActionListener {
    void onBasket(List<Counter> counters);

    void onBuy(List<Counter> counters);

    void onClose();
}
