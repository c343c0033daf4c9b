/*
 * Provides one static string-to-string function that callers route text through; as written it
 * returns its argument as is, null included.
 */
package jato.barber.util;

/** The SDK's hidden strings stay hidden: this hands its input back. */
public class StringTransformer {
	public static String transform(String s) {
		return s;
	}
}
