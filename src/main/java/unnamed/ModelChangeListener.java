/*
 * Marker listener interface that declares no methods of its own.
 */
package unnamed;

import java.util.EventListener;

public interface ModelChangeListener
	extends EventListener
{
}
