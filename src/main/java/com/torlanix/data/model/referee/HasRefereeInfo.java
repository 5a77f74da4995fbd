package com.torlanix.data.model.referee;

/** Whether the member has a referee (a shop's employee), and who and where the referee is. */
public class HasRefereeInfo {

    private boolean isHasRefereeMan;
    private boolean isRefereeManBindFromGuid;
    private String locationName;
    private String name;

    public boolean isHasRefereeMan() {
        return isHasRefereeMan;
    }

    public boolean isRefereeManBindFromGuid() {
        return isRefereeManBindFromGuid;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getName() {
        return name;
    }
}
