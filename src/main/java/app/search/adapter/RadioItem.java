/*
 * A label paired with a selected flag: the per-row model that RadioSelectAdapter reads on bind and
 * toggles on tap.
 */
package app.search.adapter;

public class RadioItem {
   public String label;
    public boolean selected;

    public RadioItem() {

    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RadioItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }
}
