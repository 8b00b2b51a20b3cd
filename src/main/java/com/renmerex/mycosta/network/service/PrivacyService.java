package com.renmerex.mycosta.network.service;

/**
 * Declares no methods, so an implementation of it offers no calls.
 */
public interface PrivacyService {

}
