/*
 * Hashes a string with MessageDigest over its UTF-8 bytes and returns the digest as uppercase hex,
 * two characters per byte; the four extensions differ only in the algorithm name.
 */
@file:JvmName("HashUtils")

package com.renmerex.mycosta.extensions

import java.security.MessageDigest

fun String.sha512(): String {
    return hashString("SHA-512", this)
}

fun String.sha256(): String {
    return hashString("SHA-256", this)
}

fun String.md5(): String {
    return hashString("MD5", this)
}

fun String.sha1(): String {
    return hashString("SHA-1", this)
}

private fun hashString(type: String, input: String): String {
    val bytes = MessageDigest
        .getInstance(type)
        .digest(input.toByteArray())
    val result = StringBuilder(bytes.size * 2)
    bytes.forEach {
        val i = it.toInt()
        // The mask after the shift removes the sign extension of negative bytes: byte 0xFF becomes
        // Int -1, and (-1 shr 4) and 0x0f is 15, giving 'F'.
        result.append("0123456789ABCDEF"[i shr 4 and 0x0f])
        result.append("0123456789ABCDEF"[i and 0x0f])
    }
    return result.toString()
}
