/*
 * Builds a canonical URL-encoded form body from a parameter map.
 */
package com.u8.control;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class PackageUtils {

    /**
     * Renders the map as form data, key=value joined by &amp;, keys sorted and values URL-encoded, so
     * the same map always gives the same string.
     */
    public static String mapToString(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        try {
            // Copying into a TreeMap orders keys naturally, e.g. {b=2, a="x y"} gives "a=x+y&b=2";
            // keys themselves are not encoded.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                Object value = entry.getValue();
                builder.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (Exception e) {
            // On failure the string built so far is returned, possibly empty.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
