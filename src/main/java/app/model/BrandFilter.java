/*
 * Brand filter group whose JSON content object is a BrandData, exposed through getData rather than
 * a getContent getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandFilter extends FilterGroup {
    @Expose
    @SerializedName("content")
    private BrandData content;

    public BrandData getData() {
        return content;
    }

    public void setContent(BrandData content) {
        this.content = content;
    }
}
