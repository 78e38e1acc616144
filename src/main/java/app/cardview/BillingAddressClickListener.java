/*
 * Click handler bound to one BillingAddress. Each click passes that fixed address to the picker's
 * selectAddress, so each address needs its own listener, built through create.
 */
package app.cardview;

import android.view.View;

import app.model.BillingAddress;

final class BillingAddressClickListener implements View.OnClickListener {
    private final CardWidgetBillingAddressPicker picker;
    private final BillingAddress address;

    private BillingAddressClickListener(CardWidgetBillingAddressPicker picker, BillingAddress address) {
        this.picker = picker;
        this.address = address;
    }

    public static View.OnClickListener create(CardWidgetBillingAddressPicker picker, BillingAddress address) {
        return new BillingAddressClickListener(picker, address);
    }

    /**
     * The clicked view v is ignored, because the address was captured when the listener was made.
     */
    @Override public final void onClick(View v) {
        this.picker.selectAddress(this.address);
    }
}
