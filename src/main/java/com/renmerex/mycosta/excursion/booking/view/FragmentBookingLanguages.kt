/*
 * Shows the first step of excursion booking, where the user picks a tour-guide language.
 * onActivityCreated takes the activity-scoped BookingExcursionViewModel, sets up the toolbar and
 * labels, and binds the excursion's languages to a list adapter that receives this fragment.
 * setChoosedLanguageID stores the choice in the shared view model and sets a flag. The next-step
 * button advances only once that flag is set; otherwise it shows an error dialog. onResume sends
 * analytics when the port and tour ids are present.
 */
package com.renmerex.mycosta.excursion.booking.view

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.excursion.booking.adapter.LanguageAdapterBooking
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import kotlinx.android.synthetic.main.fragment_booking_languages.view.*

class FragmentBookingLanguages : Fragment() {

    // Takes no arguments, because every value the screen shows comes from the activity-scoped view
    // model.
    companion object {
        fun newInstance() = FragmentBookingLanguages()
    }

    // Any fragment of the same activity that asks ViewModelProviders.of(activity) gets this same
    // instance, so the languageID written here is visible to it.
    private lateinit var viewModel: BookingExcursionViewModel
    // Starts false on each new instance and is not restored from savedInstanceState; only
    // setChoosedLanguageID sets it to true.
    private var isLanguageChoosed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_booking_languages, container, false)
    }

    // Setup happens here because it needs both the host activity for the view model and the view
    // inflated by onCreateView.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(
            activity!!
        ).get(BookingExcursionViewModel::class.java)

        val costaToolbar = view!!.findViewById<CostaToolbar_new>(R.id.toolbar)
        costaToolbar.setLeftModule(EmptyCostaToolbarModule())
        costaToolbar.setCenterModule(TitleCostaToolbarModule(costaToolbar.currentLanguage().titleShorexBooking))
        costaToolbar.setRightModule(TextButtonCostaToolbarModule(costaToolbar.currentLanguage().cancel, "text_button_action_id"))
        // The listener ignores actionId, so any toolbar action, not just the right button's id,
        // runs the cancel path.
        costaToolbar.setActionListener(object : CostaToolbar_new.ToolbarAction_new {
            override fun onActionPressed(actionId: String) {
                // Inside ExcursionBookingActivity, cancel finishes the whole activity and logs a
                // closeScreen action; under any other host it only goes back.
                when (activity) {
                    is ExcursionBookingActivity -> {
                        (activity as ExcursionBookingActivity).finish()
                        AdobeUtils.getInstance().trackAction(
                            "excursions","excursionLanguage"
                             ,"event1, event11, event16"
                            ,"bookExcursion"
                            ,"step1:chooseLanguage"
                            ,"start"
                            ,"excursionDetails"
                            ,null,null,"excursions"
                            ,null,null,null
                             ,"closeScreen"
                            ,null,viewModel.excursionItemModelView.portId,viewModel.shipId_pmsTransactionId)
                    }
                    else -> activity!!.onBackPressed()
                }
            }
        })
        costaToolbar.updateRightColor(costaToolbar.color(R.color.costa_blu_notext))
        costaToolbar.updateLeftColor(costaToolbar.color(R.color.dark_blu_notext))

        // initLabels reads viewModel, so this call must stay after the assignment above.
        initLabels()

        val list = viewModel.excursionItemModelView.languages


        val languageAdapterBooking = LanguageAdapterBooking(this)
        // Passing the stored languageID lets the adapter start from any choice already held in the
        // view model.
        languageAdapterBooking.updateData(list, viewModel.languageID)

        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)


        val littlePaddingSpaceHorizontal = resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_horizontal)
        view!!.languageList.addItemDecoration(SpacesItemDecoration(0, littlePaddingSpaceHorizontal))

        view!!.languageList.layoutManager = layoutManager
        view!!.languageList.adapter = languageAdapterBooking

        // The choice is only accepted once setChoosedLanguageID has run on this fragment instance.
        view!!.btnNextStep.setOnClickListener {
            if(isLanguageChoosed){
                ExcursionBookingActivity.goStepBookingExcursion(activity!!,1)
            }else{
                // Closing the dialog does nothing further, so the user stays on this step to pick
                // a language.
                DialogUtils.showErrorDialog(activity!!.supportFragmentManager,
                    currentLanguage().alertGenericTitle,
                    currentLanguage().alertEmptyFieldsText,
                    object : ErrorDialog.OnErrorDialogListener {
                        override fun onClose() {

                        }
                    })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initLabels() {
        view!!.spinnerTourLanguage.text = currentLanguage().shorexBookingTourGuideLanguage
        view!!.titleDescription.text = viewModel.excursionItemModelView.tour.aemData.name
        view!!.btnNextStep.text = currentLanguage().buttonShorexConfirm
        // Placeholder text, replaced by the desk note when one is available
        view!!.alertText.text = "INSERIRE LABEL"
        // TextUtils.isEmpty is true for both null and an empty string, so the desk note replaces
        // the text only when it has content.
        if (!TextUtils.isEmpty(currentLanguage().shorexBookingReferenceDeskNote)) {
            view!!.alertText.text = currentLanguage().shorexBookingReferenceDeskNote
        }
    }

    // A second call overwrites the earlier id; the flag stays true from the first call onward.
    fun setChoosedLanguageID(languageID: String) {
        isLanguageChoosed = true
        viewModel.languageID = languageID
    }


    // Runs on every resume, so each return to this screen records the step again.
    override fun onResume() {
        super.onResume()
        try {
            // Both port and tour ids must be non-null; if either is null, no event is sent. Any
            // exception from the tracking calls is caught so that resuming continues.
            if (viewModel.excursionItemModelView.portId != null) {
                if (viewModel.excursionItemModelView.tourId != null) {
                    track(
                        AnalyticsEventNew.trackExcursionBookStep1(
                            viewModel.excursionItemModelView.portId,
                            viewModel.excursionItemModelView.tourId
                        )
                    )

                    // Uses the same event fields as the cancel action, with the excursion id added
                    // at the end.
                    AdobeUtils.getInstance().trackState(
                        "excursions","excursionLanguage"
                        ,"event1, event11, event16"
                        ,"bookExcursion"
                        ,"step1:chooseLanguage"
                        ,"start"
                        ,"excursionDetails",null,null,null,null,"excursions",null,null
                        ,viewModel.excursionItemModelView.portId,viewModel.shipId_pmsTransactionId,viewModel.excursionItemModelView.id
                    )
                }
            }
        } catch (e: Exception) {

        }
    }
}
