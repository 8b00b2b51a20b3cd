/*
 * Holds an email plus the current language, which is read from the language repository once, when
 * the object is built.
 */
package com.renmerex.mycosta.network.password;

import com.renmerex.mycosta.repository.RepositoryFactory;

public class SendResetPasswordRequest {
    private String email;

    private final String language;

    public SendResetPasswordRequest(String email) {
        this.email = email;
        this.language = RepositoryFactory.languageRepository().getLanguage();
    }
}
