/*
 * Runs the menu activities with the intent a parent login produces and opens each drawer row to
 * check its screen. login builds that intent from a parsed User and writes the school and
 * governorate names the account screen reads. menu starts an activity and runs the looper, open
 * taps a drawer row and returns the fragment then in main_content, and shown waits for a view of a
 * screen to turn visible. The failure tests call down() before the load and retry, which calls
 * up(), afterwards. Screens.rows and texts turn lists and views into the row texts compared here.
 */
package com.almedor.madrasati;

import static com.almedor.madrasati.EntryTest.click;
import static com.almedor.madrasati.EntryTest.prefs;
import static com.almedor.madrasati.Screens.rows;
import static com.almedor.madrasati.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almedor.madrasati.Fragment.AbsenceFragment;
import com.almedor.madrasati.Fragment.CompteFragment;
import com.almedor.madrasati.Fragment.HomeworkFragment;
import com.almedor.madrasati.Fragment.MarksFragment;
import com.almedor.madrasati.Fragment.NewsFragment;
import com.almedor.madrasati.Fragment.ScheduleFragment;
import com.almedor.madrasati.models.User;
import com.almedor.madrasati.tasks.getAuthentification.UserParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import tr.xip.errorview.ErrorView;

/** The menu started as a real login starts it, and its screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends StandIn {

    /** The intent a parent's login at the given school starts the menu with. */
    static Intent login(String codeetab, String identuniq, String password) {
        // UserParser gets the same four values the login screen sends for a parent, and its User
        // supplies both the user code and the "user" extra.
        User user = new UserParser(codeetab, "prt", identuniq, password).parse();
        // The account screen shows these two names, so they are written before any screen opens;
        // commit stores them at once.
        prefs().edit().putString("nometab", "المدرسة الابتدائية ابن خلدون").putString("nomgov", "تونس").commit();
        return new Intent().putExtra("codeetab", codeetab)
                .putExtra("typrofil", "prt").putExtra("codeuser", user.getIdUser()).putExtra("user", user);
    }

    static Activity menu(Class<? extends Activity> screen, Intent login) {
        Activity activity = Robolectric.buildActivity(screen, login).setup().get();
        // Running the looper puts the first screen, the timetable, in place before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Activity parentMenu() {
        return menu(MenuBarParentActivity.class, login("1101", "08123456", "1234"));
    }

    static Fragment open(Activity menu, int row) {
        ListView drawer = (ListView) menu.findViewById(R.id.lv_sliding_menu);
        // A fresh row from the drawer's adapter serves as the clicked view, and the row index also
        // serves as the id.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whatever fragment main_content holds once the transaction has run.
        return menu.getFragmentManager().findFragmentById(R.id.main_content);
    }

    static View shown(final Fragment screen, final int id) throws InterruptedException {
        // The screen must already have a view; getView() returning null would throw here.
        idleUntil(() -> screen.getView().findViewById(id).getVisibility() == View.VISIBLE);
        return screen.getView().findViewById(id);
    }

    static void retry(Fragment screen) throws InterruptedException {
        up();
        // Child 1 of the ErrorView is tapped as its retry, once up() has been called.
        click(((ErrorView) screen.getView().findViewById(R.id.error_view)).getChildAt(1));
    }

    @Test
    public void menuShowsTheProfileHeaderAndSevenRowsThatOpenTheirScreens() {
        Activity menu = parentMenu();
        assertEquals(" ولي التلميذ : سامي الحداد", ((TextView) menu.findViewById(R.id.textView)).getText().toString());
        ListView drawer = (ListView) menu.findViewById(R.id.lv_sliding_menu);
        // Seven rows: six screens and a last row that logs out, checked in
        // logoutRowReturnsToTheGovernorates.
        assertEquals(7, drawer.getAdapter().getCount());
        assertEquals("غيابات التلميذ", texts(drawer.getAdapter().getView(4, null, drawer)));
        Class<?>[] screens = {ScheduleFragment.class, NewsFragment.class, MarksFragment.class,
                HomeworkFragment.class, AbsenceFragment.class, CompteFragment.class};
        // Walks from the account row back to the timetable, so each tap lands on a row other than
        // the one showing; row 6 is left out because it leaves the menu.
        for (int row = screens.length - 1; row >= 0; row--) {
            assertEquals(screens[row], open(menu, row).getClass());
        }
    }

    /** Back pops the fragment back stack while it holds an entry, and leaves the menu otherwise. */
    @Test
    public void backLeavesTheMenuFromItsFirstScreenAndReturnsToItFromAnother() {
        for (Class<? extends Activity> screen : Arrays.asList(MenuBarParentActivity.class, MenuBarEleveActivity.class)) {
            Activity menu = menu(screen, login("1101", "08123456", "1234"));
            // The first screen is not on the back stack, so back from it leaves the menu.
            assertEquals(0, menu.getFragmentManager().getBackStackEntryCount());
            // Opening another row adds one entry; popping it shows the timetable again and empties
            // the stack.
            open(menu, 1);
            assertTrue(menu.getFragmentManager().popBackStackImmediate());
            assertEquals(ScheduleFragment.class, menu.getFragmentManager().findFragmentById(R.id.main_content).getClass());
            assertEquals(0, menu.getFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void timetableShowsOneDayAtATime() throws Exception {
        // The timetable is the menu's first screen, so it is read from main_content without
        // opening a row.
        Fragment schedule = parentMenu().getFragmentManager().findFragmentById(R.id.main_content);
        final TabLayout days = (TabLayout) schedule.getView().findViewById(R.id.tabs);
        // Tabs appear once the sessions arrive: three distinct days, the first one selected.
        idleUntil(() -> days.getTabCount() > 0);
        assertEquals("الإثنين", days.getTabAt(0).getText());
        assertEquals(3, days.getTabCount());
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list);
        // The first day's two sessions. End hours are not zero-padded, so the 08.00 session ends
        // at 9.00.
        assertEquals(Arrays.asList(
                "المادة : الرياضيات | المربي(ة) : محمد الطرابلسي | القاعة : قاعة 3 | الساعة  : 08.00 - 9.00",
                "المادة : العربية | المربي(ة) : فاطمة الغربي | القاعة : قاعة 3 | الساعة  : 09.00 - 10.30"), rows(list));
        // Selecting the second tab replaces the adapter with that day's sessions.
        days.getTabAt(1).select();
        assertEquals(Arrays.asList(
                "المادة : الفرنسية | المربي(ة) : ليلى المرزوقي | القاعة : قاعة 5 | الساعة  : 08.30 - 10.00",
                "المادة : الرياضيات | المربي(ة) : محمد الطرابلسي | القاعة : قاعة 3 | الساعة  : 10.30 - 11.30"), rows(list));
    }

    @Test
    public void failedTimetableShowsTheErrorViewWhoseRetryLoadsIt() throws Exception {
        Intent login = login("1101", "08123456", "1234");
        // Calling down() before the menu starts makes its first load fail.
        down();
        Fragment schedule = menu(MenuBarParentActivity.class, login).getFragmentManager().findFragmentById(R.id.main_content);
        shown(schedule, R.id.error_view);
        retry(schedule);
        final TabLayout days = (TabLayout) schedule.getView().findViewById(R.id.tabs);
        // The retry loads all three days and hides the error view again.
        idleUntil(() -> days.getTabCount() == 3);
        assertEquals(View.GONE, schedule.getView().findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void newsListsTodaysNewsNewestFirst() throws Exception {
        Fragment news = open(parentMenu(), 1);
        RecyclerView list = (RecyclerView) shown(news, R.id.list);
        // Three news rows, newest first.
        assertEquals(Arrays.asList(
                "عطلة الشتاء | 2026-12-01 09:15 | تبدأ عطلة الشتاء يوم 20 ديسمبر.",
                "اجتماع الأولياء | 2026-11-20 10:30 | اجتماع مع أولياء تلاميذ السنة السادسة يوم السبت.",
                "العودة المدرسية | 2026-09-15 08:00 | تنطلق الدروس يوم الإثنين على الساعة الثامنة صباحا."), rows(list));
    }

    @Test
    @Config(qualifiers = "ar")
    public void newsAsksForTodayInLatinDigitsUnderAnArabicLocale() throws Exception {
        // Under an Arabic locale the news still loads the same three rows.
        assertEquals(3, rows((RecyclerView) shown(open(parentMenu(), 1), R.id.list)).size());
    }

    @Test
    public void newsAndAbsenceScreensKeepTheirOwnSchool() throws Exception {
        Activity menu = parentMenu();
        // Both screens are made for user 5001 at school 1101 before two more are made for school
        // 1102, which has no news and no absences.
        Fragment[] screens = {NewsFragment.newInstance(2, "5001", "1101"), AbsenceFragment.newInstance(2, "5001", "1101")};
        // made meanwhile for a school that has neither news nor absences
        NewsFragment.newInstance(2, "6001", "1102");
        AbsenceFragment.newInstance(2, "6001", "1102");
        // 3 news rows and 2 absence rows are expected for school 1101; they would drop to zero if
        // making the later screens changed the earlier ones.
        int[] sizes = {3, 2};
        for (int i = 0; i < screens.length; i++) {
            // Each screen is put into main_content by hand rather than through the drawer, so the
            // instances made above are the ones shown.
            menu.getFragmentManager().beginTransaction().replace(R.id.main_content, screens[i]).commit();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sizes[i], rows((RecyclerView) shown(screens[i], R.id.list)).size());
        }
    }

    @Test
    public void newsAndAbsencesWithoutEntriesShowTheEmptyText() throws Exception {
        // School 1102, with its own parent account, has neither news nor absences.
        Activity menu = menu(MenuBarParentActivity.class, login("1102", "07654321", "4321"));
        // Rows 1 and 4 are news and absences.
        for (int row : new int[]{1, 4}) {
            Fragment screen = open(menu, row);
            shown(screen, R.id.empty_text);
            assertTrue(rows((RecyclerView) screen.getView().findViewById(R.id.list)).isEmpty());
        }
    }

    @Test
    public void failedNewsOrHomeworkShowTheErrorViewWhoseRetryLoadsThem() throws Exception {
        Activity menu = parentMenu();
        // Pairs of drawer row and rows expected after the retry: news gives 3 and homework 2.
        int[][] rowsAndSizes = {{1, 3}, {3, 2}};
        for (int[] row : rowsAndSizes) {
            down();
            Fragment screen = open(menu, row[0]);
            shown(screen, R.id.error_view);
            // When the error view shows, the progress bar is already hidden.
            assertEquals(View.GONE, screen.getView().findViewById(R.id.progressBarCircularIndeterminate).getVisibility());
            retry(screen);
            assertEquals(row[1], rows((RecyclerView) shown(screen, R.id.list)).size());
        }
    }

    @Test
    public void marksShowEachTrimesterWithItsSectionsAndTheAnnualAverageOnTheThird() throws Exception {
        // Kept as a controller so the activity can be recreated later in the test.
        ActivityController<MenuBarParentActivity> controller = Robolectric.buildActivity(MenuBarParentActivity.class,
                login("1101", "08123456", "1234")).setup();
        MarksFragment marks = (MarksFragment) open(controller.get(), 2);
        ViewPager pager = (ViewPager) shown(marks, R.id.viewpager);
        TabLayout tabs = (TabLayout) marks.getView().findViewById(R.id.tabs);
        // Trimester tabs run backwards: tab 0 is the third trimester and tab 2 the first.
        assertEquals("الثلاثي الثالث", tabs.getTabAt(0).getText());
        assertEquals("الثلاثي الأول", tabs.getTabAt(2).getText());

        pager.setCurrentItem(0);
        View third = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Each section's header row carries its average and is followed by its subjects' marks.
        assertEquals(Arrays.asList("الرياضيات | المعدل : 16.75", "الحساب | 17.00", "الهندسة | 16.50"),
                rows((RecyclerView) third.findViewById(R.id.list)));
        assertEquals("معدل الثلاثي : 15.00 | الرتبة : 2", texts(third.findViewById(R.id.trimBar)));
        // The third trimester's page has the annual average bar, while the first trimester's page
        // hides it.
        assertEquals("المعدل السنوي  : 14.25 | الرتبة : 3", texts(third.findViewById(R.id.annulBar)));

        pager.setCurrentItem(2);
        View first = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(Arrays.asList("اللغة العربية | المعدل : 13.25", "القراءة | 12.50", "الإنتاج الكتابي | 14.00",
                "الرياضيات | المعدل : 15.50", "الحساب | 15.50"), rows((RecyclerView) first.findViewById(R.id.list)));
        assertEquals("معدل الثلاثي : 13.50 | الرتبة : 5", texts(first.findViewById(R.id.trimBar)));
        assertEquals(View.GONE, first.findViewById(R.id.annulBar).getVisibility());

        // the pages are made again when the menu is recreated, as on a rotation
        controller.recreate();
        // After recreate, the first page fragment the support manager holds is the first
        // trimester's, and its bar is bound again.
        View restored = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("معدل الثلاثي : 13.50 | الرتبة : 5", texts(restored.findViewById(R.id.trimBar)));
    }

    @Test
    public void homeworkShowsTheClassesWorkWithoutHtml() throws Exception {
        Fragment homework = open(parentMenu(), 3);
        // Each row gives the subject and topic, the due day and the required work as plain text.
        assertEquals(Arrays.asList(
                "الرياضيات : الكسور | ليوم : 2026/12/18 | العمل المطلوب : حل التمارين 1 و 2 صفحة 45",
                "الإيقاظ العلمي : الماء | ليوم : 2026/12/21 | العمل المطلوب : إنجاز بحث حول دورة الماء"),
                rows((RecyclerView) shown(homework, R.id.list)));
    }

    @Test
    public void absencesShowTheirDateAndDuration() throws Exception {
        Fragment absences = open(parentMenu(), 4);
        // Two absence rows, each with its date and duration.
        assertEquals(Arrays.asList("التاريخ : 2026-10-12 | المدة : 2", "التاريخ : 2026-11-03 | المدة : 1"),
                rows((RecyclerView) shown(absences, R.id.list)));
    }

    @Test
    public void accountShowsTheStudentAndATapLogsOut() {
        Activity menu = parentMenu();
        Fragment account = open(menu, 5);
        // The account screen shows surname, first name and class, plus the school and governorate
        // names written by login.
        assertEquals("اللقب: الحداد | الاسم: سامي | القسم: السادسة 1 | المدرسة : المدرسة الابتدائية ابن خلدون | الولاية : تونس",
                texts(account.getView()));
        // A tap anywhere on the screen logs out: the logout flag becomes "true", the menu finishes
        // and Activity_Main starts.
        account.getView().performClick();
        assertEquals("true", prefs().getString("logout", null));
        assertTrue(menu.isFinishing());
        assertEquals(Activity_Main.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutRowReturnsToTheGovernorates() throws Exception {
        Activity menu = parentMenu();
        open(menu, 6);
        assertEquals("true", prefs().getString("logout", null));
        assertTrue(menu.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        // Started from that intent with logout "true", Activity_Main shows the governorate form
        // instead of going to the menu.
        final Activity main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
        idleUntil(() -> main.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void studentMenuShowsItsIconsAndOpensTheSameScreens() {
        // The student menu gets the parent's login intent; only its drawer icons and screens are
        // checked.
        Activity menu = menu(MenuBarEleveActivity.class, login("1101", "08123456", "1234"));
        ListView drawer = (ListView) menu.findViewById(R.id.lv_sliding_menu);
        int[] icons = {R.drawable.edt, R.drawable.news, R.drawable.notes, R.drawable.homework,
                R.drawable.abs, R.drawable.info, R.drawable.lock};
        assertEquals(icons.length, drawer.getAdapter().getCount());
        for (int row = 0; row < icons.length; row++) {
            ImageView icon = (ImageView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.img);
            // Each row's icon is compared by the drawable resource it was created from.
            assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // It starts on the timetable like the parent menu, and row 1 opens news.
        assertEquals(ScheduleFragment.class, menu.getFragmentManager().findFragmentById(R.id.main_content).getClass());
        assertEquals(NewsFragment.class, open(menu, 1).getClass());
    }
}
