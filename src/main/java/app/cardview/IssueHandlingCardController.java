/*
 * Card with an info text offering to continue or cancel the reservation. Continue returns to the
 * previous card, and cancel sends a cancel-reservation request unless a reservation action is
 * already running. The two buttons are kept in fields so onProgressChanged can enable or disable
 * them, and onDisable drops them before the base teardown.
 */
package app.cardview;

import app.communication.requests.CarReservationHandlingRequest;

import com.sacoora.app.R;

public class IssueHandlingCardController extends CardViewControllerBase
{
    CardWidgetButton continueButton;
    CardWidgetButton cancelButton;

    public IssueHandlingCardController(CardFragment fragment, CardViewModel model)
    {
        super(fragment, model);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        builder.addWidget(CardWidgetSpace.create(context));
        builder.addWidget(CardWidgetInfoText.create(context, textProvider.getText(R.string.card_reservation_issue_handling_info_text)));

        continueButton = CardWidgetButton.create(context);
        continueButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        continueButton.setCaptionResource(R.string.card_reservation_issue_handling_button_continue);
        continueButton.setOnClickListener((view) -> requestGoBack());

        cancelButton = CardWidgetButton.create(context);
        cancelButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
        cancelButton.setCaptionResource(R.string.card_reservation_issue_handling_button_cancel);

        cancelButton.setOnClickListener((view) -> {
            // When a reservation action is already in progress the tap does nothing, so repeated
            // taps do not send a second cancel request.
            if (CarReservationHandlingRequest.hasActiveAction(context))
            {
                return;
            }

            new CarReservationHandlingRequest().cancelReservation();
        });

        builder.addWidget(builder.buildSplitView((splitViewBuilder) -> {
            splitViewBuilder.addWidget(continueButton);
            splitViewBuilder.addWidget(cancelButton);
        }));

        getStateHelper().addRequest(R.string.url_sub_reservation_end);
    }

    /**
     * Performs the same guarded cancel as the cancel button's listener, called with a controller
     * instead of from a view click.
     */
    static void onReservationClick(IssueHandlingCardController controller)
    {
        if (!CarReservationHandlingRequest.hasActiveAction(controller.context)) new CarReservationHandlingRequest().cancelReservation();
    }

    /**
     * Adds the stored buttons in the same order as onBindItems. It needs the fields set, so it
     * only works after binding and before onDisable.
     */
    static void bindSplitViewItems(IssueHandlingCardController controller, CardWidgetSplitView splitView)
    {
        splitView.addWidget(controller.continueButton);
        splitView.addWidget(controller.cancelButton);
    }

    @Override
    public final void onDisable()
    {
        continueButton = null;
        cancelButton = null;
        super.onDisable();
    }

    /**
     * Both buttons follow enabled; true enables them.
     */
    @Override
    protected final void onProgressChanged(boolean enabled)
    {
        if (continueButton != null)
        {
            continueButton.setEnabled(enabled);
        }

        if (cancelButton != null)
        {
            cancelButton.setEnabled(enabled);
        }
    }
}
