// Stand-in for the Adobe mobile SDK's InvalidInitException (not served here): thrown when an extension registers before MobileCore has its application.
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
