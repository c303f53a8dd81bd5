package com.tappx.ads;

import java.io.Serializable;

/**
 * The server's credentials of one creative; the fallbacks come from the show-time companion and
 * fill whatever the server left out.
 */
public final class Credentials implements Serializable {
    public String user;
    public String password;
    public String domain;
    public String fallbackUser;
    public String fallbackPassword;
    public String fallbackDomain;
}
