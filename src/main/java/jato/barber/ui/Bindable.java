/*
 * Lets a screen drive any item view the same way: hand it an Item, then report when it is attached
 * and detached.
 */
package jato.barber.ui;

import jato.barber.core.model.Item;

/**
 * A view that shows an item, and is told when its screen shows or goes.
 */
public interface Bindable {
	public void bind(Item item);

	public void onAttach();

	public void onDetach();
}
