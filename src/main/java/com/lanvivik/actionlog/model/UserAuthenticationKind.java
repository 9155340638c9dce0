package com.lanvivik.actionlog.model;

import java.io.Serializable;

public enum UserAuthenticationKind implements Serializable {



    DUMMY(0), // Used when no user is signed in
    AD(1),
    DOC(2),
    THIRD_PART(3);

    private int kind;

    UserAuthenticationKind(int kind) {
        this.kind = kind;
    }

    public int getValue() {
        return kind;
    }
}
