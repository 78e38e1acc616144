package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

/**
 * Row of three tile buttons that reports clicks by index to a TileSelectionCallback.
 */
public class CardWidgetTileButtons extends LinearLayout implements CardActionListener
{
  //region Dependencies

  // The current interaction listener.
  TileSelectionCallback listener;

  //endregion

  //region Fields

  // The button views.
  @BindView(R.id.button_0)
  protected TileButton button0;
  @BindView(R.id.button_1)
  protected TileButton button1;
  @BindView(R.id.button_2)
  protected TileButton button2;

  //endregion

  //region Construction

  public CardWidgetTileButtons(Context context) {
    this(context, null);
  }

  public CardWidgetTileButtons(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The root of card_widget_tile_buttons must be a CardWidgetTileButtons, or the cast fails.
   */
  public static CardWidgetTileButtons create(Context context)
  {
    LayoutInflater inflater = LayoutInflater.from(context);
    return (CardWidgetTileButtons) inflater.inflate(R.layout.card_widget_tile_buttons, null);
  }

  //endregion

  //region Overrides

  @Override
  protected void onFinishInflate() {

    // Bind views to fields.
    super.onFinishInflate();
    ButterKnife.bind(this);

    // Assign color states.
    updateColors();
  }

  @Override
  public final void onStop() {
  }

  @Override
  public final void onStart() {
  }

  //endregion

  //region Implementation

  /** Returns the TileButton instance for the provided index. */
  private TileButton getButton(int index) {
    // Only indices 0 to 2 map to a button. Any other index yields null.
    switch (index) {
      case 0: return button0;
      case 1: return button1;
      case 2: return button2;
      default:return null;
    }
  }

  /** Forwards a click on the indexed button to the listener, if any. */
  static void dispatchTileClick(CardWidgetTileButtons buttons, int index) {
    // Clicks are dropped while no listener is set.
    if (buttons.listener != null) {
      buttons.listener.onTileSelected(index);
    }
  }

  /** Updates the tints and click listeners for the buttons. */
  private void updateColors()
  {
    // The first matching state wins, so pressed (primary) takes precedence over enabled
    // (transparent).
    int[][] states = new int[][]{
      new int[]{android.R.attr.state_pressed},
      new int[]{android.R.attr.state_enabled}};
    int[] colors = new int[]{
      ContextCompat.getColor(getContext(), R.color.primary),
      ContextCompat.getColor(getContext(), R.color.transparent)
    };
    ColorStateList colorList = new ColorStateList(states, colors);
    // The upper bound 3 must match the number of buttons getButton can return.
    for (int index = 0; index < 3; index++) {
      getButton(index).setTintColors(colorList);
      getButton(index).setOnClickListener(TileButtonClickListener.create(this, index));
    }
  }

  //endregion

  //region Interface

  /**
   * Sets the resource identifier for the icon to be displayed by the indexed tile button.
   * @param iconId the resource identifier of the icon to display
   * @param buttonIndex the index of the button to receive the icon resource
   */
  public final void setButtonIcon(int iconId, int buttonIndex)
  {
    TileButton button = getButton(buttonIndex);
    button.setImageResource(iconId);
    // Reapplies the tints and listeners to all three buttons, not only to the one changed.
    updateColors();
  }

  /**
   * Sets the listener to receive click-events for each of the buttons.
   * @param listener the listener to receive the events
   */
  public final void setListener(TileSelectionCallback listener) {
    this.listener = listener;
  }

  //endregion
}
