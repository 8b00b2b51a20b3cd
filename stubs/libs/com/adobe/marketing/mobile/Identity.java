// Stand-in for the Adobe mobile SDK's Identity extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Identity {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Identity");
    }
}
