package com.almedor.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almedor.madrasati.models.SubSection;
import com.almedor.madrasati.models.User;
import com.almedor.madrasati.tasks.getAuthentification.UserParser;
import com.almedor.madrasati.tasks.getGov.ListGovParser;
import com.almedor.madrasati.tasks.getNotes.SubSectionMarkParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's parsers against the stand-in web service, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends StandIn {

    @Test
    public void governoratesComeFromTheDataFile() {
        // The expected string is the whole list's toString, so it fixes both the order of the
        // items and the format of each one.
        assertEquals("[11:تونس, 12:أريانة, 13:بن عروس, 34:صفاقس]", new ListGovParser().parse().toString());
    }

    @Test
    public void loginAnswersTheStudentOnlyForTheAccountsOwnCredentials() {
        User student = new UserParser("1101", "elv", "سامي.الحداد", "كلمة5001").parse();
        assertEquals("5001", student.getIdUser());
        assertEquals("601", student.getIdClasse());
        assertEquals("السادسة 1", student.getNomClasse());
        assertEquals("الحداد", student.getNomelv());

        // These three calls each differ by one argument from the tuple 1101, prt, 08123456, 1234
        // (the last, then the first, then the second), and each must give a null id. parse() still
        // returns a non-null user, since the assertion calls a method on it.
        assertNull(new UserParser("1101", "prt", "08123456", "0000").parse().getIdUser());
        assertNull(new UserParser("1102", "prt", "08123456", "1234").parse().getIdUser());
        assertNull(new UserParser("1101", "elv", "08123456", "1234").parse().getIdUser());
    }

    @Test
    public void eachSubSubjectGetsItsOwnControlMark() {
        // Indexes 0 and 1 fix the order in which the answer lists the sub-subjects.
        List<SubSection> marks = new SubSectionMarkParser("1101", "5001", "1", "امتحان", "1").parse();
        assertEquals("القراءة", marks.get(0).getSousMatiere());
        assertEquals("14", marks.get(0).getNoteControle());
        assertEquals("15", marks.get(1).getNoteControle());
    }
}
