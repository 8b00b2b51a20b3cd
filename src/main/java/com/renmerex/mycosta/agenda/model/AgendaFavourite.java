/*
 * Agenda entry wrapping a saved asset; tapping it opens the attachment detail screen for that
 * asset.
 */
package com.renmerex.mycosta.agenda.model;

import android.app.Activity;

import com.renmerex.mycosta.logbook.attachment.ui.AttachmentDetailActivity;
import com.renmerex.mycosta.network.logbook.PPAAsset;

public class AgendaFavourite extends BaseAgendaEventObject {

	private PPAAsset ppaAsset;

	public PPAAsset getPpaAsset() {
		return ppaAsset;
	}

	public void setPpaAsset(PPAAsset ppaAsset) {
		this.ppaAsset = ppaAsset;
	}

	/**
	 * Hands over the stored asset as is, null if it was never set.
	 */
	@Override
	public void action(Activity activity) {
		AttachmentDetailActivity.start(activity, ppaAsset);
	}

}
