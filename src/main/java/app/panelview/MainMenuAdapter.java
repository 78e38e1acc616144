/*
 * Turns PanelMenuEntry items into main-menu rows. Each position gets a newly inflated
 * PanelControllerMainMenuItem with the entry's icon and caption, plus a click listener that hands
 * the entry's Runnable to RunnableClickListener.
 */
package app.panelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class MainMenuAdapter extends ArrayAdapter<PanelMenuEntry>
{

    MainMenuAdapter(Context context)
    {
        super(context, 0);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The view argument is ignored; each call builds a new item.
        PanelControllerMainMenuItem item = PanelControllerMainMenuItem.inflateItem(getContext());

        PanelMenuEntry entry = getItem(i);

        item.setIconResource(entry.iconRes);
        item.setCaption(entry.label);
        item.setOnClickListener(RunnableClickListener.create(entry.action));

        return item;
    }


    MainMenuAdapter(Context context, byte ignored)
    {
        this(context);
    }
}
