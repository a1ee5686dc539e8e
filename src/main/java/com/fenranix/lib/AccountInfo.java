/*
 * Plain holder of an account's id, name and password; setters store whatever they get, null
 * included, with no checks.
 */
package com.fenranix.lib;

public class AccountInfo {
    private String id;
    private String accountName;
    private String password;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
