/*
 * Runnable that AccountPage posts; it requests info from ProvisionPage with an InfoCallback that
 * reaches the page through owner.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.provision.ProvisionPage;

class InitTask implements Runnable {
     final  AccountPage owner;
    InitTask(AccountPage accountPage){
        this.owner=accountPage;
    }
         @Override
         public void run() {
             ProvisionPage.requestInfo(new InfoCallback(this));
         }

}
