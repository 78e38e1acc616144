package app.cardview;

/**
 * A completed swipe switches the card to ActiveReservationEndCardController.
 */
final class ActivityStartCallback implements SwipeButtonCallback
  {
    private final CardReservationController owner;

    private ActivityStartCallback(CardReservationController owner) {
      this.owner = owner;
    }

    public static SwipeButtonCallback create(CardReservationController owner) {
      return new ActivityStartCallback(owner);
    }

    @Override
    public final void onSwipeCompleted(CardWidgetSwipeButton button) {
      this.owner.requestController(ActiveReservationEndCardController.class);
    }
  }
