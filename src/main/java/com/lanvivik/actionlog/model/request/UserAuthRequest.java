package com.lanvivik.actionlog.model.request;

/**
 * Sign-in credentials: the password for AD and THIRD_PART users, the CPF digits and birth date
 * (web service format) for DOC users.
 */
public class UserAuthRequest {

    private String userId;
    private int authKind;
    private String password;
    private String birth;
    private String cpf;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAuthKind() {
        return authKind;
    }

    public void setAuthKind(int authKind) {
        this.authKind = authKind;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
