/*
 * Checks IabResult's message: a blank message becomes the code's description alone, a given
 * message is followed by the description in brackets, and an unknown code gets text different from
 * a known one.
 */
package com.mirerio.net.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IabResultTest {
    @Test
    public void blankMessageIsTheDescriptionAndAGivenOneIsKept() {
        assertEquals(IabHelper.getResponseDesc(7), new IabResult(7, " ").getMessage());
        IabResult result = new IabResult(1, "Purchase");
        assertEquals("Purchase (response: " + IabHelper.getResponseDesc(1) + ")", result.getMessage());
        assertNotEquals(IabHelper.getResponseDesc(1), IabHelper.getResponseDesc(99));
    }
}
