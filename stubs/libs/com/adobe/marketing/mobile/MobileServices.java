// Stand-in for the Adobe mobile SDK's MobileServices extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class MobileServices {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("MobileServices");
    }
}
