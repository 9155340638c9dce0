/*
 * Holds the sign-in state as plain getters and setters, with no logic of its own. Callers obtain
 * it through User_.getInstance_, which creates it once with the application context, so every
 * caller reads and writes the same fields. The dates are kept as strings and are never parsed
 * here.
 */
package com.lanvivik.actionlog.model;

import org.androidannotations.annotations.EBean;

/**
 * The signed-in user, one per application; PreferencesHelper saves it to and loads it from the
 * preferences.
 */
@EBean(scope = EBean.Scope.Singleton)
public class User {

    private String id;
    /**
     * Stays null until set.
     */
    private UserAuthenticationKind authKind;
    private String password;
    private String cpf;
    private String birthDate;
    /**
     * Kept as a string; converting it to a Date is left to callers, for example with Utils'
     * parsing helpers.
     */
    private String dataExpirationDate;
    private String tokenExpirationDate;
    /**
     * Copied into BaseRequest for the calls that need it.
     */
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserAuthenticationKind getAuthKind() {
        return authKind;
    }

    public void setAuthKind(UserAuthenticationKind authKind) {
        this.authKind = authKind;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDataExpirationDate() {
        return dataExpirationDate;
    }

    public void setDataExpirationDate(String dataExpirationDate) {
        this.dataExpirationDate = dataExpirationDate;
    }

    public String getTokenExpirationDate() {
        return tokenExpirationDate;
    }

    public void setTokenExpirationDate(String tokenExpirationDate) {
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
