/*
 * Empty class with no fields or methods.
 */
package com.renmerex.mycosta.analytics;

public class InterceptTrack {
}
