/*
 * Collects a name, password and typrofil ("prt" from the parent button, "elv" from the Eleve
 * button). It sends them, with the school code passed by Activity_Main, to UserAsyncTask. onCreate
 * restores the last stored name and profile, and the two check buttons switch typrofil and redraw
 * their check icons. connect validates the fields, shows a non-cancelable progress dialog and
 * starts the task, which answers through receiveUserSucceded or receiveUserFailed; both close that
 * dialog. On a user with an id, the profile, a "logout" of "false" and the user are saved, which
 * lets Activity_Main log in automatically next time.
 */
package com.almedor.madrasati;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.madrasati.models.User;
import com.almedor.madrasati.tasks.getAuthentification.IUserReceiver;
import com.almedor.madrasati.tasks.getAuthentification.UserAsyncTask;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class Activity_authentification extends BaseActivity implements IUserReceiver {


    @BindView(R.id.editPrenom)  EditText editPrenom;
    @BindView(R.id.editPassword) EditText editPassword;
    @BindView(R.id.checkParent) Button checkParent;
    @BindView(R.id.checkEleve) Button checkEleve;
    @BindView(R.id.connexionButton) Button connexionButton;
    
    /**
     * Set in connect before the task starts, so it exists when either callback dismisses it.
     */
    private MaterialDialog dialog;

    /**
     * typrofil is replaced in onCreate from the stored profile and then by each check button.
     * codeetab stays null when the intent has no extras.
     */
    private String  typrofil = "prt" ,codeetab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentification);
        ButterKnife.bind(this);

        try{
            // getExtras() returns null when no extras were passed; the catch then leaves codeetab
            // null.
            codeetab = getIntent().getExtras().getString("codeetab");
        }catch(NullPointerException ex){

        }


        Drawable iconUser = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_account_circle).sizeDp(30)
                .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                .contourWidthDp(1)
                .color(ContextCompat.getColor(this, R.color.colorGrey));
        Drawable iconPwd = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_lock_outline).sizeDp(30)
                .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                .contourWidthDp(1)
                .color(ContextCompat.getColor(this, R.color.colorGrey));



        editPrenom.setCompoundDrawablesWithIntrinsicBounds(null,null,iconUser,null);
        editPassword.setCompoundDrawablesWithIntrinsicBounds(null,null,iconPwd,null);
        
        
        // getParam returns "" when nothing is stored, so on first use the else branch runs and the
        // Eleve box starts checked with typrofil "elv".
        if(getParam("typrofil").equals("prt")) {// si le type profil de user est parent
            checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            typrofil = "prt";
        }
        else
        {
            checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            typrofil = "elv";
        }
        // Prefills the name saved by receiveUserSucceded on the last successful login, or "" when
        // there is none.
        editPrenom.setText(getParam("nom"));
    }
    /**
     * Switches to "elv" by checking this box and unchecking the parent box. The choice is stored
     * only after a successful login.
     */
    @OnClick(R.id.checkEleve)
    void  checkEleve (){

        checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24)
                .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                .contourWidthDp(1)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24)
                .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                .contourWidthDp(1)
                .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
        typrofil = "elv";
}
    /**
     * Mirror of checkEleve that selects "prt".
     */
    @OnClick(R.id.checkParent)
     void  checkParent (){

        checkParent.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            checkEleve.setBackground(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_check_box_outline_blank).sizeDp(24)
                    .contourColor(ContextCompat.getColor(this,android.R.color.transparent))
                    .contourWidthDp(1)
                    .color(ContextCompat.getColor(this, R.color.colorBlueFance)));
            typrofil = "prt";
         }
    /**
     * Checks the name first, then the password, so at most one field error is shown per click. The
     * request starts only when both are filled and a network is present.
     */
    @OnClick(R.id.connexionButton)
    void connect (){
        // trim makes whitespace-only input count as empty, but the request sends the text untrimmed.
        if(editPrenom.getText().toString().trim().equalsIgnoreCase(""))
            editPrenom.setError(Html.fromHtml("<font color='black'>" + getString(R.string.txt_erreur_prenomVide) + "</font>"));
        else if(editPassword.getText().toString().trim().equalsIgnoreCase(""))
                editPassword.setError(Html.fromHtml("<font color='black'>" + getString(R.string.txt_erreur_pwdVide) + "</font>"));
        else if (isconnected()) {

            // Non-cancelable, so the form cannot be used again while the request runs; the dialog
            // closes only in a callback.
            dialog=new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content( R.string.txt_wait_msg)
                    .progress(true, 0)
                    .titleGravity(GravityEnum.END)
                    .cancelable(false)
                    .contentGravity(GravityEnum.END)
                    .show();

            // codeetab may be null here if the intent carried no extras.
            new UserAsyncTask(this, codeetab, typrofil, editPrenom.getText().toString(), editPassword.getText().toString()).execute();
        }
        else
        {
            simplMessage(getString(R.string.txt_title_pb),getString(R.string.txt_pb_cnx));
        }
    }


    @Override
    public void receiveUserSucceded(User result) {
        dialog.dismiss();
        // A null result or one without an id is treated as invalid credentials or profile and gets
        // the parameter error instead of a login.
        if(result!=null && result.getIdUser()!=null) { // test si identifiants ou profil sont valides
            Bundle extrasList = new Bundle();
            extrasList.putString("codeuser", result.getIdUser());
            extrasList.putString("codeetab", codeetab);
            extrasList.putString("typrofil", typrofil);
            // Stores the name, the profile, a "logout" of "false" and the user JSON, which
            // Activity_Main's auto-login checks and reads. The "codeetab" it also reads was stored
            // by Activity_Main's connect button.
            saveParam("nom", editPrenom.getText().toString());
            saveParam("typrofil", typrofil);
            saveParam("logout", "false");
            saveUser(result);
            if (typrofil.equals("prt")) {
                // Finishing before starting the menu keeps Back from returning to the login form.
                finish();
                BaseActivity.intentActivity(Activity_authentification.this, Activity_authentification.this, MenuBarParentActivity.class, extrasList,result);

            } else {
                finish();
                BaseActivity.intentActivity(Activity_authentification.this,Activity_authentification.this, MenuBarParentActivity.class, extrasList,result);
            }
        }
        else{
            simplMessage(getString(R.string.txt_title_pb), getString(R.string.txt_pb_param_auth));
        }
    }

    @Override
    public void receiveUserFailed() {
        // A failed task is reported as a connection problem, separate from the invalid-credentials
        // message in receiveUserSucceded.
        dialog.dismiss();
        simplMessage(getString(R.string.txt_title_pb),getString(R.string.txt_pb_cnx));
    }
}
