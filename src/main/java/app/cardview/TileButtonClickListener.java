/*
 * Click handler bound to one tile index. Each click passes the captured CardWidgetTileButtons and
 * that fixed position to the static dispatchTileClick, so each tile needs its own instance.
 */
package app.cardview;

import android.view.View;

final class TileButtonClickListener implements View.OnClickListener {
    private final CardWidgetTileButtons buttons;
    private final int position;

    private TileButtonClickListener(CardWidgetTileButtons buttons, int position) {
        this.buttons = buttons;
        this.position = position;
    }

    public static View.OnClickListener create(CardWidgetTileButtons buttons, int position) {
        return new TileButtonClickListener(buttons, position);
    }

    @Override public final void onClick(View v) {
        CardWidgetTileButtons.dispatchTileClick(this.buttons, this.position);
    }
}
