/*
 * Click handler for the service-agreement tick box. Each click flips the owning RegisterView's
 * serviceAgreed flag and redraws the box to match, so SubmitClickListener later reads the same
 * state the user sees.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class ServiceAgreementToggle implements View.OnClickListener {
    final RegisterView owner;

    ServiceAgreementToggle(RegisterView registerView) {
        this.owner = registerView;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.serviceAgreed) {
            this.owner.serviceAgreed = false;
        } else {
            this.owner.serviceAgreed = true;
        }
        // The image is picked from the flag's new value: tick_in when agreed, tick_box otherwise.
        if (this.owner.serviceAgreed) {
            this.owner.serviceTickBox.setImageResource(BaseMethod.getDrawable("tick_in"));
        } else {
            this.owner.serviceTickBox.setImageResource(BaseMethod.getDrawable("tick_box"));
        }
    }
}
