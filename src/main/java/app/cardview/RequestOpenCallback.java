/*
 * Deferred step that calls requestOpen on the CarFreeCardController it holds; OpenCarClickListener
 * passes it into requestControllerStack.
 */
package app.cardview;

/**
 * Sequence step that sends the open request through its owner controller.
 */
final class RequestOpenCallback implements SequenceCallback
{
  private final CarFreeCardController owner;

  private RequestOpenCallback(CarFreeCardController owner) {
    this.owner = owner;
  }

  public static SequenceCallback create(CarFreeCardController owner) {
    return new RequestOpenCallback(owner);
  }

  @Override
  public final void run() {
    this.owner.requestOpen();
  }
}
