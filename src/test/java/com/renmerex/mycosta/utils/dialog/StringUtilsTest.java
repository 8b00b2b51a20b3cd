/*
 * Checks how StringUtils.getInitials builds initials: the first letters of at most the first two
 * words, upper-cased, with extra spaces ignored, and an empty string for null or empty input.
 */
package com.renmerex.mycosta.utils.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The initials shown in avatars without a picture. */
public class StringUtilsTest {

    @Test
    public void initialsOfAFullName() {
        assertEquals("AM", StringUtils.getInitials("anna maria rossi"));
        assertEquals("A", StringUtils.getInitials("Anna"));
        assertEquals("MR", StringUtils.getInitials("  mario   rossi "));
        assertEquals("", StringUtils.getInitials(null));
        assertEquals("", StringUtils.getInitials(""));
    }

    @Test
    public void initialsOfNameAndSurname() {
        // With two parts, a null or blank part is skipped, so only the other part's initial is
        // returned.
        assertEquals("AR", StringUtils.getInitials("anna", "rossi"));
        assertEquals("R", StringUtils.getInitials(null, "Rossi"));
        assertEquals("A", StringUtils.getInitials("Anna", " "));
    }
}
