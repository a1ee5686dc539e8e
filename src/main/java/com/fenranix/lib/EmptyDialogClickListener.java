/*
 * A dialog click listener that does nothing for any button.
 */
package com.fenranix.lib;

import android.content.DialogInterface;

final class EmptyDialogClickListener
    implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int whichButton) {}
}
