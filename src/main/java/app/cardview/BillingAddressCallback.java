/*
 * Single-method callback that hands a selected BillingAddress to whatever implements it.
 */
package app.cardview;

import app.model.BillingAddress;

public interface BillingAddressCallback {
    void onAddressSelected(BillingAddress billingAddress);
}
