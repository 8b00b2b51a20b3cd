/*
 * Holds an email, a password, its confirmation and a token, all set together by the single
 * constructor.
 */
package com.renmerex.mycosta.network.password;

public class SetPasswordRequest {
    private String email;

    private String password;

    private String passwordConfirm;

    private String token;

    public SetPasswordRequest(String email, String password, String passwordConfirm, String token) {
        this.email = email;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.token = token;
    }
}
