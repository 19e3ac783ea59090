package com.landetro.fast.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The login sends the password as MD5: 32 lowercase hex characters, leading zeros kept. */
public class Md5EncrypTest {

    @Test
    public void hashesToLowercaseHex() {
        // e10a.. has bytes above 127 (e1) and below 16 (0a, 0f)
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Encryp.encryption("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Encryp.encryption(""));
    }
}
