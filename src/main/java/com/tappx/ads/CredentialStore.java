package com.tappx.ads;

/**
 * The credentials in use by the player; replaced only by a complete set.
 */
public final class CredentialStore {
    public String user;
    public String password;
    public String domain;
}
