/*
 * Shared base for the app's activities: a network check, a one-button message dialog, string and
 * int values in the default shared preferences, and the logged-in User stored there as Gson JSON.
 * It also has helpers that start an activity with a bundle and, optionally, the User. Values
 * written by saveParam or saveUser are read back by getParam, getLoginParam and getSavedUser from
 * the same default preferences. This is how a login in Activity_authentification reaches
 * Activity_Main on the next launch.
 */
package com.almedor.madrasati;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.madrasati.models.User;
import com.google.gson.Gson;

public class BaseActivity extends FragmentActivity {

    // object Shared Preferances
    SharedPreferences pref;

    String link;

    Context mcontext;


    /**
     * Returns true only when an active network exists and reports both connected and available.
     * With no active network getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isconnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * cancelable(false) stops Back and outside taps from closing the dialog, so the positive
     * button closes it.
     */
    public void simplMessage(String title,String msg){

        new MaterialDialog.Builder(this)
                .title(title)
                .titleColor(R.color.colorBlack)
                .content(msg)
                .titleGravity(GravityEnum.END)
                .cancelable(false)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .positiveText("موافق")
                .positiveColorRes(R.color.green)
                .neutralColorRes(R.color.colorBlack)
                .negativeColorRes(R.color.colorBlack)
                .contentColor(R.color.colorBlack)
                .show();

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        pref = getPreferences(MODE_PRIVATE);
    }


    //recuperer la valeur de parametrage
    public String getParam(String key) {
        // Missing keys read as "", so comparisons such as getParam("typrofil").equals("prt") work
        // on a fresh install.
        return PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString(key, "");
    }
    //recuperer la valeur de parametrage, "true" par defaut
    public String getLoginParam(String key) {
        // Reads the same store, but a missing key gives "true", so an install that never logged in
        // counts as logged out.
        return PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString(key, "true");
    }

    public int getIntParam(String key, int defaultGood) {

        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        return appSharedPrefs.getInt(key, defaultGood);
    }

    public String getSharedParam(String key) {
        return PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString(key, "");
    }



    //save value in the preference

    public void saveParam(String name, String valeur) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();
        e.putString(name, valeur);

        // commit writes synchronously, so the value is stored before the caller goes on, for
        // example before connexionButton starts the next activity.
        e.commit();

    }

    public void saveParam(String name, int valeur) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(name, valeur);
        e.commit();

    }

    public static void intentActivity(Activity activity, Context ctx, Class<?> cls, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Adds the User under "user" next to the bundle's extras; putExtra needs User to be
     * Serializable or Parcelable.
     */
    public static void intentActivity(Activity activity, Context ctx, Class<?> cls, Bundle data , User user) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        intent.putExtras(data);
        intent.putExtra("user",user);
        activity.startActivity(intent);

    }

    public static void intentActivity(Activity activity, Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        activity.startActivity(intent);
    }

    public void saveUser( User user)  {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = sp.edit();

        Gson gson = new Gson();
        // The whole User is turned into JSON by Gson, and getSavedUser turns it back with the same
        // class.
        String json = gson.toJson(user);

        e.putString("user", json);
        e.commit();

    }

    public User getSavedUser( )  {

        SharedPreferences  sp = PreferenceManager.getDefaultSharedPreferences(this);

        Gson gson = new Gson();
        // Activity_Main calls this only when "logout" is "false", which receiveUserSucceded stores
        // together with the user, so the key is normally present.
        String jsonObject = sp.getString("user","amira");
        //get the User object from the json string
        return gson.fromJson(jsonObject,User.class);
    }
}
