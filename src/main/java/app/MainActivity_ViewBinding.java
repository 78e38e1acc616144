/*
 * Assigns the main screen's root, card placeholder and top bar placeholder views from the given
 * view, and findRequiredView throws when an id is missing. unbind clears all three and can run
 * only once, which is why MainActivity.onDestroy nulls its unbinder after calling it.
 */
package app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class MainActivity_ViewBinding implements Unbinder
{
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.cardView = Utils.findRequiredView(source, R.id.placeholder_card, "field 'cardView'");
        target.topbarView = Utils.findRequiredView(source, R.id.placeholder_topbar, "field 'topbarView'");
    }

    @Override
    public void unbind()
    {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.cardView = null;
        target.topbarView = null;
    }
}
