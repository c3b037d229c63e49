/*
 * Lets a user pick a governorate and then one of its schools before going to the login screen. It
 * skips straight to the parent menu when a saved login is still active. On create, a live network
 * plus a stored "logout" of "false" reuses the saved user and the stored "codeetab" and
 * "typrofil". Otherwise ListGovAsyncTask loads governorates into list_gov and listGovItems through
 * receiveListGovSucceded. Picking a governorate in showListGov starts ListEcoleAsyncTask, which
 * fills list_ecoles and listEcolesItems; picking a school reveals the connect button, which saves
 * the choice and starts Activity_authentification.
 */
package com.almedor.madrasati;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.almedor.madrasati.models.Ecole;
import com.almedor.madrasati.models.Gouvernerat;
import com.almedor.madrasati.tasks.getEcole.IListEcoleReceiver;
import com.almedor.madrasati.tasks.getEcole.ListEcoleAsyncTask;
import com.almedor.madrasati.tasks.getGov.IListGovReceiver;
import com.almedor.madrasati.tasks.getGov.ListGovAsyncTask;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The activity is itself the receiver for both list tasks, so each task is built with this and
 * reports back into the methods below.
 */
public class Activity_Main extends BaseActivity implements IListGovReceiver, IListEcoleReceiver {


    @BindView(R.id.selectGovBtn) Button selectGovBtn;
    @BindView(R.id.selectEcoleBtn) Button selectEcoleBtn;
    @BindView(R.id.connexionButton) Button connexionButton;

    private static final String METHOD_NAME = "get_ecole";


    /**
     * Dialog labels, one per item and in the same order as listGovItems and listEcolesItems, so a
     * dialog position is also a list index. Both stay null until their first successful load.
     */
    private String[] list_gov, list_ecoles;
    /**
     * Positions last chosen in each dialog. They preselect the dialog item and pick the entries
     * saved in connexionButton, and both start at 0, the first item.
     */
    private int last_selected_gov = 0, last_selected_ecole = 0;

    private List<Ecole> listEcolesItems=new ArrayList<>();
    private ErrorView mErrorView;

    private List<Gouvernerat> listGovItems=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        mErrorView = findViewById(R.id.error_view);
        // The retry button always reloads governorates, even when it was a school load that
        // failed.
        mErrorView.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                Log.v("chg", "choix gouvernorat ");
                getListGov();
            }
        });
        // getLoginParam defaults to "true", so on a first launch with no stored "logout" value
        // this branch is skipped and the selection screen is shown.
        if(isconnected() && (getLoginParam("logout").equals("false"))) {
            Bundle extrasList = new Bundle();
            extrasList.putString("codeuser",  getSavedUser().getIdUser());
            extrasList.putString("codeetab", getParam("codeetab"));
            extrasList.putString("typrofil", getParam("typrofil"));

                if (getParam("typrofil").equals("prt")) {
                    // finish() removes this activity, so Back from the menu does not return to the
                    // selection screen.
                    finish();
                    intentActivity(Activity_Main.this, Activity_Main.this, MenuBarParentActivity.class, extrasList, getSavedUser());
                } else {
                    finish();
                    intentActivity(Activity_Main.this, Activity_Main.this, MenuBarParentActivity.class, extrasList, getSavedUser());
                }
        }
        else if(isconnected()){
           getListGov();
        }
        else{
            // Without a network nothing is loaded; only the error view's retry starts getListGov.
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
    private void getListGov() {
        // The result comes back through receiveListGovSucceded or receiveListGovFailed.
        new ListGovAsyncTask(this).execute();
    }
    @OnClick({R.id.selectGovBtn})
    public void selectGovBtn(View v){
        showListGov();
    }
    @OnClick(R.id.connexionButton)
    public void connexionButton(){
        Log.v("connexionButton","===="+listGovItems);
        // Needs both lists loaded. The button only becomes visible after a school is picked in
        // showListEcole, and hides again when the governorate changes. "codeetab" saved here is read
        // again on the next auto-login.
        saveParam("code_gov", listGovItems.get(last_selected_gov).getGovNum());
        saveParam("codeetab", listEcolesItems.get(last_selected_ecole).getEtabCode());
        saveParam("nometab", listEcolesItems.get(last_selected_ecole).getEtabLabel());
        saveParam("nomgov", listGovItems.get(last_selected_gov).getGovLabel());

        Intent intent = new Intent(this, Activity_authentification.class);
        intent.putExtra("code_gov", listGovItems.get(last_selected_gov).getGovNum());
        intent.putExtra("codeetab", listEcolesItems.get(last_selected_ecole).getEtabCode());

        startActivity(intent);
    }
    @OnClick(R.id.selectEcoleBtn)
    void  selectEcoleBtn ( ){
        // The network is checked here even though showListEcole only shows the already loaded
        // list_ecoles.
        if(isconnected()) {
            showListEcole();
        }
        else
        {
            simplMessage(getString(R.string.txt_title_pb),getString(R.string.txt_pb_cnx));
        }

    }
  private void showListGov() {
       Log.v("show===>",""+list_gov[2]);
        // alwaysCallSingleChoiceCallback makes the callback run on every tap, so each tap on a
        // governorate reloads its schools at once.
        new  MaterialDialog.Builder(this)
               .title(R.string.txt_listGov)
               .items(list_gov)
               .titleGravity(GravityEnum.END)
               .itemsGravity(GravityEnum.END)
               .alwaysCallSingleChoiceCallback()
               .alwaysCallInputCallback()
               .itemsCallbackSingleChoice(last_selected_gov, new MaterialDialog.ListCallbackSingleChoice() {


                    @Override
                    public boolean onSelection( MaterialDialog dialog, View view, int which, CharSequence text) { // check selection single
                        try {

                            selectGovBtn.setText(list_gov[which]);
                            // Changing governorate resets the school position to 0 and drops the
                            // chosen school, because the school list is reloaded for the new
                            // governorate: a school must be picked again before connecting.
                            last_selected_gov = which;
                            last_selected_ecole=0;
                            selectEcoleBtn.setText(R.string.txt_listEcole);
                            connexionButton.setVisibility(View.GONE);
                            // Reads listGovItems at the same position as the tapped label, so
                            // list_gov and listGovItems must come from the same result in the same
                            // order.
                            getEcole(listGovItems.get(which).getGovNum());
                        }catch(NullPointerException ex){
                            ex.printStackTrace();
                        }
                        // Returning true accepts the tapped item as the new selection.
                        return true;
                    }
                })
                .show();


    }

    private void getEcole(String idGov) {
        // The result comes back through receiveListEcoleSucceded or receiveListEcoleFailed.
        new ListEcoleAsyncTask(this,idGov).execute();

    }

    @Override
    public void receiveListEcoleSucceded(List<Ecole> result) {
        ArrayList<String> listNameEcoles=new ArrayList<String>();
        // the schools of a previously selected governorate are replaced
        this.listEcolesItems.clear();
        this.listEcolesItems.addAll(result);

        // Hides the error view and shows the main layout again, undoing what
        // receiveListEcoleFailed did.
        mErrorView.setVisibility(View.GONE);
        this.findViewById(R.id.layout).setVisibility(View.VISIBLE);
        for(Ecole item : result){
            listNameEcoles.add(item.getEtabLabel());
        }
        // toArray fills the presized array and returns it. With an empty result list_ecoles is an
        // empty array and the school dialog lists nothing.
        list_ecoles =new String[listNameEcoles.size()];
        list_ecoles=listNameEcoles.toArray( list_ecoles);

        // The school button is revealed only once a school list has arrived.
        selectEcoleBtn.setVisibility(View.VISIBLE);


    }

    @Override
    public void receiveListEcoleFailed() {
        // A failed school load hides the whole selection layout, leaving just the error view,
        // whose retry reloads governorates.
        this.findViewById(R.id.layout).setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void receiveListGovSucceded(List<Gouvernerat> result) {
        ArrayList<String> listNameGov=new ArrayList<String>();
        // Appends the governorates in result order, which is the order list_gov is built in below.
        this.listGovItems.addAll(result);
        this.findViewById(R.id.layout).setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        for(Gouvernerat item : result){
            listNameGov.add(item.getGovLabel());
        }

        list_gov=new String[listNameGov.size()];
        list_gov=listNameGov.toArray(list_gov);
        Log.v("listGouv",""+list_gov[1]);


    }

    @Override
    public void receiveListGovFailed() {
        // Unlike receiveListEcoleFailed, the selection layout is left as it is.
        mErrorView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows list_ecoles with the last chosen school preselected. Picking one stores its position
     * and reveals the connect button.
     */
    private void showListEcole() {

        new  MaterialDialog.Builder(this)

                .title(R.string.txt_listEcole)
                .items(list_ecoles)
                .titleGravity(GravityEnum.END)
                .itemsGravity(GravityEnum.END)
                .itemsCallbackSingleChoice(last_selected_ecole, new MaterialDialog.ListCallbackSingleChoice() {


                    @Override
                    public boolean onSelection( MaterialDialog dialog, View view, int which, CharSequence text) { // check selection single
                        try {

                            selectEcoleBtn.setText(list_ecoles[which]);
                            last_selected_ecole = which;
                            connexionButton.setVisibility(View.VISIBLE);

                        }catch(NullPointerException ex){
                        }
                        return true;
                    }
                })
                .show();
    }


}
