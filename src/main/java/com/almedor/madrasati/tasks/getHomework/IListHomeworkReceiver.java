/*
 * Callback pair through which a homework list fetch reports either its parsed list or its failure.
 */
package com.almedor.madrasati.tasks.getHomework;

import com.almedor.madrasati.models.Homework;

import java.util.List;

public interface IListHomeworkReceiver {
    public void receiveListHomeworkSucceded(List<Homework> result);

    public void receiveListHomeworkFailed();
}
