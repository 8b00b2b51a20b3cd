/*
 * Shows the confirmation screen for a booked excursion, reading all its data from a
 * BookingExcursionViewModel shared with the host activity, so earlier booking steps in that
 * activity must have filled it first. onCreateView inflates the layout. onViewCreated sets up the
 * toolbar and collapsing header, fills in the excursion name, code, image, guide language,
 * participants and localized labels, and connects the continue button. The close button and the
 * continue button each send an Adobe trackAction event and finish the activity; continue also
 * opens MyAgendaActivity first. onResume sends the screen-state analytics every time the fragment
 * resumes.
 */
package com.renmerex.mycosta.excursion.booking.view

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.ui.MyAgendaActivity
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.excursion.booking.adapter.ExcursionBookingPartecipantAdapter
import com.renmerex.mycosta.excursion.model.ExcursionDetailsWithLanguageName
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.decoration.SpacesItemDecoration
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.CloseButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.EmptyCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

//========== The booking has been confirmed =================
///===========================================================
class BookingExcursionConfirmedFragment : Fragment() {

    /**
     * Assigned in onViewCreated, which the fragment lifecycle runs before onResume, so both
     * handlers can read it; reading it any earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: BookingExcursionViewModel
    companion object {
        /**
         * Takes no arguments and sets no arguments bundle, because every value shown on screen
         * comes from the activity-scoped view model.
         */
        fun newInstance():BookingExcursionConfirmedFragment{
            return BookingExcursionConfirmedFragment()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_excursion_booking_confirmed, container, false)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Scoping to the activity returns the same view model instance the booking steps used,
        // with its selected participants, language and totals; scoping to this fragment would give
        // an empty one.
        viewModel = ViewModelProviders.of(activity!!).get(BookingExcursionViewModel::class.java)
        getView()!!.findViewById<CostaToolbar_new>(R.id.toolbar).let {
            it.setLeftModule(EmptyCostaToolbarModule())
            it.setCenterModule(TitleCostaToolbarModule(it.currentLanguage().titleShorexBookingConfirmed))
            // Only the right slot is interactive; the left slot is left empty and the centre holds
            // the localized confirmation title.
            it.setRightModule(CloseButtonCostaToolbarModule(false,R.drawable.close_white))
            it.setActionListener(object :
                CostaToolbar_new.ToolbarAction_new {
                override fun onActionPressed( actionId: String) {
                    // Only the close module's action id is handled; any other id is ignored.
                    when(actionId){
                        "close_button_costa_toolbar_module" ->{
                            // finish() only schedules the activity's destruction, so the analytics
                            // call below still runs and can read the view model.
                            activity?.finish()

                            //ANALYTICS
                            AdobeUtils.getInstance().trackAction(
                                "excursions",
                                "excursionConfirmation",
                                "event2",
                                "bookExcursion",
                                "step3:excursionBooked",
                                "finalized",
                                "excursionDetails",
                                null,null, "excursions",
                                null,null,
                                viewModel.notFormattedTotalPrice,
                                "closeScreen",
                                null, viewModel.excursionItemModelView.portId, "")
                        }
                    }
                }
            })
        }
        //COLOR CHANGER
        getView()!!.findViewById<CostaToolbar_new>(R.id.toolbar).let { it.updateColor(it.color(android.R.color.transparent)) }
        //TOOLBAR CHANGER
        getView()!!.findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(
            ScaleBlurOffsetChangedListenerDifferentModuleColor(
                getView()!!.findViewById(R.id.toolbar),
                getView()!!.findViewById(R.id.topImage),
                getView()!!.findViewById(R.id.iv_overlay),
                ContextCompat.getColor(activity!!, R.color.white),
                ContextCompat.getColor(activity!!, android.R.color.transparent),
                ContextCompat.getColor(activity!!, R.color.dark_blu_notext),
                ContextCompat.getColor(activity!!, R.color.neutral_grey_8)
            )
        )

        // Name and code both come from the tour's aemData, while the code's title label comes from
        // the current language strings.
        getView()!!.findViewById<CostaTextView>(R.id.excursionName).text = viewModel.excursionItemModelView.tour.aemData.name
        getView()!!.findViewById<CostaTextView>(R.id.codeTitle).text = currentLanguage().excursionTourDetailCode
        getView()!!.findViewById<CostaTextView>(R.id.codeLabell).text =  viewModel.excursionItemModelView.tour.aemData.code

        // The background URL is loaded blurred into the header image, with the placeholder
        // drawable shown until it arrives or if loading fails.
        ImageCache.getInstance().loadImageWithPlaceholderIntoBlurredView(
            getView()!!.findViewById(R.id.topImage),
            viewModel.excursionItemModelView.bkgImageUrl,
            ContextCompat.getDrawable(activity!!, R.drawable.placeholder_excursions_detail))


        getView()!!.findViewById<CostaTextView>(R.id.languageLabel).let {
            it.setText(currentLanguage().shorexTourGuideLang)
        }

        getView()!!.findViewById<CostaTextView>(R.id.language).let {
            // Every entry is compared with the language the user chose. If more than one matches,
            // the last one wins. If none matches, the view keeps its layout text. A null entry
            // throws at detail!!.
            for (detail: ExcursionDetailsWithLanguageName? in viewModel.excursionItemModelView.languages) {
                if(detail!!.languageID == viewModel.languageID) {
                    it.text = detail.languageName
                }
            }
             }
        //TODO label are mocked up
        getView()!!.findViewById<CostaTextView>(R.id.confirmTitle).let {
            "INSERIRE LABEL".let {
                // Both branches return the same literal, so the fixed placeholder is always set
                // first and is only replaced by the check below.
                if (it.isNullOrEmpty()) it else it
            }.also { text -> it.setText(text) }

            // A null or empty localized title leaves the placeholder; for example an empty
            // shorexBookingConfirmedTitle keeps "INSERIRE LABEL" on screen.
            if (!currentLanguage().shorexBookingConfirmedTitle.isNullOrEmpty()){
                getView()!!.findViewById<CostaTextView>(R.id.confirmTitle).let {
                    it.setText(currentLanguage().shorexBookingConfirmedTitle)
                }
            }
        }


        // The participants label is set unconditionally, even when the list below ends up empty.
        getView()!!.findViewById<CostaTextView>(R.id.partecipantsLabel).let {
            it.setText(currentLanguage().shorexBookingConfirmedPassengers)
        }
        //PARTECIPANTS RV
                if (viewModel.selectedPartecipants != null && !viewModel.selectedPartecipants.isEmpty()){
                // The adapter is only built for a non-null, non-empty selection; otherwise the
                // RecyclerView gets no adapter or layout manager and renders nothing.
                val adapter = ExcursionBookingPartecipantAdapter(viewModel.selectedPartecipants)
                    getView()!!.findViewById<RecyclerView>(R.id.partecipants).let {
                        it.adapter = adapter
                    }
                // The decoration is added once per created view; a recreated view is a new
                // RecyclerView, so decorations do not pile up.
                val itemDecoration = SpacesItemDecoration(0, resources.getDimensionPixelSize(R.dimen.login_bridge_list_space_horizontal))
                    getView()!!.findViewById<RecyclerView>(R.id.partecipants).let {
                        it.addItemDecoration(itemDecoration)
                        //RECYCLER VEW HAS OWN LAYOUT MANAGER
                        it.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                    }

                 }
         //LABELS
        if(MenuRepository.getInstance().isPrintTicket){
            // The tickets message depends on the MenuRepository print-ticket flag: one text when
            // tickets are printed, the ticketless text otherwise.
            getView()!!.findViewById<CostaTextView>(R.id.confirmedTickets).let {
                it.setText(currentLanguage().shorexBookingConfirmedTickets)
            }
        }else{
            getView()!!.findViewById<CostaTextView>(R.id.confirmedTickets).let {
                it.setText(currentLanguage().shorexBookingConfirmedTicketsless)
            }
        }

        //TODO label are mocked up
        getView()!!.findViewById<CostaTextView>(R.id.ddbNote).let {
            "INSERIRE LABEL".let {
                if (it.isNullOrEmpty()) it else it
            }.also { text -> it.setText(text) }


            // Same placeholder-then-override rule as the title: the localized note replaces the
            // placeholder only when it is non-empty.
            if (!currentLanguage().shorexBookingConfirmedDdbNote.isNullOrEmpty()){
                getView()!!.findViewById<CostaTextView>(R.id.ddbNote).let {
                    it.setText(currentLanguage().shorexBookingConfirmedDdbNote)
                }
            }
        }

        //TODO label are mocked up
        getView()!!.findViewById<CostaTextView>(R.id.bookNote).let {
            "INSERIRE LABEL".let {
                if (it.isNullOrEmpty()) it else it
            }.also { text -> it.setText(text) }

            // Same override rule for the booking note.
            if (!currentLanguage().shorexBookingConfirmedNote.isNullOrEmpty()){
                getView()!!.findViewById<CostaTextView>(R.id.bookNote).let {
                    it.setText(currentLanguage().shorexBookingConfirmedNote)
                }
            }
        }
        //TODO label are mocked up
        getView()!!.findViewById<CostaTextView>(R.id.continueBtn).let {
            "INSERIRE LABEL".let {
                if (it.isNullOrEmpty()) it else it
            }.also { text -> it.setText(text) }
            // Same override rule for the continue button text.
            if (!currentLanguage().bookingConfirmedAgendaButton.isNullOrEmpty()){
                getView()!!.findViewById<CostaTextView>(R.id.continueBtn).let {
                    it.setText(currentLanguage().bookingConfirmedAgendaButton)
                }
            }
        }

        // Continue is the only path on this screen to the agenda.
        getView()!!.findViewById<CostaTextView>(R.id.continueBtn).let {
            it.setOnClickListener(object : View.OnClickListener {
                // Unlike the close path, this event also reports the number of selected
                // participants and the ship and transaction id.
                override fun onClick(view: View?) {
                    //ANALYTICS
                    AdobeUtils.getInstance().trackAction(
                        "excursions",
                        "excursionConfirmation",
                        "event2",
                        "bookExcursion",
                        "step3:excursionBooked",
                        "finalized",
                        "excursionDetails",
                        null,null, "excursions",
                        viewModel.selectedPartecipants.size.toString(),
                        null,
                        viewModel.notFormattedTotalPrice,
                        "goToMyAgenda",
                        null, viewModel.excursionItemModelView.portId,
                        viewModel.shipId_pmsTransactionId, "")
                    // A new MyAgendaActivity is started before this one finishes.
                    val intent = Intent(activity, MyAgendaActivity::class.java)
                    activity!!.startActivity(intent)
                    // Finishing removes the confirmation screen from the back stack, so Back from
                    // the agenda does not return here.
                    activity!!.finish()


                }
            })
        }

        // If the host is not a BaseActivity the cast throws, the exception is swallowed, and no
        // battery alert is shown.
        try {
            (activity as BaseActivity).showBatteryAlert()
        }catch (e: Exception){

        }

    }


    /**
     * Runs on every resume, including returns from the background, so the screen-state analytics
     * can be sent more than once per booking.
     */
    override fun onResume() {
        super.onResume()

        try {
            // Analytics are only sent when both portId and tourId are non-null, because the
            // confirmation event is built from those two values.
            if (viewModel.excursionItemModelView.portId != null && viewModel.excursionItemModelView.tourId != null) {

                // Two separate analytics paths get the same screen: the event built here goes
                // through the fragment's track extension, and Adobe gets its own state call.
                val trackExcursionBookConfirmation = AnalyticsEventNew.trackExcursionBookConfirmation(
                    viewModel.excursionItemModelView.portId,
                    viewModel.excursionItemModelView.tourId)
                this.track(trackExcursionBookConfirmation)


                // The third argument packs several Adobe event names into one comma-separated
                // string, and the final argument passes the excursion item's id.
                AdobeUtils.getInstance().trackState(
                    "excursions",
                    "excursionConfirmation",
                    "event1, event6, event13, event18",
                    "bookExcursion",
                    "step3:excursionBooked",
                    "finalized",
                    "excursionDetails",
                    null,null,
                    viewModel.notFormattedTotalPrice, null,"excursions", null,null,
                    viewModel.excursionItemModelView.portId, viewModel.shipId_pmsTransactionId,
                    viewModel.excursionItemModelView.id)
            }
        }catch (e: Exception){

        }
    }
}
