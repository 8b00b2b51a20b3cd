/*
 * Finds the device's Wi-Fi IPv4 address from the DHCP info and formats it as dotted text, or
 * returns null when no address is assigned.
 */
package com.renmerex.mycosta.utils

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import java.math.BigInteger
import java.net.InetAddress
import timber.log.Timber

class NetworkUtils {
    companion object{
        fun getIpAddress(application: Application): String? {
            var ipAddressString: String? = null
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress = wifiManager.dhcpInfo.ipAddress
            // DHCP info reports 0 when no address is held, so there is nothing to convert.
            if (ipAddress == 0) {
                Timber.d("IP address not available")
                return null
            }
            // The DHCP address is little-endian, so the bytes are reversed before the lookup
            val byteBuffer = BigInteger.valueOf(ipAddress.toLong()).toByteArray()
            byteBuffer.reverse()
            val inetAddress = InetAddress.getByAddress(byteBuffer)
            ipAddressString = inetAddress.hostAddress
            return ipAddressString
        }
    }
}
