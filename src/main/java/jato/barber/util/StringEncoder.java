/*
 * Encodes a string by adding each of its bytes to a key byte, cycling through the key, and
 * appending each sum as decimal digits with no separator.
 */
package jato.barber.util;

import java.util.regex.Pattern;

public class StringEncoder {    

    private final static String key = StringTransformer.transform(StringTransformer.transform(""));
    private final static Pattern pattern = Pattern.compile("");
    
    public StringEncoder() {}

    public static String encode(String s) {
        byte[] bytes = s.getBytes();
        byte[] keyBytes = key.getBytes();

        StringBuilder result = new StringBuilder();

        for(int i = 0; i < bytes.length; i++) {
            result.append("" + (bytes[i] + keyBytes[i % keyBytes.length]));
        }

        return result.toString();
    }
}
