/*
 * Ordered list of controller classes with a cursor marking the current one, plus a callback run
 * when the caller asks. The cursor moves one step at a time and is clamped to the list bounds, so
 * stepping past either end only logs a warning and leaves the index where it was.
 */
package app.cardview;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public final class CardControllerSequence {
    final List<Class<? extends CardViewControllerBase>> controllerClasses;
    int currentIndex = 0;
    SequenceCallback callback;


    /**
     * Leaves callback null, and runCallback dereferences it without a check.
     */
    CardControllerSequence(Class<? extends CardViewControllerBase> origin) {
        this.controllerClasses = new ArrayList<>();
        this.controllerClasses.add(origin);
    }


    CardControllerSequence(List<Class<? extends CardViewControllerBase>> chain, SequenceCallback callback) {
        // Keeps the given list itself, not a copy, so later changes to chain show up here.
        this.controllerClasses = chain;
        this.callback = callback;
    }

    final Class<? extends CardViewControllerBase> getCurrent() {
        // Empty sequence has no current controller
        if (this.controllerClasses.size() == 0) {
            return null;
        }

        return this.controllerClasses.get(this.currentIndex);
    }

    final void runCallback() {
        this.callback.run();
    }

    final void moveToPrevious() {
        if (isFirst()) {
            Timber.w("moveToPrevious failed; is already at first position!");
        }

        this.currentIndex = Math.max(this.currentIndex - 1, 0);
    }

    final void moveToNext() {
        if (isLast()) {
            Timber.w("moveToNext failed; is already at last position!");
        }

        // Clamping example: with size 3 and index 2, min(3, 2) keeps the index at 2.
        this.currentIndex = Math.min(this.currentIndex + 1, size() - 1);
    }

    final int size() {
        return this.controllerClasses.size();
    }

    public final boolean isFirst() {
        return this.currentIndex == 0;
    }

    public final boolean isLast() {
        // Uses >= so a one-element sequence is both first and last, and so is an empty one.
        return this.currentIndex + 1 >= size();
    }

    @Override
    public final boolean equals(Object other) {
        // Against a Class this is a membership test, so seq.equals(SomeController.class) is true
        // when that class is anywhere in the chain, not only at the cursor.
        if (other instanceof Class) {
            return this.controllerClasses.contains(other);
        }

        if (other instanceof CardControllerSequence) {
            return ((CardControllerSequence) other).controllerClasses.equals(this.controllerClasses);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.controllerClasses.hashCode();
    }
}
