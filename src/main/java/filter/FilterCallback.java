/*
 * Single-method callback that hands a CategoryInfo to its receiver.
 */
package filter;

import app.model2.CategoryInfo;

public interface FilterCallback {
    void onResult(CategoryInfo info);
}
