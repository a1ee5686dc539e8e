/*
 * Shows a light, device-themed AlertDialog list built from OptionItems. The labels are copied into
 * an array in list order, so the index the dialog reports when a row is clicked maps straight back
 * to the item whose listener runs. The window flags are adjusted around show so that the dialog
 * takes on the calling activity's system UI visibility.
 */
package dialog.list.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import java.util.List;

public class OptionListDialog {

    /**
     * The context must be an Activity, because of the cast further down; an empty list still shows
     * a dialog that has only its title.
     */
    public static AlertDialog show(Context context, String title, final List<OptionItem> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).label;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the clicked row, and it is the same index the items have
                // in the list, because the labels array was filled in list order.
                items.get(which).listener.onSelected();
            }
        }).create();
        // Shown while not focusable and given the activity's system UI flags, so the immersive
        // mode stays, as the other dialogs do.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The dialog is shown before its decor view flags are copied, because the copy is made on
        // the window of the dialog as displayed.
        dialog.show();
        // Copies the activity's current flags, so whatever mode the activity is in at this moment
        // is the mode the dialog uses.
        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        // Once the flags are in place the window becomes focusable again, so the list can take
        // input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }
}
