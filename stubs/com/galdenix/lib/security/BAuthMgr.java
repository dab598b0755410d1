package com.galdenix.lib.security;

import com.galdenix.lib.dx.BDM;

/**
 * Stand-in for the maker's sign-in service, which is not rebuilt: the signed-in user is the
 * setting hospitality.user (or HOSPITALITY_USER), by default the system user.
 */
public class BAuthMgr {

    private static BAuthMgr authMgr;

    public static synchronized BAuthMgr getDefault() {
        if (authMgr == null) {
            authMgr = new BAuthMgr();
        }
        return authMgr;
    }

    public String getUserID() {
        return BDM.setting("hospitality.user", System.getProperty("user.name"));
    }
}
