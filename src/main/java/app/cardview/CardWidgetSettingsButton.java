/*
 * A row widget that shows a caption and a one-line preview for one of two settings, the billing
 * address or the damage report, and is built by create from a CardViewModel. For billing it picks
 * an address in a fixed order of preference and writes the chosen id back into the open model. For
 * damages it words the preview according to how many entries the view model returns. A click on
 * the row reports the mode to the SettingsModeCallback passed to create, and the start and stop
 * hooks do nothing.
 */
package app.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.AppModule;
import app.global.ResourceTextProvider;
import app.model.BillingAddress;
import app.model.ReservationOpenModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

import java.util.List;

public class CardWidgetSettingsButton extends RelativeLayout implements CardActionListener {
    protected ResourceTextProvider resources;

    @BindView(R.id.button_edit_caption)
    protected TextView editCaption;

    @BindView(R.id.label_caption)
    protected TextView labelCaption;

    @BindView(R.id.button_edit_icon)
    protected ImageView editIcon;

    @BindView(R.id.label_preview)
    protected TextView labelPreview;

    private CardViewModel viewModel;

    /**
     * Package-private, so other classes in this package can reach them.
     */
    SettingsModeCallback listener;
    Mode mode;

    public enum Mode { BILLING_ADDRESS, DAMAGE_REPORT }

    enum EditButtonStyle { ICON, TEXT }

    public CardWidgetSettingsButton(Context context) {
        this(context, null);
    }

    public CardWidgetSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Injection runs in the constructor, so it happens both for create and for inflation from
        // XML.
        AppModule.getComponent().inject(this);
    }

    public static CardWidgetSettingsButton create(Context context, CardViewModel viewModel, Mode mode, SettingsModeCallback listener) {
        LayoutInflater i = LayoutInflater.from(context);
        // Inflated without a parent, so the view has no layout params until a container adds it.
        CardWidgetSettingsButton b = (CardWidgetSettingsButton) i.inflate(R.layout.card_widget_settings_button, null);

        b.viewModel = viewModel;
        b.listener = listener;

        // Binding happens here and not in onFinishInflate, so the label fields stay null until
        // this line; the switch below needs them.
        ButterKnife.bind(b);

        // Set views onClick listener
        b.setOnClickListener(SettingsButtonClickListener.create(b));

        b.mode = mode;

        switch (mode) {
            case BILLING_ADDRESS:
                ReservationOpenModel openModel = b.viewModel.getOpenModel();
                List<BillingAddress> addresses = b.viewModel.getBillingAddresses();
                // This stays null only when the list is empty, because the last fallback takes
                // index 0.
                BillingAddress address = null;

                if (addresses.size() > 0) {
                    // First, try to get billing address by ID
                    if (openModel.billingAddressId != null) {
                        for (BillingAddress addr : addresses) {
                            if (addr.getAddressId() == openModel.billingAddressId) {
                                address = addr;
                                break;
                            }
                        }
                    }

                    // If unavailable, take the first address flagged as default
                    if (address == null) {
                        for (BillingAddress addr : addresses) {
                            if (addr.isDefault()) {
                                address = addr;
                                break;
                            }
                        }
                    }

                    // If unavailable, assume first address as default
                    if (address == null) {
                        address = addresses.get(0);
                    }
                }

                // With no addresses, the caption and preview keep their inflated content and the
                // open model is left unchanged.
                if (address == null) {
                    timber.log.Timber.w("Unable to set mode to BILLING_ADDRESS; user has no addresses!");

                    break;
                }

                // The chosen id is stored back, so a later create finds the same address on its
                // first lookup.
                openModel.billingAddressId = address.getAddressId();

                b.labelCaption.setText(R.string.card_settings_billing_address_caption);

                String preview = address.getName();
                // TextUtils.isEmpty is true for null or zero length, so a missing name also falls
                // back to the street.
                if (TextUtils.isEmpty(preview)) preview = address.getStreet();
                b.labelPreview.setText(preview);
                break;

            case DAMAGE_REPORT: {
                String[]damages = b.viewModel.getDamages();

                b.labelCaption.setText(R.string.card_settings_damage_report_caption);

                // Zero and one damage use fixed strings. Larger counts fill the template; for
                // example, 3 entries replace "[count]" with "3".
                switch (damages.length) {
                    case 0: {
                        b.labelPreview.setText(R.string.card_settings_damage_report_preview_no_damages);
                    } break;

                    case 1: {
                        b.labelPreview.setText(R.string.card_settings_damage_report_preview_one_damage);
                    } break;

                    default: {
                        b.labelPreview.setText(b.resources.getText(R.string.card_settings_damage_report_preview_multiple_damages).replace("[count]", String.valueOf(damages.length)));
                    }
                }

            } break;
        }

        return b;
    }

    // Reports a click on this button to the listener, together with the button's mode
    void onClicked() {
        if (listener != null) {
            listener.onSettingsClicked(mode);
        }
    }

    /**
     * The text is read through resources. Because the style switched on is TEXT, the caption is
     * shown and the icon is hidden.
     */
    public final void setEditCaption(int textRes) {
        String text = resources.getText(textRes);

        editCaption.setText(text);

        switch (EditButtonStyle.TEXT) {
            case ICON:
                editIcon.setVisibility(VISIBLE);
                editCaption.setVisibility(GONE);

                break;

            case TEXT:
                editIcon.setVisibility(GONE);
                editCaption.setVisibility(VISIBLE);

                break;

            default:
                break;
        }
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }
}
