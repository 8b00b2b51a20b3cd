// Stand-in for the Adobe mobile SDK's Analytics extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Analytics {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Analytics");
    }
}
