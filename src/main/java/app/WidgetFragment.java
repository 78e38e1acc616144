/*
 * Watches the bounds of the activity window's root view and calls the overridable
 * onRootSizeChanged hook whenever they change. The listener is added in onAttach and removed in
 * onDetach. While attached, getViewSize reports the root's measured size.
 */
package app;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.View;

public class WidgetFragment extends Fragment
{
    View rootView;
    View.OnLayoutChangeListener layoutListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            {
                // only react to real bound changes of the root view
                if (view == rootView && (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom))
                {
                    onRootSizeChanged();
                }
            };

    public final Point getViewSize()
    {
        // Returns (0, 0) when detached, and also before the root has been measured.
        return rootView != null ? new Point(rootView.getMeasuredWidth(), rootView.getMeasuredHeight()) : new Point();
    }

    @SuppressWarnings("EmptyMethod")
    protected void onRootSizeChanged()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // getRootView climbs from the content view to the top of the window's view hierarchy.
        rootView = getActivity().findViewById(android.R.id.content).getRootView();
        rootView.addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        if (rootView != null)
        {
            rootView.removeOnLayoutChangeListener(layoutListener);
            // Clearing the reference makes getViewSize return (0, 0) after detaching.
            rootView = null;
        }
    }
}
