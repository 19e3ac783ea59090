/*
 * Checks the one-line Base64 output of ValidateUtil against the JDK decoder, and its small string,
 * collection and number predicates.
 */
package com.velletix.action.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Collections;

/** Base64 on one line, and the empty/blank/yes/number checks. */
@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

    @Test
    public void encodesOnOneLine() {
        // 200 bytes, with values above 127 wrapping to negative, encode to 268 characters, more
        // than the 76 at which MIME-style Base64 breaks lines, so the newline check means
        // something.
        byte[] input = new byte[200];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) i;
        }
        String encoded = ValidateUtil.base64Encode(input);
        assertFalse(encoded.contains("\n"));
        // The JDK basic decoder rejects line breaks, so a clean round trip also shows the output
        // is plain Base64.
        assertArrayEquals(input, Base64.getDecoder().decode(encoded));
    }

    @Test
    public void checks() {
        assertTrue(ValidateUtil.isNullOrEmpty(null));
        assertTrue(ValidateUtil.isNullOrEmpty(""));
        // The text NULL also counts as empty, while a single space does not.
        assertTrue(ValidateUtil.isNullOrEmpty("NULL"));
        assertFalse(ValidateUtil.isNullOrEmpty(" "));

        assertTrue(ValidateUtil.isBlank("  "));
        assertFalse(ValidateUtil.isBlank(" a "));

        assertTrue(ValidateUtil.isYes("Y"));
        // Only upper-case Y is accepted; lower case and null both give false.
        assertFalse(ValidateUtil.isYes("y"));
        assertFalse(ValidateUtil.isYes(null));

        assertTrue(ValidateUtil.isEmptyCollection(Collections.emptyList()));
        assertFalse(ValidateUtil.isEmptyCollection(Collections.singletonList(1)));

        assertTrue(ValidateUtil.equalsOne(1) && ValidateUtil.equalsTwo(2) && ValidateUtil.equalsThree(3));
        assertFalse(ValidateUtil.equalsOne(2) || ValidateUtil.equalsTwo(3) || ValidateUtil.equalsThree(1));
    }
}
