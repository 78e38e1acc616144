/*
 * One bind call through which both reservation history holder types receive their ListItem.
 */
package app.panelview;

interface ReservationItemBinder
{
    public abstract void bind(ListItem item);
}
