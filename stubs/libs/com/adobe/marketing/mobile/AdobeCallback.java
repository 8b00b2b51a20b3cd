// Stand-in for the Adobe mobile SDK's AdobeCallback (not served here): the callback MobileCore.start calls when it is done.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
