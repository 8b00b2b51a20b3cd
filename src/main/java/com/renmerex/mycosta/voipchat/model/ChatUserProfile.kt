/*
 * Holds a chat user's identity, credentials and profile details. Only jid, nickname, chatPassword
 * and isPublic are required; the group type defaults to CREW.
 */
package com.renmerex.mycosta.voipchat.model

/**
 * The chat user Profile Model object.
 */
data class ChatUserProfile(val jid: String, val nickname: String, val chatPassword: String, val isPublic: Boolean, val groupType: CHAT_GROUP_TYPE = CHAT_GROUP_TYPE.CREW,
                           val uriImage: String="", val birthdate: Long = 0, val disembarkingDate: Long = 0,
                           val cabinNumber: String = "", val authToken: String = "")
{
    companion object {

        /**
         * The match is exact and case-sensitive, so "crew", an empty string or any other value
         * gives PAX.
         */
        fun convertGroupType(type: String): CHAT_GROUP_TYPE{
            return if (type == CHAT_GROUP_TYPE.CREW.name)
                CHAT_GROUP_TYPE.CREW
            else
                CHAT_GROUP_TYPE.PAX
        }
    }
}
