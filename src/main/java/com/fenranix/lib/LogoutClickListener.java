/*
 * A click on any view this is attached to calls GameProxy.logout().
 */
package com.fenranix.lib;

import android.view.View;

import com.fenranix.lib.provision.GameProxy;

final class LogoutClickListener implements View.OnClickListener
{
    public void onClick(View view)
    {
        GameProxy.logout();
    }
}
