package com.renmerex.mycosta.repository

/**
 * Property keys for chat user data. These strings have to match the keys the chat server side
 * uses.
 */
const val PROPERTIES_USERNAME = "name"

const val PROPERTIES_COUNTRY = "country"

const val PROPERTIES_AUTH_TOKEN = "authToken"

const val PROPERTIES_CABIN_NUMBER = "cabinNumber"

const val PROPERTIES_MOBILE = "mobile"

const val PROPERTIES_ISPUBLIC = "isPublic"

const val PROPERTIES_GROUP = "group"

const val PROPERTIES_DISEMBARKING_DATE = "disembarkingDate"

const val PROPERTIES_DATE_OF_BIRTH = "dateOfBirth"

/**
 * Status string for a message that was not delivered.
 */
const val MESSAGE_NOT_SENT = "0"
