// Stand-in for the Adobe mobile SDK's LoggingMode (not served here): the log level MobileCore.setLogLevel takes.
package com.adobe.marketing.mobile;

/**
 * Only DEBUG exists here; the SDK's enum also has ERROR, WARNING and VERBOSE.
 */
public enum LoggingMode {
    DEBUG
}
