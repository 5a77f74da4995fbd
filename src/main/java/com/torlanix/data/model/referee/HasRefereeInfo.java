package com.torlanix.data.model.referee;

/** The referee bound to the member or install: the store (location) and the referee's name. */
public class HasRefereeInfo {
    private boolean isHasRefereeMan;
    private String locationName;
    private String name;

    public boolean isHasRefereeMan() {
        return isHasRefereeMan;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }
}
