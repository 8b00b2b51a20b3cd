/*
 * States of a chat friendship, stored as codes by the converter.
 */
package com.renmerex.mycosta.database.chat;

public enum FriendshipStatus {
    NONE,
    TO,
    FROM,
    BOTH
}
