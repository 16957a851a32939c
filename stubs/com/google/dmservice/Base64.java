// Replacement for the maker's Base64 helper.
package com.google.dmservice;

public class Base64 {

    /** standard Base64, no line breaks */
    public static String a(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
