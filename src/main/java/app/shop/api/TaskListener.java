/*
 * Receives a single outcome once a run ends, each carrying a message string.
 */
package app.shop.api;

/**
 * The end of a BasketAddTask run; indexList holds the basket indices joined with commas.
 */
interface TaskListener {
    void onSuccess(String msg);

    void onFailure(String msg, String indexList);
}
