/*
 * Reply that adds the authentication kind to the common status and message fields.
 */
package com.lanvivik.actionlog.model.response;

import com.lanvivik.actionlog.model.UserAuthenticationKind;

public class UserCheckResponse extends BaseResponse {

    private UserAuthenticationKind authKind;

    public UserAuthenticationKind getAuthKind() {
        return authKind;
    }
}
