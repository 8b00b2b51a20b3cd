// Stand-in for the Adobe mobile SDK's Lifecycle extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Lifecycle {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Lifecycle");
    }
}
