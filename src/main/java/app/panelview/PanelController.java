package app.panelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A component for displaying information to the user in a panel.
 *
 * A controller inflates and binds its layout when it is attached, can be switched between two states while
 * it is shown, and releases its view bindings when it is detached.
 */
public abstract class PanelController
{
    /**
     * Non-null exactly while the views are bound; isBound() and detach() both rely on this.
     */
    private Unbinder    unbinder;
    private ViewGroup   view;
    /**
     * Starts true. attach() calls pause() while it is true, which sets it to false and runs
     * onPause() once.
     */
    private boolean     paused = true;

    public enum DisplayMode { HIDDEN, SIDE_VIEW, FULL_VIEW }

    public enum ViewStatus { VISIBLE, HIDDEN }

    protected abstract int getLayoutId();

    /**
     * Must be implemented to return the display mode of this panel
     *
     * @return a panel display mode
     */
    public abstract DisplayMode getDisplayMode();

    protected void setUpViews() {}
    protected void onResume() {}
    protected void onPause() {}
    protected void onDetach() {}
    protected void onRefresh() {}

    /**
     * @return true, if the views of this panel are currently bound
     */
    protected final boolean isBound() { return unbinder != null; }

    public final ViewGroup getView() { return view; }


    /**
     * Hashing uses only the concrete class, matching equals(): two panels of the same type hash
     * alike whatever their state.
     */
    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * Equality is by concrete class alone, so any two instances of the same panel type compare
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && getClass().equals(other.getClass());
    }

    /**
     * Initialise the panel, allowing it to be used
     */
    public final void attach(final Context context )
    {
        // View and bindings are kept across repeated attach() calls and are only rebuilt after
        // detach() has cleared them.
        if (view == null) { view = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null); }
        if (unbinder == null) { unbinder = ButterKnife.bind(this, view); }

        // set up the view
        setUpViews();

        // leave the initial state
        if (paused) { pause(); }
    }

    /**
     * Refresh the panel contents
     */
    public final void onStatusChanged(final ViewStatus status) { onRefresh(); }

    /**
     * Set the paused flag and notify the subclass via onResume()
     */
    public final void resume()
    {
        // onResume() runs only when the flag goes from false to true, so repeated calls do
        // nothing.
        if (!paused) {
            paused = true;
            onResume();
        }
    }

    /**
     * Clear the paused flag and notify the subclass via onPause()
     */
    public final void pause()
    {
        // onPause() runs only when the flag goes from true to false, so repeated calls do nothing.
        if (paused) {
            paused = false;
            onPause();
        }
    }

    /**
     * Permanently unbind and detach the underlying panel then release all memory resources and view bindings
     */
    public final void detach()
    {
        // Sets the flag back to true so that a later attach() calls pause() again.
        if (!paused) { resume(); } // return to the initial state before detaching

        onDetach();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // After this, getView() returns null and the next attach() inflates a fresh layout.
        view = null;
    }
}
