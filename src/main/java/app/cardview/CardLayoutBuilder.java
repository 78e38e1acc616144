/*
 * Builds a card's widget list and tracks whether it is attached. Split views are built and bound
 * but left for the caller to place, while scroll views are bound, given all spare vertical space
 * and registered at once. setAttached walks each registered widget's view tree and calls onStart
 * or onStop on every CardActionListener inside it.
 */
package app.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public final class CardLayoutBuilder {
    List<CardActionListener> widgets = new ArrayList<>();
    boolean attached = false;
    private final Context context;


    public CardLayoutBuilder(Context context) {
        this.context = context;
    }

    /**
     * Depth-first walk: a view that is both a listener and a ViewGroup is notified before its
     * children, and nested listeners are reached at any depth.
     */
    final void applyState(View root, boolean attached) {
        // Set state on root
        if (root instanceof CardActionListener) {
            if (attached) {
                ((CardActionListener) root).onStart();
            } else {
                ((CardActionListener) root).onStop();
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyState(group.getChildAt(i), attached);
            }
        }
    }

    final void setAttached(boolean attached) {
        // Only propagate actual changes to all widgets
        if (this.attached != attached) {
            this.attached = attached;
            for (CardActionListener widget : this.widgets) {
                applyState((View) widget, attached);
            }
        }
    }


    public final CardWidgetScrollView buildScrollView(ScrollViewCallback callback) {
        // Create view
        CardWidgetScrollView view = CardWidgetScrollView.create(this.context);

        // Bind, or not
        if (callback != null) {
            callback.bindScrollView(view);
        }

        // Put with weight
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1.0f;
        view.setLayoutParams(params);

        // Add to produced layout
        this.addWidget(view);
        return view;
    }

    public final CardWidgetSplitView buildSplitView(SplitViewCallback callback) {
        // Create view
        CardWidgetSplitView view = CardWidgetSplitView.create(this.context);

        // Bind if there's a callback to be notified
        if (callback != null) {
            callback.bindSplitView(view);
        }

        return view;
    }


    public final void addWidget(CardActionListener widget) {
        // Rejects listeners that are not Views because setAttached casts every stored widget to
        // View.
        if (!(widget instanceof View)) {
            Timber.w("Aborted adding widget: %s; must inherit from View!", widget);
            return;
        }

        this.widgets.add(widget);
    }
}
