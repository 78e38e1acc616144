package app.cardview;

/** Lists all possible operating modes for the CardWidgetTally widget. */
enum CardWidgetTallyMode
{
  /** Do not display anything. */
  NONE,
  /** Display the fuel level percentage. */
  FUEL_LEVEL,
  /** Display the refuel pin. */
  FUEL_PIN,
  /** Display the duration driven so far. */
  DRIVEN_DURATION,
  /** Display the cost of the reservation. */
  COST_BILL,
  /** Display the pricing rate. */
  COST_RATE,
  /** Display the branding image and title of the vehicle type. */
  VEHICLE_TYPE,
  /** Display the name and license plate for the selected vehicle. */
  VEHICLE_NAME,
  /** Display the distance to the selected vehicle. */
  LOCATION_DISTANCE
}
