/*
 * Each tap on the privacy tick holder flips the page's privacyAgreed flag and redraws
 * privacyAgreeTick to match; BindSubmitClickListener refuses to submit until this flag and
 * memberAgreed are both true.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class PrivacyToggleListener implements View.OnClickListener {

    final BindAccountView owner;

    PrivacyToggleListener(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {


        if (owner.privacyAgreed)
        {
            owner.privacyAgreed = false;

        } else
        {
            owner.privacyAgreed = true;
        }
        // The image follows the new flag value: tick_in when true, and tick_box when false, which
        // is also the starting state.
        if (owner.privacyAgreed)
        {
            owner.privacyAgreeTick.setImageResource(BaseMethod.getDrawable("tick_in"));    // 改成選取狀態

        } else
        {
            owner.privacyAgreeTick.setImageResource(BaseMethod.getDrawable("tick_box"));    // 改成非選取狀態
        }
    }
}
