/*
 * Shows a billing-address picker for the open model and records the chosen address. onBindItems
 * finds the address whose id matches the open model's billingAddressId and preselects it in the
 * picker, and onAddressSelected writes the picked id back and returns to the previous card.
 */
package app.cardview;

import app.model.BillingAddress;

import java.util.List;

public class BillingAddressCardController extends CardSplitViewController implements BillingAddressCallback
{
    public BillingAddressCardController(CardFragment fragment, CardViewModel model, CardControllerSequence group)
    {
        super(fragment, model, group);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        buildContent(builder);

        builder.buildScrollView((scrollView) -> {
            final List<BillingAddress> addresses = model.getBillingAddresses();
            final Integer billingAddressId = model.getOpenModel().billingAddressId;
            BillingAddress address = null;

            // When the id is null or matches no address, address stays null and the picker gets no
            // preselection. For example, id 7 against addresses with ids 3 and 7 selects the
            // second one.
            if (billingAddressId != null)
            {
                for (final BillingAddress candidate : addresses)
                {
                    if (candidate.getAddressId() == billingAddressId.intValue())
                    {
                        address = candidate;
                        break;
                    }
                }
            }

            scrollView.addWidget(CardWidgetBillingAddressPicker.create(context, this, addresses, address));
        });
    }

    @Override
    public final void onAddressSelected(BillingAddress address)
    {
        model.getOpenModel().billingAddressId = address.getAddressId();
        requestGoBack();
    }
}
