/*
 * Each tap on the member-terms tick holder flips the page's memberAgreed flag and redraws
 * memberAgreeTick to match; BindSubmitClickListener refuses to submit until this flag and
 * privacyAgreed are both true.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class AgreeToggleListener implements View.OnClickListener {

    final BindAccountView owner;

    AgreeToggleListener(BindAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.memberAgreed)
        {
            owner.memberAgreed = false;

        } else
        {
            owner.memberAgreed = true;
        }
        // The image follows the new flag value: tick_in when true, and tick_box when false, which
        // is also the starting state.
        if (owner.memberAgreed)
        {
            owner.memberAgreeTick.setImageResource(BaseMethod.getDrawable("tick_in"));    // 改成選取狀態

        } else
        {
            owner.memberAgreeTick.setImageResource(BaseMethod.getDrawable("tick_box"));    // 改成非選取狀態
        }
    }
}
