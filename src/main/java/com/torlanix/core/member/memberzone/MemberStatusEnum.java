package com.torlanix.core.member.memberzone;

/** The member's type, as the member data root's typeDef names it. */
public enum MemberStatusEnum {
    Normal("Normal"),
    LocationVip("LocationVip");

    private final String name;

    MemberStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
