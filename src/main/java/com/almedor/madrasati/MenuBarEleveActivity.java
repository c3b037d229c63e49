/*
 * Runs the pupil-side main screen: a navigation drawer whose seven rows each load a content
 * section into the main_content container, and the last row logs out instead. onCreate takes the
 * school code, user code, profile type and a serialized User from the launching Intent. It then
 * fills the drawer, shows the schedule section and sends each row click through replaceFragment,
 * which hands those stored values to the section factories. An ActionBarDrawerToggle ties the
 * action bar's home button to the drawer and is synced in onPostCreate. getParam and saveParam
 * read and write strings in the default SharedPreferences, and a few helpers act on an
 * AHBottomNavigation bar.
 */
package com.almedor.madrasati;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.almedor.madrasati.Adapter.SlidingMenuAdapter;
import com.almedor.madrasati.Fragment.AbsenceFragment;
import com.almedor.madrasati.Fragment.CompteFragment;
import com.almedor.madrasati.Fragment.Fragment1;
import com.almedor.madrasati.Fragment.HomeworkFragment;
import com.almedor.madrasati.Fragment.MarksFragment;
import com.almedor.madrasati.Fragment.NewsFragment;
import com.almedor.madrasati.Fragment.ScheduleFragment;
import com.almedor.madrasati.models.Ecole;
import com.almedor.madrasati.models.Gouvernerat;
import com.almedor.madrasati.models.ItemSlideMenu;
import com.almedor.madrasati.models.User;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending ActionBarActivity is what makes getSupportActionBar available for the custom title
 * layout, the home-as-up flag and the drawer toggle.
 */
public class MenuBarEleveActivity extends ActionBarActivity {

    private SlidingMenuAdapter adapter;
    private ListView listViewSliding;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * A row's index in this list is the position that replaceFragment switches on, so inserting or
     * moving a row means renumbering the switch cases to match.
     */
    private List<ItemSlideMenu> listSliding;
    private FragmentManager fragmentManager = getFragmentManager();
    Fragment currentFragment;
    private AHBottomNavigation bottomNavigation;
    private ArrayList bottomNavigationItems = new ArrayList<>();


    /**
     * The inactive variants are tinted in onCreate; updateIconState sets these drawables as
     * backgrounds of the bottom bar's child views by index.
     */
    private IconicsDrawable absence_icon, absence_icon_active,
            emploi_icon, emploi_icon_active,
            news_icon, news_icon_active,
            note_icon, note_icon_active,
            compte_icon, compte_icon_active, deconnexion_icon,
            homework_icon, homework_icon_active;
    /**
     * codeetab and codeuser come from the launching Intent and are passed to the section
     * factories; typrofil equal to "prt" picks the parent wording of the title.
     */
    private String codeetab, codeuser, typrofil, nom, prenom, etab, gov, classe;
    private User user;
    private Ecole ecole;
    private Gouvernerat gouve;
    /**
     * Returns the string stored under cle, or "" when the key was never written. It reads the same
     * default preferences file that saveParam writes, so values saved there are read back here.
     */
    public String getParam(String cle) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String id = sp.getString(cle, "");

        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById lookups below, which search the current
        // content view.
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setCustomView(R.layout.abs_layout);

        // getExtras() returns null for an Intent without extras, so the launcher must supply these
        // strings; typrofil in particular must be non-null because the click handler calls equals
        // on it.
        codeetab = getIntent().getExtras().getString("codeetab");
        codeuser = getIntent().getExtras().getString("codeuser");
        typrofil = getIntent().getExtras().getString("typrofil");

        // The User must be present: the click handler reads its names, and the homework and
        // account sections read its class id and class name.
        user = (User) getIntent().getSerializableExtra("user");
        listViewSliding = (ListView) findViewById(R.id.lv_sliding_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        listSliding = new ArrayList<>();

        // Every icon here except emploi_icon is tinted colorInactiveBar; emploi_icon keeps its
        // default color and is shrunk to 5 dp just below.
        absence_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_account_balance).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        emploi_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_access_time);
        news_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_notifications_active).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        note_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_assignment).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        compte_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_account_circle).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        homework_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_work).color(ContextCompat.getColor(this, R.color.colorInactiveBar));
        deconnexion_icon = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_close).color(ContextCompat.getColor(this, R.color.colorInactiveBar));

        emploi_icon.sizeDp(5);
        // Positions 0 to 6 are schedule, news, marks, homework, absences, account and logout, in
        // the same order as the cases of replaceFragment.
        listSliding.add(new ItemSlideMenu(R.drawable.edt, getResources().getString(R.string.schedule)));
        listSliding.add(new ItemSlideMenu(R.drawable.news, getResources().getString(R.string.news)));
        listSliding.add(new ItemSlideMenu(R.drawable.notes, getResources().getString(R.string.marks)));
        listSliding.add(new ItemSlideMenu(R.drawable.homework, getResources().getString(R.string.Devoirs)));
        listSliding.add(new ItemSlideMenu(R.drawable.abs,"غيابات التلميذ1 "));
        listSliding.add(new ItemSlideMenu(R.drawable.info, getResources().getString(R.string.compte)));
        listSliding.add(new ItemSlideMenu(R.drawable.lock, "خروج"));

        adapter = new SlidingMenuAdapter(this, listSliding);
        listViewSliding.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title=(TextView)findViewById(R.id.textView);
        // Checks the first row so the highlight matches the schedule section loaded just after.
        listViewSliding.setItemChecked(0, true);

        drawerLayout.closeDrawer(listViewSliding);
        // On a fresh start the container is empty, so this first replace is not put on the back
        // stack. After the activity is recreated, the restored section is already in main_content,
        // so this call stacks another schedule entry on top of it.
        replaceFragment(0);
        listViewSliding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The title changes only on a click, so until the first click the action bar keeps
                // its initial title. It reads first name, then last name, then the parent suffix
                // when typrofil is "prt" and the pupil suffix for any other value.
                setTitle(user.getPrenomelv() + " " + user.getNomelv() + (typrofil.equals("prt") ? " : ولي التلميذ  " : " : التلميذ  "));
                listViewSliding.setItemChecked(i, true);
                // For the logout row this finishes the activity; closing the drawer afterwards
                // still runs.
                replaceFragment(i);
                drawerLayout.closeDrawer(listViewSliding);
            }
        });
        // invalidateOptionsMenu asks the activity to rebuild its options menu each time the drawer
        // finishes opening or closing.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_opened, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        // setDrawerListener holds a single listener, so this toggle is the one drawer listener
        // registered.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button and opens or closes the drawer; every other
        // menu item falls through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the activity's state is restored makes the home indicator match whether
        // the drawer came back open or closed.
        actionBarDrawerToggle.syncState();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Iconics library handle icon markup in views inflated
        // by this activity.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    /**
     * Maps a drawer position to a section and shows it in main_content. Positions 0 to 5 build a
     * section with its newInstance factory, with 2 as the first argument. Position 6 logs out and
     * leaves fragment null, so no transaction runs. Any other value falls back to Fragment1.
     */
    private void replaceFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                fragment = ScheduleFragment.newInstance(2, codeuser, codeetab);
                break;

            case 1:
                fragment = NewsFragment.newInstance(2, codeuser, codeetab);
                break;
            case 2:
                fragment = MarksFragment.newInstance(2, codeuser, codeetab);
                break;
            case 3:
                fragment = HomeworkFragment.newInstance(2, codeuser, codeetab,user.getIdClasse());
                break;
            case 4:
                fragment = AbsenceFragment.newInstance(2, codeuser, codeetab);
                break;
            case 5:
                // School and governorate names come from the preferences keys nometab and nomgov,
                // and arrive as "" if they were never saved.
                fragment = CompteFragment.newInstance(2, user.getNomelv(), user.getPrenomelv(),user.getNomClasse(),getParam("nometab"),getParam("nomgov"));


                break;
            case 6:
                // logout: back to the main screen
                Intent intent = new Intent(getApplicationContext(), Activity_Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // saveParam commits synchronously, so the logout flag is already in preferences
                // when finish() is called.
                saveParam("logout", "true");
                // Finishing removes this screen from the task, so Back from the main screen does
                // not return here.
                finish();
                break;
            default:
                fragment = new Fragment1();
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_content, fragment);
            // Each switch from a shown section is pushed on the back stack, so Back returns to
            // previously shown sections first, and leaves from the first one. Clicking the same row
            // again adds another entry.
            if (fragmentManager.findFragmentById(R.id.main_content) != null)
                fragmentTransaction.addToBackStack(null);
            // commit only schedules the transaction; the swap happens on a later pass of the main
            // thread, not before this method returns.
            fragmentTransaction.commit();

        }
    }

    /**
     * Stores a string under cle in the default preferences. Editor.commit writes to disk on the
     * calling thread, and its boolean result is not checked.
     */
    public void saveParam(String cle, String valeur) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();
        e.putString(cle, valeur);
        e.commit();
    }

    public void initUI() {

    }

    /**
     * For position 0 it selects the first item, gives child 0 the active schedule icon and resets
     * children 1 to 4 to their inactive icons. Positions 1 to 4 change only that one child's
     * background, and any other position does nothing.
     */
    private void updateIconState(int position) {

        switch (position) {
            case 0:
                bottomNavigation.setCurrentItem(position);
                bottomNavigation.getChildAt(position).setBackground(emploi_icon_active);
                bottomNavigation.getChildAt(1).setBackground(news_icon);
                bottomNavigation.getChildAt(2).setBackground(note_icon);
                bottomNavigation.getChildAt(3).setBackground(homework_icon);
                bottomNavigation.getChildAt(4).setBackground(compte_icon);

                break;
            case 1:
                bottomNavigation.getChildAt(position).setBackground(news_icon_active);
                break;
            case 2:
                bottomNavigation.getChildAt(position).setBackground(note_icon_active);
                break;
            case 3:
                bottomNavigation.getChildAt(position).setBackground(note_icon_active);
                break;
            case 4:
                bottomNavigation.getChildAt(position).setBackground(compte_icon_active);
                break;
            default:
                break;
        }

    }

    /**
     * Thin delegates to the AHBottomNavigation field: setColored here, then isColored and
     * getItemsCount below.
     */
    public void updateBottomNavigationColor(boolean colored) {
        bottomNavigation.setColored(colored);
    }

    public boolean isBottomNavigationColored() {
        return bottomNavigation.isColored();
    }

    public int getBottomNavigationNbItems() {
        return bottomNavigation.getItemsCount();
    }
}
