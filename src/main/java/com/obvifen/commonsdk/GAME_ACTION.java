package com.obvifen.commonsdk;

/**
 * Game events sent with user data uploads and statistics.
 */
public enum GAME_ACTION {
    LOAD_RESOURCE,
    LOGIN_GAME,
    SELECT_SERVER,
    ENTER_SERVER,
    CREATE_ROLE,
    ROLE_LEVEL_UP
}
