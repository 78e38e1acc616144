/*
 * Serializable billing address whose equality and hash depend only on addressId and customerId,
 * and whose text form is a multi-line postal label.
 */
package app.model;

import java.io.Serializable;

public class BillingAddress implements Serializable {
    private int addressId;
    private int customerId;
    private String name;
    private String street;
    private String houseNumber;
    private String city;
    private String country;
    private String zipCode;
    private boolean isDefault;
    private int type;

    public final int getAddressId() {
        return addressId;
    }

    public final String getStreet() {
        return street;
    }

    public final String getName() {
        return name;
    }

    public final boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        BillingAddress address = (BillingAddress) other;
        return addressId == address.addressId && customerId == address.customerId;
    }

    @Override
    public int hashCode() {
        // The sum agrees with equals, but swapped ids collide: (3, 5) and (5, 3) both hash to 8.
        return addressId + customerId;
    }

    @Override
    public String toString() {
        // With a name the label has three lines with the name first; without one it has two lines.
        // Null fields print as the text null.
        if (name != null) {
            return String.format("%s\n%s %s\n%s %s", name, street, houseNumber, zipCode, city);
        }
        return String.format("%s %s\n%s %s", street, houseNumber, zipCode, city);
    }
}
