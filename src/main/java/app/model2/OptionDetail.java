/*
 * Mutable holder for one option's label, size, color code, price and stock, all kept as strings
 * and filled through setters rather than through Gson annotations.
 */
package app.model2;

public class OptionDetail {
    private String label;
    private String size;
    private String colorCode;
    private String price;
    private String stock;

    public String getPrice() {
        return price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
