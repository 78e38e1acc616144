/*
 * Shows a list of plain strings as damage-report rows. Each getView call inflates
 * panel_content_damage_report_item and writes the string at that position into its label_caption
 * text view.
 */
package app.panelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sacoora.app.R;

final class DamageReportAdapter extends ArrayAdapter<String>
{

    DamageReportAdapter(Context context)
    {
        super(context, 0);

    }

    @Override
    public final View getView(int i, View view, ViewGroup v)
    {
        // A new row is inflated on every call, so the view passed in is never reused.
        view = LayoutInflater.from(getContext()).inflate(R.layout.panel_content_damage_report_item, null);

        String label = getItem(i);
        TextView labelCaption = view.findViewById(R.id.label_caption);

        labelCaption.setText(label);

        return view;
    }

    DamageReportAdapter(Context context, byte ignored)
    {
        this(context);
    }
}
