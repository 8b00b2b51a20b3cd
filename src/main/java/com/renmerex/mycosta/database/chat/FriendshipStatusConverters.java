/*
 * Converts FriendshipStatus to and from the integer stored in the database. Codes 1, 2 and 3 map
 * to TO, FROM and BOTH, and everything else to 0 or NONE.
 */
package com.renmerex.mycosta.database.chat;

import android.arch.persistence.room.TypeConverter;

public class FriendshipStatusConverters {
    @TypeConverter
    public static int fromStatus(FriendshipStatus status){
        // NONE and null both fall through to 0.
        if(status == FriendshipStatus.TO){
            return 1;
        } else if(status == FriendshipStatus.FROM) {
            return 2;
        } else if (status == FriendshipStatus.BOTH){
            return 3;
        } else {
            return 0;
        }
    }

    @TypeConverter
    public static FriendshipStatus fromString(int statusString){
        // Any value other than 1, 2 or 3 reads as NONE; for example 0 and 9 both give NONE.
        if(statusString == 1){
            return FriendshipStatus.TO;
        } else if(statusString == 2) {
            return FriendshipStatus.FROM;
        } else if (statusString == 3){
            return FriendshipStatus.BOTH;
        } else {
            return FriendshipStatus.NONE;
        }
    }
}
