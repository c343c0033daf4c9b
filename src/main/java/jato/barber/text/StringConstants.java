/*
 * Gathers the SDK's shared texts into static constants that other classes read by field name.
 */
package jato.barber.text;

import jato.barber.util.AdUtils;

/** The SDK's texts. They stay hidden: each is what AdUtils.decode gives. */
public class StringConstants {
	/**
	 * All twelve fields are computed once, in declaration order, when the class is first
	 * initialized, so a change to AdUtils.decode shows here only on a fresh class load.
	 */
	public static final String logTag = AdUtils.decode(new byte[] {});
	public static final String moreText = AdUtils.decode(new byte[] {});
	public static final String loadingText = AdUtils.decode(new byte[] {});
	public static final String loadDoneText = AdUtils.decode(new byte[] {});
	public static final String text42 = AdUtils.decode(new byte[] {});
	public static final String text43 = AdUtils.decode(new byte[] {});
	public static final String text47 = AdUtils.decode(new byte[] {});
	public static final String text48 = AdUtils.decode(new byte[] {});
	public static final String text71 = AdUtils.decode(new byte[] {});
	public static final String text110 = AdUtils.decode(new byte[] {});
	public static final String text111 = AdUtils.decode(new byte[] {});
	public static final String text112 = AdUtils.decode(new byte[] {});
}
