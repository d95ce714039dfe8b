/*
 * Stores and reads the company, email and password credentials through an EncryptedPreferences
 * wrapper under three fixed keys. saveUserCredentials writes all three in one edit,
 * getUserCredentials reads them back, and clear removes everything in the store.
 */
package com.pellerio.crew.data.prefs;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.pellerio.crew.data.model.UserCredentials;

public class EncryptedApplicationPreferences {

    public static final String COMPANY = "company";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";

    private EncryptedPreferences encryptedPreferences;

    public EncryptedApplicationPreferences(EncryptedPreferences encryptedPreferences) {
        this.encryptedPreferences = encryptedPreferences;
    }

    public void saveUserCredentials(String company, String email, String password) {
        encryptedPreferences.edit()
                .putString(COMPANY, company)
                .putString(EMAIL, email)
                .putString(PASSWORD, password)
                .apply();
    }

    /**
     * Returns null if any one of the three values is missing. For example, after clear(), or
     * before the first save, no partial UserCredentials is ever built.
     */
    public UserCredentials getUserCredentials() {
        String companyCode = encryptedPreferences.getString(COMPANY, null);
        String email = encryptedPreferences.getString(EMAIL, null);
        String password = encryptedPreferences.getString(PASSWORD, null);

        return companyCode == null || email == null || password == null ? null : new UserCredentials(companyCode, email, password);
    }

    /**
     * Clears every key in the wrapped store, not only the three credential keys.
     */
    public void clear() {
        encryptedPreferences.edit().clear().apply();
    }
}
