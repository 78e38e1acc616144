/*
 * A vertical list of billing addresses in which one row is highlighted as selected. create
 * inflates the layout, stores the callback and the addresses, and selects the first address if
 * none was given. It then calls populateItems, which binds the views and adds one TextView row per
 * address. Tapping a row calls selectAddress, which reports the address to the callback and
 * restyles every row. onStart and onStop do nothing.
 */
package app.cardview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AppModule;
import app.model.BillingAddress;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Billing address picker used on pick billing address screen.
 */

public class CardWidgetBillingAddressPicker extends LinearLayout implements CardActionListener {

    /**
     * Rows are added to picker in list order, so child i belongs to addresses.get(i);
     * selectAddress relies on that alignment.
     */
    List<BillingAddress> addresses;
    @BindView(R.id.picker_address) protected LinearLayout picker;
    @BindView(R.id.text_rationale) protected TextView rationale;

    BillingAddress selectedAddress;
    BillingAddressCallback listener;

    public CardWidgetBillingAddressPicker(Context context) {
        this(context, null);
    }

    public CardWidgetBillingAddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppModule.getComponent().inject(this);
    }

    /*
     * CardWidgetBillingAddressPicker factory.
     */
    public static CardWidgetBillingAddressPicker create(Context context,
                                                        BillingAddressCallback listener,
                                                        List<BillingAddress> addresses,
                                                        BillingAddress selectedAddress) {
        CardWidgetBillingAddressPicker picker = (CardWidgetBillingAddressPicker)
                LayoutInflater.from(context).inflate(R.layout.card_widget_billing_address_picker, null);
        picker.listener = listener;
        // A null list becomes an empty one, which gives no rows and a null selection.
        picker.addresses = addresses != null ? addresses : new ArrayList<>();
        picker.selectedAddress = selectedAddress;
        // For example, a null selection with two addresses selects the first one; the listener is
        // not called for this default.
        if (picker.selectedAddress == null && picker.addresses.size() > 0) {
            picker.selectedAddress = picker.addresses.get(0);
        }
        picker.populateItems();
        return picker;
    }

    /**
     * A selected row uses the primary color as its background and the card background color for
     * its text; an unselected row uses the reverse.
     */
    final void styleItem(TextView item, boolean selected) {
        int colorActive = ContextCompat.getColor(getContext(), R.color.primary);
        int colorInactive = ContextCompat.getColor(getContext(), R.color.card_background);
        int colorText = ContextCompat.getColor(getContext(), R.color.primary);

        item.setBackgroundColor(selected ? colorActive : colorInactive);
        item.setTextColor(selected ? colorInactive : colorText);
        item.setGravity(Gravity.CENTER);
    }

    /*
     * Selects an address, notifies the listener and restyles all items.
     */
    void selectAddress(BillingAddress address) {
        this.selectedAddress = address;
        if (this.listener != null) {
            this.listener.onAddressSelected(this.selectedAddress);
        }
        for (int i = 0; i < picker.getChildCount(); ++i) {
            // Matching uses equals, so two equal addresses are both highlighted.
            styleItem((TextView) picker.getChildAt(i), addresses.get(i).equals(selectedAddress));
        }
    }

    private void populateItems() {
        // Bind view
        ButterKnife.bind(this);

        // Populate view
        for (int i = 0, n = addresses.size(); i < n; ++i) {
            BillingAddress address = addresses.get(i);
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
            item.setText(address.toString());
            // Each lambda captures its own row's address, so a tap selects exactly that address.
            item.setOnClickListener(v -> selectAddress(address));
            styleItem(item, address.equals(selectedAddress));
            picker.addView(item);
        }
        picker.requestLayout();
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }
}
