/*
 * Agenda entry for a local contact fixed at construction; its action shows the contact through the
 * logbook information detail screen.
 */
package com.renmerex.mycosta.agenda.model;

import android.app.Activity;

import com.renmerex.mycosta.logbook.ui.LogBookInformationDetailActivity;
import com.renmerex.mycosta.network.logbook.LocalContactResponse;
import com.renmerex.mycosta.network.logbook.PPAAsset;

import java.util.ArrayList;
import java.util.List;

public class AgendaLocalContact extends BaseAgendaEventObject {

    private LocalContactResponse.LocalContact localContact;

    public AgendaLocalContact(LocalContactResponse.LocalContact localContact) {
        this.localContact = localContact;
    }

    public LocalContactResponse.LocalContact getLocalContact() {
        return localContact;
    }

    @Override
    public void action(Activity activity) {
        // Builds a one-item asset list titled with the contact name and described by its short
        // description, because the detail screen takes a list; the name also serves as the screen
        // title.
        List<PPAAsset> ppaAssetList = new ArrayList<>(1);
        PPAAsset ppaAsset = new PPAAsset();

        ppaAsset.setTitle(localContact.getName());
        ppaAsset.setDescription(localContact.getShortDescription());

        ppaAssetList.add(ppaAsset);

        LogBookInformationDetailActivity.Companion.start(activity, ppaAssetList, localContact.getName());
    }
}
