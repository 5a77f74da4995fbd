/*
 * Reads and writes member fields in the SharedPreferences file named by MemberStorage.PREFS_NAME,
 * each under KEY plus a field name. The string getters go through get, which turns a missing entry
 * into an empty string. The member code is the one value read from MemberStorage instead. Writes
 * use apply, so they reach disk in the background.
 */
package com.torlanix.sidebar.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.core.global.config.member.MemberStorage;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;

/**
 * The signed-in member's profile as the member screens keep it, in the member preferences that
 * {@link MemberStorage} reads too. Each value is empty until the member data is saved.
 */
public class MemberHelper {

    /**
     * For example, the type is stored as com.torlanix.member.typeDef.
     */
    private static final String KEY = "com.torlanix.member.";

    private final SharedPreferences prefs;

    public MemberHelper(Context context) {
        // The same file that MemberStorage uses, so both read the same stored member.
        prefs = context.getSharedPreferences(MemberStorage.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Read from MemberStorage, not from a KEY entry.
     */
    public String memberCode() {
        return MemberStorage.INSTANCE.getMemberCode();
    }

    public String getTypeDef() {
        return get("typeDef");
    }

    public String getMemberCountryCode() {
        return get("countryCode");
    }

    public String getMemberCountryAliasCode() {
        return get("countryAliasCode");
    }

    public String getMemberCountryProfileId() {
        return get("countryProfileId");
    }

    public String getMemberPhoneNumber() {
        return get("phoneNumber");
    }

    public String getMemberEmail() {
        return get("email");
    }

    /** Keeps the member's type from the member data root. */
    public void saveVipMemberDataRoot(VipMemberDataRoot root) {
        // A missing datum, VIP member or type is stored as an empty string.
        VipMemberDataRoot.VipMember member = root.getDatum() == null ? null : root.getDatum().getVipMember();
        prefs.edit().putString(KEY + "typeDef", member == null || member.getTypeDef() == null ? "" : member.getTypeDef()).apply();
    }

    public void setVipShopMemberCard(VipMemberDataRoot.VipShopMemberCard card) {
        // A missing card or id is stored as 0.
        prefs.edit().putLong(KEY + "shopMemberCardId", card == null || card.getId() == null ? 0L : card.getId()).apply();
    }

    public void refreshVipShopMemberCard(VipMemberDataRoot.VipShopMemberCard card) {
        // Writes the card name under its own key; the card id written by setVipShopMemberCard
        // stays as it was.
        prefs.edit().putString(KEY + "shopMemberCardName", card == null || card.getName() == null ? "" : card.getName()).apply();
    }

    /** Keeps the phone, country and e-mail that the member registered with. */
    public void setMemberPhoneInfo(String countryCode, String countryAliasCode, String countryProfileId, String phoneNumber, String email) {
        // All five fields are written in one edit. A null argument removes that key, so its getter
        // reads an empty string again.
        prefs.edit()
            .putString(KEY + "countryCode", countryCode)
            .putString(KEY + "countryAliasCode", countryAliasCode)
            .putString(KEY + "countryProfileId", countryProfileId)
            .putString(KEY + "phoneNumber", phoneNumber)
            .putString(KEY + "email", email)
            .apply();
    }

    public void setCarrierCode(String carrierCode) {
        prefs.edit().putString(KEY + "carrierCode", carrierCode).apply();
    }

    /**
     * False until it is stored as true.
     */
    public boolean isLineBindingHintClosed() {
        return prefs.getBoolean(KEY + "lineBindingHintClosed", false);
    }

    public boolean isLineBindingPopupShown() {
        return prefs.getBoolean(KEY + "lineBindingPopupShown", false);
    }

    /**
     * Once stored, the flag stays true; no method in this class sets it back.
     */
    public void setLineBindingPopupShown() {
        prefs.edit().putBoolean(KEY + "lineBindingPopupShown", true).apply();
    }

    private String get(String name) {
        // The empty default keeps each getter from returning null.
        String value = prefs.getString(KEY + name, "");
        return value == null ? "" : value;
    }
}
