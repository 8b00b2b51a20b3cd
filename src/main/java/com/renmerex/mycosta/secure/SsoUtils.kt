/*
 * Builds a single sign-on link for a web portal by RSA-encrypting the current user's booking
 * number and names into one key parameter. composeUrlWithSSO reads the user from UserRepository
 * and ProfileRepository, generateSsoUrl builds the plaintext through encryptData, and encryptRSA
 * encrypts it with the key chosen by getPublicKey. The Base64 result is URL-encoded onto
 * DEEP_LINK_BASE, and a fragment taken from the caller's source URL is appended after '#'. The
 * object keeps no mutable state, and the public key is rebuilt on every call.
 */
package com.renmerex.mycosta.secure

import android.util.Base64
import com.renmerex.mycosta.repository.ProfileRepository
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.utils.AndroidUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import timber.log.Timber

object SsoUtils {

    const val COSTA_TOURS_SHORE_EXCURSIONS                      = 25
    const val WINE_BEVERAGES                                    = 26
    const val CULINARY_DELIGHTS                                 = 27
    const val COMFORT_ENTERTAINMENT_AND_SERVICES                = 28
    const val WELL_BEING                                        = 29
    const val PHOTO_COSTA_GIFTS                                 = 30
    const val RECOMMENDED_FOR_YOU                               = 83

    /**
     * encryptData checks only membership in this list: any other id, for example 31, is logged and
     * left out of the payload.
     */
    val PRODUCT_LIST_VALUES = listOf(
        RECOMMENDED_FOR_YOU,
        COSTA_TOURS_SHORE_EXCURSIONS,
        WINE_BEVERAGES,
        CULINARY_DELIGHTS,
        COMFORT_ENTERTAINMENT_AND_SERVICES,
        WELL_BEING,
        PHOTO_COSTA_GIFTS
    )
    private const val RSA_MODE = "RSA/ECB/PKCS1Padding"
    private const val RSA_KEY_MODE = "RSA"
    private const val RSA_PUBLIC_KEY_PROD = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAthswWYvDPJ9JIMGLZ287OEBqoV19KQfsuunuhndRhz1xw6c+p5OmyCvIV12OZufRAMR+FsupN97krSG/JnPzNw1S/P/gdg6RpZNHf1HhUfO/BQY5AVK34Flt63OUau9vqUAik7PHpweeQTmWVgB9I48bJu8IbFRCZnQpcZnA79vYs2gM2miTL8RUVn7xEFtMcjopFMGy7Aw147nJ1BeeHN3hcMyQeTEc/rSJOP5F5Edw+mYi5UErTJuDshc8NikMOIawqnnnki2eFLvZowG7AIHlEC2eptN6BrNdPEvuhGTNm/W92au9JWHzvyA6JP35iUrxv7NfIVKXiuHY4mY4XQIDAQAB"
    private const val RSA_PUBLIC_KEY_TEST = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqbNgKFeUXfTZdrGd6vkFUk2KsEeLjO/C9VC5fBOaMvGPCt7PdAEE3NpRI03/gzKuYwx93k7DQ9HlgkIgNIf/XX8niPXibJ+loxOeyLaXpT9I+PaF7VR4QhvP/BhOqRXa3A1/VT2gwAJdkCO4Saw0HqpOYH+NJH+4JbixG3GjoqDoCjzpwjAIxaU5L/dIrF0lVbfFKem+FfdjBzzX75AXQGrOUk8eQgwFwslVTlJKCKnIF5+ZqRr7csYxmaitRZ+VC5bj0avHP3g+Iu+HbQOtipxAz8IJLguBfehdJaR4uFLMBlebXeFjWmSOOpwj1sybVg2Yv6JSLaatGEGXiecuSQIDAQAB"
    private const val DEEP_LINK_BASE = "https://www.sample-portal.example/autologin/?key="

    @Throws(UnsupportedEncodingException::class)
    fun generateSsoUrl(bookingNumber: String, firstName: String, lastName: String, productList: Int? = null): String {
        // Base64.DEFAULT wraps its output with newlines, so they are removed first. URL encoding
        // then escapes '+', '/' and '=' so the ciphertext stays one query value. If encryption
        // failed, the key is empty.
        return DEEP_LINK_BASE + URLEncoder.encode(encryptData(bookingNumber, firstName, lastName, productList).replace("\n", ""), "utf-8")
    }

    private fun encryptData(bookingNumber: String, firstName: String, lastName: String, productList: Int?): String {
        val sb = StringBuilder()
        // For bookingNumber "B1", firstName "X", lastName "Y" and productList 27, the plaintext is
        // "bookingNumber=B1&firstName=X&lastName=Y&productList=27&sourceSystem=COSTA_APP". Values
        // are appended without escaping.
        sb.append("bookingNumber=").append(bookingNumber).append("&")
                .append("firstName=").append(firstName).append("&")
                .append("lastName=").append(lastName)
        if (productList != null) {
            if (PRODUCT_LIST_VALUES.contains(productList)) {
                sb.append("&").append("productList=").append(productList)
            } else {
                Timber.d("Invalid productList parameters: $productList. SKIPPED.")
            }
        }
        sb.append("&").append("sourceSystem=").append("COSTA_APP")
        return encryptRSA(sb.toString())
    }

    private fun encryptRSA(input: String): String {
        try {
            // The whole string goes through one doFinal call with PKCS#1 padding, so its UTF-8
            // bytes must fit in a single RSA block. Any failure, such as oversized input or a bad
            // key, is logged and returns an empty string instead of throwing.
            val cipher = Cipher.getInstance(RSA_MODE)
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey())
            return Base64.encodeToString(cipher.doFinal(input.toByteArray()), Base64.DEFAULT)
        } catch (e: Exception) {
            Timber.d(e)
            return ""
        }

    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getPublicKey(): PublicKey {
        // AndroidUtils.isSsoProd() selects the production or test key.
        val key = Base64.decode(if (AndroidUtils.isSsoProd()) RSA_PUBLIC_KEY_PROD else RSA_PUBLIC_KEY_TEST, Base64.DEFAULT)
        val x509Spec = X509EncodedKeySpec(key)
        val kf = KeyFactory.getInstance(RSA_KEY_MODE)
        return kf.generatePublic(x509Spec)
    }

    /**
     * @param source content url
     * @param productList profilation selection
     */
    @Throws(UnsupportedEncodingException::class)
    fun composeUrlWithSSO(source: String, productList: Int? = null): String {
        // source must contain at least one '#', or getPartUrl throws. For "a#offers#b" the result
        // is the SSO link followed by "#offers".
        val partUrl = getPartUrl(source)
        return getSSOLink(productList) + "#" + partUrl
    }

    /**
     * @param productList profilation selection
     */
    @Throws(UnsupportedEncodingException::class)
    private fun getSSOLink(productList: Int? = null): String {
        val firstName = UserRepository.getInstance().firstName
        val lastName = UserRepository.getInstance().lastName
        val bookingNumber = ProfileRepository.getInstance().currentBookingNumber().toString()
        // The names are asserted non-null with !!, so calling this before UserRepository has them
        // throws a NullPointerException.
        return generateSsoUrl(bookingNumber, firstName!!, lastName!!, productList)
    }

    /**
     * Returns the part of the URL between the first '#' and the next one (or the end).
     */
    private fun getPartUrl(url: String): String {
        val arr = url.split("#")
        // split keeps empty segments, so "a##b" gives an empty fragment. A string without '#' has
        // one element, so arr[1] throws IndexOutOfBoundsException.
        return arr[1]
    }
}
