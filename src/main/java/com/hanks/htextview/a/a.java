package com.hanks.htextview.a;

// A character found in both the old and the new text
public class a {

    public char a;  // The character
    /**
     * Every instance is built in b.a, so both indexes refer to real characters.
     */
    public int b;  // Its index in the old text
    public int c;  // Its index in the new text
}
