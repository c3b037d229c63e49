/*
 * Drives the entry screens end to end under Robolectric. In Activity_Main a governorate and then a
 * school are chosen from MaterialDialog lists; Activity_authentification checks a name and
 * password and opens the menu. The static helpers, some also used by MenuTest, click and then run
 * the main looper, pick dialog rows and chain the steps from start to login. Tests call down()
 * before a load they expect to fail and up() before its retry, and use idleUntil where the app
 * finishes work asynchronously. Preferences are read back to see what the app keeps for a later
 * start.
 */
package com.almedor.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.madrasati.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import tr.xip.errorview.ErrorView;

/** Start, choose a school, log in, stay logged in. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends StandIn {

    static void click(View view) {
        view.performClick();
        // Running the main looper after the click lets work posted by the click run before the
        // test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MaterialDialog latestDialog() {
        // Callers that care whether it is still on screen check isShowing themselves, since the
        // latest dialog may already be dismissed.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the item of the dialog that is showing, as a tap on its row does. */
    static void pick(int index) {
        // Runs pending work first so the dialog's list has laid out its rows;
        // findViewHolderForAdapterPosition gives null for a row not laid out, and the click would
        // then throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        click(latestDialog().getRecyclerView().findViewHolderForAdapterPosition(index).itemView);
    }

    static Activity_Main started() throws InterruptedException {
        final Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // The form layout turns visible once the governorates have loaded; on a failed load the
        // error view shows in its place, as the failure tests check.
        idleUntil(() -> main.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Picks the governorate and the school, then taps the connect button. */
    static Activity_Main chooseSchool(int gov, int school) throws InterruptedException {
        final Activity_Main main = started();
        click(main.selectGovBtn);
        pick(gov);
        // The school button appears after a governorate is chosen, so the test waits for it before
        // clicking.
        idleUntil(() -> main.selectEcoleBtn.getVisibility() == View.VISIBLE);
        click(main.selectEcoleBtn);
        pick(school);
        // This starts Activity_authentification; callers take that intent with
        // getNextStartedActivity and hand it to login.
        click(main.connexionButton);
        return main;
    }

    static Activity_authentification login(Intent intent, boolean parent, String name, String password) throws InterruptedException {
        Activity_authentification auth = Robolectric.buildActivity(Activity_authentification.class, intent).setup().get();
        click(parent ? auth.checkParent : auth.checkEleve);
        auth.editPrenom.setText(name);
        auth.editPassword.setText(password);
        // Uses performClick rather than click() so the looper has not run yet and the wait dialog
        // is still showing when it is read.
        auth.connexionButton.performClick();
        final MaterialDialog wait = latestDialog();
        assertEquals(auth.getString(R.string.txt_wait_msg), wait.getContentView().getText().toString());
        // The wait dialog closing marks the end of the login request, whether it succeeded or
        // failed.
        idleUntil(() -> !wait.isShowing());
        return auth;
    }

    static SharedPreferences prefs() {
        // The app writes its session and choices to these default preferences, so tests read back
        // what it saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startListsTheGovernoratesInTheServiceOrder() throws Exception {
        Activity_Main main = started();
        click(main.selectGovBtn);
        // The four governorates in this fixed order; sorting them would fail the test.
        assertEquals(Arrays.asList("تونس", "أريانة", "بن عروس", "صفاقس"), latestDialog().getItems());
    }

    @Test
    public void failedStartShowsTheErrorViewWhoseRetryLoadsTheGovernorates() throws Exception {
        down();
        final Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        final View error = main.findViewById(R.id.error_view);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // With the service down, the error view replaces the form: the error is visible and the
        // layout gone.
        assertEquals(View.GONE, main.findViewById(R.id.layout).getVisibility());

        up();
        // The retry after up() brings the form back and hides the error view.
        click(((ErrorView) error).getChildAt(1));
        idleUntil(() -> main.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        click(main.selectGovBtn);
        assertEquals(4, latestDialog().getItems().size());

        // a failed school list shows the error view too, and its retry loads the governorates
        down();
        // Chooses a governorate from the dialog opened just above, so the failing call is the
        // school list.
        pick(2);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        up();
        // This retry loads the governorates again rather than the schools, so the same four come
        // back in order.
        click(((ErrorView) error).getChildAt(1));
        idleUntil(() -> main.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        click(main.selectGovBtn);
        assertEquals(Arrays.asList("تونس", "أريانة", "بن عروس", "صفاقس"), latestDialog().getItems());
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The error view must show right after setup
        // with no idling, so the check is made synchronously during setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void choosingASchoolSavesItAndOpensTheLogin() throws Exception {
        final Activity_Main main = started();
        click(main.selectGovBtn);
        pick(0);
        idleUntil(() -> main.selectEcoleBtn.getVisibility() == View.VISIBLE);
        assertEquals("تونس", main.selectGovBtn.getText().toString());
        // The connect button stays hidden until a school is chosen.
        assertEquals(View.GONE, main.connexionButton.getVisibility());
        click(main.selectEcoleBtn);
        pick(1);
        assertEquals(View.VISIBLE, main.connexionButton.getVisibility());
        // another governorate replaces the school list and drops the school chosen in the first
        click(main.selectGovBtn);
        // Choosing governorate 1 resets the school button's text and hides the connect button
        // again.
        pick(1);
        assertEquals(View.GONE, main.connexionButton.getVisibility());
        assertEquals(main.getString(R.string.txt_listEcole), main.selectEcoleBtn.getText().toString());
        // The new school list loads asynchronously, so the button is clicked again until the
        // dialog lists all 3 schools of governorate 1.
        idleUntil(() -> {
            click(main.selectEcoleBtn);
            return latestDialog().getItems().size() == 3;
        });
        assertEquals("المدرسة الابتدائية الياسمين", latestDialog().getItems().get(0));
        pick(2);
        assertEquals("المدرسة الابتدائية الأمل", main.selectEcoleBtn.getText().toString());
        assertEquals(View.VISIBLE, main.connexionButton.getVisibility());

        // Connecting saves the codes and names of the chosen governorate and school and passes
        // both codes to the login: governorate 1 has code 12 and its school 2 has code 1203.
        click(main.connexionButton);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_authentification.class.getName(), next.getComponent().getClassName());
        assertEquals("1203", next.getStringExtra("codeetab"));
        assertEquals("12", next.getStringExtra("code_gov"));
        assertEquals("12", prefs().getString("code_gov", null));
        assertEquals("1203", prefs().getString("codeetab", null));
        assertEquals("المدرسة الابتدائية الأمل", prefs().getString("nometab", null));
        assertEquals("أريانة", prefs().getString("nomgov", null));
    }

    @Test
    public void goodCredentialsOfAParentOrAStudentOpenTheMenu() throws Exception {
        // School 0 of governorate 0 is the school 1101 that both accounts below belong to.
        Intent toLogin = shadowOf(chooseSchool(0, 0)).getNextStartedActivity();
        // Each row holds profile type, identifier and password: a parent account ("prt") and a
        // student account ("elv") that both resolve to user 5001.
        String[][] accounts = {{"prt", "08123456", "1234"}, {"elv", "سامي.الحداد", "كلمة5001"}};
        for (String[] account : accounts) {
            Activity_authentification auth = login(toLogin, account[0].equals("prt"), account[1], account[2]);
            // A good login finishes the login screen and starts the menu with the user's code, the
            // school, the profile type and the parsed User.
            assertTrue(auth.isFinishing());
            Intent menu = shadowOf(auth).getNextStartedActivity();
            assertEquals(MenuBarParentActivity.class.getName(), menu.getComponent().getClassName());
            assertEquals("5001", menu.getStringExtra("codeuser"));
            assertEquals("1101", menu.getStringExtra("codeetab"));
            assertEquals(account[0], menu.getStringExtra("typrofil"));
            assertEquals("سامي", ((User) menu.getSerializableExtra("user")).getPrenomelv());
            // Saved for the next start: the identifier, the profile type, a logout flag of "false"
            // and the user as a string that contains its surname.
            assertEquals(account[1], prefs().getString("nom", null));
            assertEquals(account[0], prefs().getString("typrofil", null));
            assertEquals("false", prefs().getString("logout", null));
            assertTrue(prefs().getString("user", "").contains("الحداد"));
        }
    }

    @Test
    public void wrongPasswordOrNoServiceShowTheirMessage() throws Exception {
        // The login screen is started with only the school code, without going through the school
        // choice.
        Intent toLogin = new Intent().putExtra("codeetab", "1101");
        // A wrong password keeps the screen open and shows txt_pb_param_auth.
        Activity_authentification auth = login(toLogin, true, "08123456", "0000");
        assertFalse(auth.isFinishing());
        assertEquals(auth.getString(R.string.txt_pb_param_auth), latestDialog().getContentView().getText().toString());

        // With the service down the message is txt_pb_cnx instead. The logout flag is still unset,
        // since no login succeeded in this test.
        down();
        auth = login(toLogin, true, "08123456", "1234");
        assertFalse(auth.isFinishing());
        assertEquals(auth.getString(R.string.txt_pb_cnx), latestDialog().getContentView().getText().toString());
        assertNull(prefs().getString("logout", null));
    }

    @Test
    public void emptyNameOrPasswordShowsItsErrorAndSendsNothing() {
        Activity_authentification auth = Robolectric.buildActivity(Activity_authentification.class,
                new Intent().putExtra("codeetab", "1101")).setup().get();
        // A name of spaces only counts as empty.
        auth.editPrenom.setText("   ");
        auth.editPassword.setText("1234");
        click(auth.connexionButton);
        assertEquals(auth.getString(R.string.txt_erreur_prenomVide), auth.editPrenom.getError().toString());
        auth.editPrenom.setText("08123456");
        auth.editPassword.setText("");
        click(auth.connexionButton);
        assertEquals(auth.getString(R.string.txt_erreur_pwdVide), auth.editPassword.getError().toString());
        // No dialog was ever shown, so neither empty field got as far as the wait dialog of a
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSavedSessionGoesStraightToTheMenuUntilLogout() throws Exception {
        Intent toLogin = shadowOf(chooseSchool(0, 0)).getNextStartedActivity();
        login(toLogin, true, "08123456", "1234");

        // With a saved session, Activity_Main finishes during setup and starts the menu with the
        // saved school, user code and user.
        Activity_Main again = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(again.isFinishing());
        Intent menu = shadowOf(again).getNextStartedActivity();
        assertEquals(MenuBarParentActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("1101", menu.getStringExtra("codeetab"));
        assertEquals("5001", menu.getStringExtra("codeuser"));
        assertEquals("الحداد", ((User) menu.getSerializableExtra("user")).getNomelv());

        // commit writes synchronously, so the flag is stored before the next start; with logout
        // "true", started() waits for the governorate form instead of the menu.
        prefs().edit().putString("logout", "true").commit();
        started();
    }
}
