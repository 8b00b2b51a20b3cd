package com.renmerex.mycosta.voipchat.model

/**
 * The group (Aka CHAT ROOM type, e.g. CREW or PAX)
 */
enum class CHAT_GROUP_TYPE {
    /**
     * Values are matched by name in ChatUserProfile.convertGroupType, so renaming CREW changes how
     * stored strings map.
     */
    CREW, PAX
}
