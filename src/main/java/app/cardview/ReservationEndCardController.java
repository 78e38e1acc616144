/*
 * Confirmation card for ending a reservation. Cancel returns to the previous card, and confirm
 * sends a cancel-reservation request unless a reservation action is already in progress. The
 * buttons are held in fields only while bound, so onProgressChanged can toggle them, and onDisable
 * drops them before the base teardown.
 */
package app.cardview;

import app.communication.requests.CarReservationHandlingRequest;

import com.sacoora.app.R;

public class ReservationEndCardController extends CardViewControllerBase
{
    CardWidgetButton cancelButton;
    CardWidgetButton confirmButton;

    public ReservationEndCardController(CardFragment fragment, CardViewModel model)
    {
        super(fragment, model);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        builder.addWidget(CardWidgetSpace.create(context));
        builder.addWidget(CardWidgetInfoText.create(context, textProvider.getText(R.string.card_reservation_end_info)));

        cancelButton = CardWidgetButton.create(context);
        cancelButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
        cancelButton.setCaptionResource(R.string.card_reservation_end_button_cancel);
        cancelButton.setOnClickListener((view) -> requestGoBack());

        confirmButton = CardWidgetButton.create(context);
        confirmButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        confirmButton.setCaptionResource(R.string.card_reservation_end_button_confirm);

        confirmButton.setOnClickListener((view) -> {
            // This guard stops a second request from being sent while one is running; the tap then
            // does nothing.
            if (CarReservationHandlingRequest.hasActiveAction(context))
            {
                return;
            }

            new CarReservationHandlingRequest().cancelReservation();
        });

        builder.addWidget(builder.buildSplitView((splitViewBuilder) -> {
            splitViewBuilder.addWidget(cancelButton);
            splitViewBuilder.addWidget(confirmButton);
        }));

        // Uses the same request key as the issue-handling card, whose cancel button also sends a
        // cancel-reservation request.
        getStateHelper().addRequest(R.string.url_sub_reservation_end);
    }

    @Override
    public final void onDisable()
    {
        cancelButton = null;
        confirmButton = null;
        super.onDisable();
    }

    /**
     * Both buttons follow enabled, which is false while a request runs; unbound buttons are
     * skipped.
     */
    @Override
    protected final void onProgressChanged(boolean enabled)
    {
        if (cancelButton != null)
        {
            cancelButton.setEnabled(enabled);
        }

        if (confirmButton != null)
        {
            confirmButton.setEnabled(enabled);
        }
    }
}
