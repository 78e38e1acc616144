/*
 * Navigation a controller host offers: open one controller or a chain, step through it, or finish.
 */
package app.cardview;

import java.util.List;

public interface CardSequenceActions {
    void open(Class<? extends CardViewControllerBase> nextModule);
    void openSequence(List<Class<? extends CardViewControllerBase>> next, SequenceCallback callback);

    void next();
    void previous();
    void finish();
}
