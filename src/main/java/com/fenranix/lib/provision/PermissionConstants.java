package com.fenranix.lib.provision;

public class PermissionConstants {
    /** The startup READ_PHONE_STATE check, asked again from its prompt. */
    public static final int REQUEST_PHONE_STATE = ProvisionPage.REQUEST_SHOW_PROGRESS_PERMISSION;
}
