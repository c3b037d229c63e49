/*
 * Shows the account details it was given and logs out on a tap. onCreateView copies the five
 * strings from the arguments into labelled text views and registers the fragment as click listener
 * on the root view. A tap stores a logout flag through saveParam, closes this task's activities
 * and opens Activity_Main.
 */
package com.almedor.madrasati.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.Activity_Main;
import com.almedor.madrasati.R;

public class CompteFragment extends Fragment implements View.OnClickListener{

    private  String nom;
    private  String prenom;
    private  String classe;
    private  String etab;
    private  String gov;

    private View view;
    private TextView mTextViewNom;
    private TextView mTextViewPrenom;
    private TextView mTextViewClasse;
    private TextView mTextViewEtab;
    private TextView mTextViewGouve;

    /**
     * The five values go into the arguments bundle with the index, so each instance keeps its own,
     * also when the system recreates it.
     */
    public static CompteFragment newInstance(int index, String val_nom, String val_prenom, String val_classe,  String val_etab, String val_gov) {
        CompteFragment fragment = new CompteFragment();
        Bundle b = new Bundle();

        b.putInt("index", index);
        b.putString("nom", val_nom);
        b.putString("prenom", val_prenom);
        b.putString("classe", val_classe);
        b.putString("etab", val_etab);
        b.putString("gov", val_gov);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compte, null, false);
        // Read on every view creation, so a recreated fragment shows the same values from its
        // saved arguments.
        nom = getArguments().getString("nom");
        prenom = getArguments().getString("prenom");
        classe = getArguments().getString("classe");
        etab = getArguments().getString("etab");
        gov = getArguments().getString("gov");

        mTextViewNom =  (TextView) view.findViewById(R.id.nom);
        mTextViewPrenom =  (TextView) view.findViewById(R.id.prenom);
        mTextViewClasse =  (TextView) view.findViewById(R.id.classe);
        mTextViewEtab =  (TextView) view.findViewById(R.id.etab);
        mTextViewGouve =  (TextView) view.findViewById(R.id.gouve);

        // Each line is a string resource label, a colon and the value. An argument that is missing
        // reads as null, and string concatenation prints it as "null". The last two lines put a
        // space before the colon.
        mTextViewNom.setText(getString(R.string.txt_nom)+": "+nom);
        mTextViewPrenom.setText(getString(R.string.txt_prenom)+": " +prenom);
        mTextViewClasse.setText(getString(R.string.txt_classe)+": "+classe);
        mTextViewEtab.setText(getString(R.string.txt_etab)+" : "+etab);
        mTextViewGouve.setText(getString(R.string.txt_gouve)+" : "+gov);
        // The listener sits on the root view rather than on one button, so a tap on the screen
        // starts the logout.
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The flag is written before anything else, so it is already stored when Activity_Main
        // starts and reads the preferences.
        saveParam("logout", "true");
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_Main.class);
        // finishAffinity marks this activity and those below it in the task with the same affinity
        // as finishing. The activity can still start the new one right after, because it is not
        // yet destroyed.
        getActivity().finishAffinity();
        getActivity().startActivity(intent);
    }

    /**
     * Stores value as a string under the key cle in the default shared preferences. Any earlier
     * value under that key is replaced.
     */
    public void saveParam(String cle, String value) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor e = sp.edit();
        e.putString(cle, value);
        // commit writes synchronously and returns only once the value is stored, so the flag is in
        // place before the activity switch that follows.
        e.commit();
    }
}
