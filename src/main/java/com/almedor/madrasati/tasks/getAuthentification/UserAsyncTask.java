/*
 * Runs UserParser in the background with the school code, profile type, identifier and password,
 * then on the UI thread passes a non-null User to receiveUserSucceded and null to
 * receiveUserFailed.
 */
package com.almedor.madrasati.tasks.getAuthentification;

import android.os.AsyncTask;

import com.almedor.madrasati.models.User;

public class UserAsyncTask extends AsyncTask<Void, Integer, User> {
	
	private IUserReceiver activity;
	private String codeetab;
	private String prenom;
	private String nom;
	private String password;
	private String typrofil;
	private UserParser parser;
	
	/**
	 * Argument order is codeetab, typrofil, prenom, password; prenom is forwarded as the parser's
	 * identuniq.
	 */
	public UserAsyncTask(IUserReceiver activity,String codeetab,String typrofil,String prenom,String password)
	{
		this.activity = activity;
		this.codeetab = codeetab;
		this.prenom=prenom;
		this.password=password;
		this.typrofil=typrofil;
		parser= new UserParser(codeetab,typrofil,prenom,password);
	}	
	@Override
	protected User doInBackground(Void... params) {
		
		return parser.parse();
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(User result) {
		if (result!= null)
			activity.receiveUserSucceded(result);
		else
			activity.receiveUserFailed();
	}


}
