package com.torlanix.core.model.memberzone;

import com.google.gson.annotations.SerializedName;

/** The answer of the member-zone display settings call; callers read it as Data and getData(). */
public class VIPMemberDisplaySettings {

    @SerializedName("Data")
    public VIPMemberDisplaySettingsData Data;

    public VIPMemberDisplaySettingsData getData() {
        return Data;
    }
}
