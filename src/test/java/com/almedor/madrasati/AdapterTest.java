/*
 * Checks two list adapters directly, with no activity: RecyclerViewSectionAdapter over sections of
 * marks and EmploiAdapter over a week's sessions. The helpers build model objects holding only the
 * fields the rows display. bind pushes every position through the adapter's own create and bind
 * calls, and the tests compare the texts that come out.
 */
package com.almedor.madrasati;

import static com.almedor.madrasati.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.almedor.madrasati.Adapter.EmploiAdapter;
import com.almedor.madrasati.Adapter.RecyclerViewSectionAdapter;
import com.almedor.madrasati.models.Seance;
import com.almedor.madrasati.models.Section;
import com.almedor.madrasati.models.SubSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the list screens rest on: sectioned positions, the trimester and day filters, end hours. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /** Binds every row of the adapter and returns its visible texts. */
    static <VH extends RecyclerView.ViewHolder> List<String> bind(RecyclerView.Adapter<VH> adapter) {
        // A real RecyclerView with a layout manager is the parent, so inflated rows have a parent
        // to take layout parameters from.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // One new holder per position, created with that position's view type, so header and
            // item rows each get their own layout; no holder is recycled.
            VH holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    static Section section(String trimestre, String label, String average, String... marks) {
        Section section = new Section();
        section.setTrimestre(trimestre);
        section.setLibelleSection(label);
        section.setMoyenneSection(average);
        List<SubSection> subs = new ArrayList<>();
        // Marks come in name, note pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < marks.length; i += 2) {
            SubSection sub = new SubSection();
            sub.setSousMatiere(marks[i]);
            sub.setNote(marks[i + 1]);
            subs.add(sub);
        }
        section.setListSubSection(subs);
        return section;
    }

    static Seance seance(String day, String start, String duration) {
        Seance seance = new Seance();
        seance.setJournee(day);
        seance.setDebut_heure(start);
        seance.setDuree(duration);
        // The remaining displayed fields get one-letter values so every bound text has something
        // in it; only day, start and duration matter to the test.
        seance.setSection("s");
        seance.setNom("n");
        seance.setPrenom("p");
        seance.setSalle("r");
        return seance;
    }

    @Test
    public void sectionsOfTheTrimesterEachGetAHeaderRowFollowedByTheirMarks() {
        List<Section> sections = Arrays.asList(
                section("1", "A", "12", "a1", "10", "a2", "11.5"),
                section("2", "X", "9", "x1", "9"),
                section("1", "B", "14.125"),
                section("1", "C", "", "c1", "8"));
        // Only trimester "1" is kept. A with 2 marks, B with none and C with 1 give 3 + 1 + 2 = 6
        // rows, while X of trimester 2 adds none. Averages and notes show with two decimals, so
        // "10" becomes 10.00 and "14.125" becomes 14.13.
        RecyclerViewSectionAdapter adapter = new RecyclerViewSectionAdapter(sections, "1");
        assertEquals(6, adapter.getItemCount());
        List<Integer> types = new ArrayList<>();
        for (int position = 0; position < 6; position++) {
            types.add(adapter.getItemViewType(position));
        }
        // Headers are type 0 and marks type 1, in row order.
        assertEquals(Arrays.asList(0, 1, 1, 0, 0, 1), types);
        // a section without an average shows its title alone
        assertEquals(Arrays.asList("A | المعدل : 12.00", "a1 | 10.00", "a2 | 11.50", "B | المعدل : 14.13", "C", "c1 | 8.00"),
                bind(adapter));
    }

    @Test
    public void timetableKeepsTheDaysSessionsWithTheirEndHours() {
        // Five sessions on mon and one on tue, not in time order. The expected hours keep the
        // given order and drop tue. Each end is start plus duration as the values show: 08.30 with
        // 1.3 ends at 10.00, 14.30 with 0.3 at 15.00, and 16.30 with 2.3 at 19.00.
        List<Seance> week = Arrays.asList(seance("mon", "08.30", "1.3"), seance("tue", "08.00", "1.0"),
                seance("mon", "10.00", "1.3"), seance("mon", "14.30", "0.3"), seance("mon", "09.30", "2.0"),
                seance("mon", "16.30", "2.3"));
        List<String> hours = new ArrayList<>();
        for (String row : bind(new EmploiAdapter(week, "mon"))) {
            // Keeps what follows the row's last " : ", which is the hour range.
            hours.add(row.substring(row.lastIndexOf(" : ") + 3));
        }
        assertEquals(Arrays.asList("08.30 - 10.00", "10.00 - 11.30", "14.30 - 15.00", "09.30 - 11.30", "16.30 - 19.00"), hours);
    }
}
