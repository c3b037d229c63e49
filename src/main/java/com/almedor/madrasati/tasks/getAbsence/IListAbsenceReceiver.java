/*
 * Callbacks ListAbsenceAsyncTask invokes with parsed absences, or without data when the request
 * failed.
 */
package com.almedor.madrasati.tasks.getAbsence;

import com.almedor.madrasati.models.Absence;

import java.util.List;

public interface IListAbsenceReceiver {
    void receiveListAbsenceSucceded(List<Absence> result);

    void receiveListAbsenceFailed();
}
