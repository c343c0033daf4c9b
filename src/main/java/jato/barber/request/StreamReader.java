/*
 * Declares the step that parses a reply stream into an array of Item entries.
 */
package jato.barber.request;

import jato.barber.core.model.Item;

import java.io.InputStream;

/**
 * Turns a reply body into entries, closing the stream; null when the body is not a list of entries.
 */
public interface StreamReader {
	public Item[] read(InputStream in);
}
