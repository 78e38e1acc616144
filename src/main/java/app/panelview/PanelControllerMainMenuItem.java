/*
 * A FrameLayout list row showing a caption and an optional icon on the left. inflateItem inflates
 * the row layout, whose root must be this class. onFinishInflate then binds the icon and caption
 * children and hides the icon until setIconResource receives a non-zero id.
 */
package app.panelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

/**
 * A main menu button which shows a text description and an icon on the left
 */
public class PanelControllerMainMenuItem extends FrameLayout
{
    @BindView(R.id.icon)    protected ImageView icon;
    @BindView(R.id.caption) protected TextView  caption;


    ///////////////////////////////////////////////////////////////////////
    //                      MainMenuItem methods                         //
    ///////////////////////////////////////////////////////////////////////

    public PanelControllerMainMenuItem(Context context)
    {
        this(context, null);
    }

    public PanelControllerMainMenuItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Inflated without a parent; the cast throws ClassCastException if the layout's root view is
     * not this class.
     */
    public static PanelControllerMainMenuItem inflateItem(final Context context) {
        return (PanelControllerMainMenuItem) LayoutInflater.from(context).inflate(R.layout.panel_content_main_menu_item, null);
    }

    /**
     * A null runnable is ignored, so callers can pass a missing action without checking it first.
     */
    static void runIfNotNull(final Runnable runnable) { if (runnable != null) { runnable.run(); } }

    @Override
    protected void finalize() throws Throwable { super.finalize(); }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding has to wait until inflation finishes, since the icon and caption children only
        // exist then.
        ButterKnife.bind(this);

        // hide icon by default
        setIconResource(0);
    }


    public final void setIconResource(final int resourceID)
    {
        if (resourceID == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resourceID);
        }
    }

    public final void setCaption(final String text) { caption.setText(text); }
}
