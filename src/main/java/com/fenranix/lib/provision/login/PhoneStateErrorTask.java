/*
 * Reports that phone-state access was refused and login cannot continue. It then hides the
 * progress dialog and clears busy so the panel accepts clicks again.
 */
package com.fenranix.lib.provision.login;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.BaseMethod;

class PhoneStateErrorTask extends ApiCallBack
{
    final LoginPanel panel;

    PhoneStateErrorTask(LoginPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        BaseMethod.getAlertDialog("錯誤", "未授權讀取手機資訊，無法進行登入");
        BaseMethod.hideProgressDialog();
        panel.busy = false;
    }
}
