package com.obvifen.commonsdk;

import java.util.Map;

/**
 * Role data the game uploads, with the event it belongs to.
 */
public class UserData {

    public Map<String, Object> params;
    /**
     * Not set by the constructor; the caller assigns it.
     */
    public GAME_ACTION type;

    public UserData(Map<String, Object> params) {
        this.params = params;
    }
}
