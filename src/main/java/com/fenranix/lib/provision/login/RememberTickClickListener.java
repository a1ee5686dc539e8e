/*
 * Click handler for the remember-password tick holder: it inverts the form's rememberChecked flag,
 * then redraws rememberTick from the new value, "tick_in" for true and "tick_box" for false.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class RememberTickClickListener implements View.OnClickListener {

    final LoginForm form;

    RememberTickClickListener(LoginForm form) {
        this.form=form;
    }

    @Override
    public void onClick(View view) {
        if (form.rememberChecked) {
            form.rememberChecked=false;
        }else{
            form.rememberChecked=true;
        }
        if (form.rememberChecked){
            form.rememberTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
            form.rememberTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }
    }
}
