/*
 * Plain holder; DefaultRequestHelper adds appId and channel when it encodes the query.
 */
package jato.barber.core.model;

/**
 * Asks the ad server for entries; ids holds the comma-joined ids already shown.
 */
public class ItemQuery {
	public String userId;
	public String ids;
}
