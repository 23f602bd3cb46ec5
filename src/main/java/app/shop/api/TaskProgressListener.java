/*
 * Gets one call per item, either success with an index or failure.
 */
package app.shop.api;

/**
 * The result of one item of a BasketAddTask run.
 */
interface TaskProgressListener {
    void onItemSuccess(int idx, String msg, int itemIndex);

    void onItemFailure(int idx, String msg);
}
