/*
 * Single-method listener that OptionListDialog calls when the user selects an item.
 */
package dialog.list.option;

public interface OptionListener {
    void onSelected();
}
