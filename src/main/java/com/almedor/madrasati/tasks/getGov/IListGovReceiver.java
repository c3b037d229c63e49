/*
 * Callback pair through which a gouvernerat list fetch reports either its parsed list or its
 * failure.
 */
package com.almedor.madrasati.tasks.getGov;

import com.almedor.madrasati.models.Gouvernerat;

import java.util.List;

public interface IListGovReceiver {
    public void receiveListGovSucceded(List<Gouvernerat> result);

    public void receiveListGovFailed();
}
