/*
 * Holds the CardReservationController it was created for and ignores which button was swiped; the
 * switch of controller itself is done by requestController.
 */
package app.cardview;

/**
 * A completed swipe switches the card to ActiveReservationEndCardController.
 */
final class EndReservationSwipeCallback implements SwipeButtonCallback
  {
    private final CardReservationController owner;

    private EndReservationSwipeCallback(CardReservationController owner) {
      this.owner = owner;
    }

    public static SwipeButtonCallback create(CardReservationController owner) {
      return new EndReservationSwipeCallback(owner);
    }

    @Override
    public final void onSwipeCompleted(CardWidgetSwipeButton button) {
      this.owner.requestController(ActiveReservationEndCardController.class);
    }
  }
