// Stand-in for the Adobe mobile SDK's UserProfile extension (not served here): registers itself with MobileCore.
package com.adobe.marketing.mobile;

public class UserProfile {
    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("UserProfile");
    }
}
