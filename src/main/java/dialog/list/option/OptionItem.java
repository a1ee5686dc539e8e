/*
 * Pairs a label with the listener that runs when that label is chosen in OptionListDialog.
 */
package dialog.list.option;

public class OptionItem {
    /**
     * Package-private so that OptionListDialog can read the label and listener directly.
     */
    final String label;
    final OptionListener listener;

    public OptionItem(String label, OptionListener listener) {
        this.label = label;
        this.listener = listener;
    }
}
