/*
 * A header row that shows the selected car's vehicle image and a progress indicator. bindModel
 * stores the model, but it touches views only after onFinishInflate has bound them through
 * ButterKnife. onFinishInflate then replays bindModel with whatever model was stored earlier, so a
 * model bound before or after inflation ends up displayed. setLoading shows the indicator and dims
 * the image while work is in progress. The indicator tint is applied in one of two ways, chosen by
 * API level.
 */
package app.cardview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.model.VehicleType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sacoora.app.R;

/*
 * Car header view.
 * Shows the vehicle image and an activity indicator.
 */

public class CardViewHeaderCar extends LinearLayout {

    /**
     * Filled by CardViewHeaderCar_ViewBinding when ButterKnife.bind runs in onFinishInflate, and
     * null before that.
     */
    @BindView(R.id.vehicle_image) protected ImageView vehicleImage;
    @BindView(R.id.activity_indicator) protected ProgressBar activityIndicator;

    /**
     * Non-null once onFinishInflate has bound the views, so bindModel uses it as its signal that
     * the views can be updated.
     */
    private Unbinder unbinder;
    private CardViewModel viewModel;

    public CardViewHeaderCar(Context context) {
        this(context, null);
    }

    public CardViewHeaderCar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindModel(CardViewModel viewModel) {
        this.viewModel = viewModel;
        // Before inflation finishes the views are still null, so only the model is kept;
        // onFinishInflate applies it later.
        if (unbinder == null) return;

        // A null model, or a model without a car, hides the whole header with GONE rather than
        // INVISIBLE, so it takes no space.
        if (this.viewModel != null && this.viewModel.getCar() != null) {
            this.setVisibility(View.VISIBLE);
            VehicleType type = this.viewModel.getVehicleType();
            // Without a vehicle type, no load is started and the image view keeps whatever it
            // showed before.
            if (type != null) {
                String url = type.detailViewImageURL;

                Glide
                        .with(getContext())
                        .load(url)
                        .into(vehicleImage);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /*
     * Sets widget activity indicator state.
     * While the activity indicator is on, the vehicle image is semi-transparent.
     */
    public final void setLoading(boolean isLoading) {
        // Needs the bound views, so it must not run before onFinishInflate. Loading shows the
        // indicator and sets the image to half opacity; not loading restores full opacity.
        this.activityIndicator.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        this.vehicleImage.setAlpha(isLoading ? 0.5f : 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the views are not bound, so unbinder stays null and bindModel only
        // stores the model.
        if (this.isInEditMode()) return;

        // Bind view
        this.unbinder = ButterKnife.bind(this);
        // Applies a model that was bound before inflation; if none was, the null model hides the
        // header.
        bindModel(viewModel);

        // Set activity indicator color
        int color = ContextCompat.getColor(getContext(), R.color.primary);
        // Below Lollipop the drawable is wrapped with DrawableCompat so it can be tinted; later
        // versions set an SRC_IN color filter on it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(activityIndicator.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, color);
            activityIndicator.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            activityIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // Use fit center scale type
        vehicleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
