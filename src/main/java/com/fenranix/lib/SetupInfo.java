/*
 * Holds one set of login options (an id, auto-login and save-password flags, and a position),
 * which the getters return as set.
 */
package com.fenranix.lib;

public class SetupInfo {
    private String id;
    /**
     * Boxed, so isAutoLogin and getSavePassword return null until their setters run, and unboxing
     * that null into a boolean throws.
     */
    private Boolean autoLogin;
    private Boolean savePassword;
    private int position;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Boolean isAutoLogin() { return autoLogin; }
    public void setAutoLogin(boolean autoLogin) { this.autoLogin = autoLogin; }
    public Boolean getSavePassword() { return savePassword; }
    public void setSavePassword(boolean savePassword) { this.savePassword = savePassword; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
