/*
 * Turns what a RecyclerView shows into strings for assertions. rows() lays out the whole window at
 * a fixed size and runs pending main-looper work so the adapter has bound its rows, then flattens
 * each row with texts(). texts() walks a view tree depth-first and joins the texts of the visible
 * TextViews.
 */
package com.almedor.madrasati;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: what a screen shows. */
final class Screens {

    private Screens() {
    }

    /** Lays the window out and returns, for each row the list shows, its visible texts. */
    static List<String> rows(RecyclerView list) {
        // The whole window is laid out, not only the list, since the list's size comes from its
        // parents.
        View root = list.getRootView();
        // 480 by 4000 pixels, both EXACTLY; a RecyclerView only creates children for rows that
        // fit, so the tall height lets many rows appear at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        // Runs work that was posted to the main thread, such as adapter updates or layout
        // requests, before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // These are the rows laid out now, in child order, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The visible texts under a view, joined by " | ". */
    static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its descendants, whatever their own
        // visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A Button is also a TextView, so it returns its label here and its children are never
        // consulted.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped so separators never double; children "A", "" and "B"
                // give "A | B".
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return out.toString();
    }
}
