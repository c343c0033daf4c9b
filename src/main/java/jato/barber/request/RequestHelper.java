/*
 * Declares how a request is formed: a path becomes a full address and an ItemQuery becomes the
 * body's bytes.
 */
package jato.barber.request;

import jato.barber.core.model.ItemQuery;

/**
 * Builds what a request sends: the address on the ad server and the body.
 */
public interface RequestHelper {
	public String buildUrl(String path);

	public byte[] encode(ItemQuery query);
}
