/*
 * Click handler for the auto-login tick holder: it inverts the form's autoLoginChecked flag, then
 * picks the tick image from the new value, "tick_in" for true and "tick_box" for false.
 */
package com.fenranix.lib.provision.login;

import android.view.View;

import com.fenranix.lib.BaseMethod;

class AutoLoginTickClickListener implements View.OnClickListener {

    final LoginForm form;

    AutoLoginTickClickListener(LoginForm form) {
        this.form=form;
    }

    @Override
    public void onClick(View view) {
        if (form.autoLoginChecked) {
            form.autoLoginChecked=false;
        }else{
            form.autoLoginChecked=true;
        }
        if (form.autoLoginChecked){
            form.autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_in"));
        }else{
            form.autoLoginTick.setImageResource(BaseMethod.getDrawable("tick_box"));
        }
    }
}
