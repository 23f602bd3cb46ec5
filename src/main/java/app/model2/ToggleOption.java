/*
 * Pairs a label with a selected flag, both fixed at construction since there are no setters.
 */
package app.model2;

public class ToggleOption {

    private String label;
    private boolean selected;

    public ToggleOption(boolean selected, String label) {
        this.selected = selected;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
