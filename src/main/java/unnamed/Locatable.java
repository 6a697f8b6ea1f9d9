/*
 * Contract for objects whose 2D position can be read and set.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

public interface Locatable {
  public double getX();
  public double getY();
  public void setLocation(double x, double y);
  public Pnt2d getLocation();
}
