/*
 * Click handler for the privacy-agreement tick box. Each click flips the owning RegisterView's
 * privacyAgreed flag and redraws the box to match, so SubmitClickListener later reads the same
 * state the user sees.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class PrivacyAgreementToggle implements View.OnClickListener {
    final RegisterView owner;

    PrivacyAgreementToggle(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.privacyAgreed) {
            this.owner.privacyAgreed = false;
        } else {
            this.owner.privacyAgreed = true;
        }
        // The image is picked from the flag's new value: tick_in when agreed, tick_box otherwise.
        if (this.owner.privacyAgreed) {
            this.owner.privacyTickBox.setImageResource(BaseMethod.getDrawable("tick_in"));
        } else {
            this.owner.privacyTickBox.setImageResource(BaseMethod.getDrawable("tick_box"));
        }
    }
}
