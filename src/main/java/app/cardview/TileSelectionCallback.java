/*
 * Hook that receives an int position through onTileSelected.
 */
package app.cardview;

public interface TileSelectionCallback {
    void onTileSelected(int i);
}
