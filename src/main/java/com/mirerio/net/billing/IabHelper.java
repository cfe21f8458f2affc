/*
 * Turns a billing response code into readable text with the code itself as a prefix, so the number
 * stays visible even when no description is known.
 */
package com.mirerio.net.billing;

/**
 * Billing helper. It holds only what IabResult uses: a readable description of each billing
 * response code.
 */
public class IabHelper {
    private static final String[] RESPONSE_DESC = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error",
            "Item already owned", "Item not owned"};

    /**
     * Codes 0 to 8 are the billing library's response codes; any other code is unknown.
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESC.length) {
            // For example, code 7 gives "7:Item already owned"; a negative code, or any code of 9
            // or more, falls through to the unknown text below.
            return code + ":" + RESPONSE_DESC[code];
        }
        return code + ":Unknown response code";
    }
}
