/*
 * Told which Item's package PackageAddedTask saw added.
 */
package jato.barber.core.install;

import jato.barber.core.model.Item;

public interface PackageListener {
	public void onStatusChange(Item item);
}
