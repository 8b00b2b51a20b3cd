package com.renmerex.mycosta.utils

object DeepLinkUtils {
    /**
     * The "=" is appended by each builder, not stored here.
     */
    private const val BASE_PAGE_URI = "mycosta://native?pageID"

    fun getBoardDiaryDeepLink(): String {
        return BASE_PAGE_URI + "=" + "boardDiary"
    }

    fun getExcursionDeepLink(): String {
        return BASE_PAGE_URI + "=" + "excursions"
    }

}
