/*
 * Callback contract for the login fetch, reporting either a User or failure.
 */
package com.almedor.madrasati.tasks.getAuthentification;

import com.almedor.madrasati.models.User;

public interface IUserReceiver {
	void receiveUserFailed();
	void receiveUserSucceded(User user);
}
