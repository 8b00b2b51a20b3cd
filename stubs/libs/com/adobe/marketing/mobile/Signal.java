// Stand-in for the Adobe mobile SDK's Signal extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class Signal {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Signal");
    }
}
