/*
 * Declares no methods, so an implementation of it offers no calls.
 */
package com.renmerex.mycosta.network.service;

public interface AnalyticsService {
}
