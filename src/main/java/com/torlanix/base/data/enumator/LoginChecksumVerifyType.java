package com.torlanix.base.data.enumator;

/** Why the login checksum (phone verification) page is opened. */
public enum LoginChecksumVerifyType {
    SetPasswordFromMemberZone("SetPasswordFromMemberZone");

    private final String value;

    LoginChecksumVerifyType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
