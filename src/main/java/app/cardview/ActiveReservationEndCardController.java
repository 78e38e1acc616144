/*
 * Card for confirming the end of an active reservation. onBindItems builds a spacer, an info text
 * and a cancel/confirm split view, and registers the reservation-end request with the state
 * helper. onProgressChanged toggles both buttons, and onDisable drops them. The two button fields
 * are shared by binding, the split-view binder and the progress callback.
 */
package app.cardview;

import com.sacoora.app.R;

/**
 * Card with an info text and a cancel/confirm button pair placed side by side in a split view.
 */
public class ActiveReservationEndCardController extends CardViewControllerBase {

    /**
     * Null before binding and again after onDisable; onProgressChanged checks them for null for
     * that reason.
     */
    CardWidgetButton cancelButton;
    CardWidgetButton confirmButton;

    public ActiveReservationEndCardController(CardFragment fragment, CardViewModel cardViewModel) {
        super(fragment, cardViewModel);
    }

    @Override protected final void onBindItems(CardLayoutBuilder c) {
        c.addWidget(CardWidgetSpace.create(this.context));
        c.addWidget(CardWidgetInfoText.create(this.context, this.textProvider.getText(R.string.card_reservation_opened_end_info)));
        // Both buttons must exist before buildSplitView below, because ReservationSplitViewBinder
        // reads them from these fields.
        this.cancelButton = CardWidgetButton.create(this.context);
        this.cancelButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
        this.cancelButton.setCaptionResource(R.string.card_reservation_opened_end_button_cancel);
        // Each listener gets this controller, so what a click does is decided in
        // ReservationCancelClickListener and ReservationConfirmClickListener.
        this.cancelButton.setOnClickListener(ReservationCancelClickListener.create(this));
        this.confirmButton = CardWidgetButton.create(this.context);
        this.confirmButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
        this.confirmButton.setCaptionResource(R.string.card_reservation_opened_end_button_confirm);
        this.confirmButton.setOnClickListener(ReservationConfirmClickListener.create(this));
        c.addWidget(c.buildSplitView(ReservationSplitViewBinder.create(this)));
        // Registers the reservation-end URL resource with the card's state helper once all widgets
        // have been added.
        getStateHelper().addRequest(R.string.url_sub_reservation_end);
    }

    @Override public final void onDisable() {
        // Cleared on disable, so a later progress change finds null here and touches no stale
        // button.
        this.cancelButton = null;
        this.confirmButton = null;
        // The fields are cleared before super.onDisable runs, so a progress callback fired from
        // the base disable would already see null.
        super.onDisable();
    }

    /**
     * Passes active straight to setEnabled on each button, so true enables both and false disables
     * both; a missing button is skipped.
     */
    @Override protected final void onProgressChanged(boolean active) {
        if (this.cancelButton != null) {
            this.cancelButton.setEnabled(active);
        }
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(active);
        }
    }
}
