/*
 * Holds a weak reference to the current top bar fragment, which the fragment sets in onCreateView
 * and clears in onDestroyView. The holder never keeps the fragment alive. getFragment returns null
 * when nothing is set, after clearing, or once the fragment is collected.
 */
package app.topbar;

import java.lang.ref.WeakReference;

public final class TopBarFragmentHolder {

    WeakReference<TopBarFragment> fragment;

    void setFragment(TopBarFragment fragment) {
        if (fragment == null) {
            this.fragment = null;
        }
        this.fragment = new WeakReference<>(fragment);
    }

    public final TopBarFragment getFragment() {
        return fragment != null ? fragment.get() : null;
    }
}
