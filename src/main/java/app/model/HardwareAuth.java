/*
 * Read-only holder of four credential strings; there are no setters, so values arrive only by
 * setting the fields during deserialization, and any key missing from the JSON leaves its field
 * null.
 */
package app.model;

import java.io.Serializable;

/**
 * Credentials of a reservation for the hardware lock, filled by Gson from the reservation JSON.
 */
public class HardwareAuth implements Serializable {

    private String credentialId;
    private String credentialSecret;
    private String eKeys;
    private String otpKeys;

    public final String getCredentialId() {
        return credentialId;
    }

    public final String getCredentialSecret() {
        return credentialSecret;
    }

    public final String getEKeys() {
        return eKeys;
    }

    public final String getOtpKeys() {
        return otpKeys;
    }
}
