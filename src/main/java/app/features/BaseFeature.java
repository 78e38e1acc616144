/*
 * Base for headless fragments that each run a one-off feature flow. show() does nothing unless the
 * feature is enabled and not yet shown; otherwise it flags a pending show and adds the fragment
 * through the activity's fragment manager. When the fragment attaches, onAttach consumes that flag
 * and calls the subclass hook onAttached(). Subclasses report their outcome through setShown,
 * which also removes the fragment if this instance added it; hide() clears shown and calls
 * onHidden().
 */
package app.features;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import timber.log.Timber;

public class BaseFeature extends Fragment {
    private boolean pendingShow;
    /**
     * True only between the add transaction in show() and the next setShown call, so setShown
     * removes only a fragment this instance added.
     */
    private boolean added;

    protected boolean enabled;
    protected boolean shown;

    public BaseFeature() {
        this.enabled = false;
        this.shown = false;

        this.added = false;

        this.pendingShow = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An attach without a prior show() on this instance leaves pendingShow false, so
        // onAttached() is not called.
        if (pendingShow)
        {
            pendingShow = false;
            onAttached();
        }
    }

    protected void onAttached(){

    }

    protected void onHidden(){

    }

    public final void show(FragmentActivity activity) {

        if(shown) return;
        if(!enabled)
        {
            return;
        }

        pendingShow=true;
        if (!added) {
            added = true;
            activity.getSupportFragmentManager().beginTransaction().add(this, "Feature").commit();
        }
        else
        {
            Timber.d("Feature fragment already added: %s", this.getClass());
        }
    }

    public final void hide() {
        if(!shown) return;
        shown = false;
        onHidden();
    }

    protected final void setShown(boolean shown)
    {
        this.shown = shown;

        // remove the feature fragment again once it was added
        if(added)
        {
            added = false;
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
