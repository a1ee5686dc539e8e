package com.fenranix.lib.provision;

/**
 * The bind part of the static provision API under its other name: every member
 * (PHONE_PERMISSION_*, bindAccount, parseResult) is ProvisionPage's.
 */
public class ProvisionManager extends ProvisionPage {
}
