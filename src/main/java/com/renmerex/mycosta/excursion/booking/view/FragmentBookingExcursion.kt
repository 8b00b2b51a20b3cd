/*
 * Shows the participant-choice step of an excursion booking: it lists the embarked guests taken
 * from an activity-scoped view model, lets the user pick who joins, and keeps the running total
 * and a "selected / total" heading up to date. onViewCreated installs a first adapter and then
 * calls presale(). When presale() succeeds, it reprices guests from the returned tickets, flags or
 * locks guests with earlier bookings, and swaps in a new adapter. The fragment and its inner
 * adapter share countPartecipants, and every selection change is pushed into the view model before
 * the total is read back. Confirming opens a dialog that runs sale() and then a refresh before
 * moving to the confirmed step.
 */
package com.renmerex.mycosta.excursion.booking.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.booking.model.PartecipantItemModelView
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.color
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.network.excursions.ExcursionPorts
import com.renmerex.mycosta.network.excursions.PresaleResponse
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.repository.RecommendedExcursionRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.agenda.model.BaseAgendaEventObject
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.AnalyticsEventNew
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.dialog.ConfirmBookingDialog
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.utils.dialog.SuccessDialog
import com.renmerex.mycosta.utils.dialog.TwoButtonsDialog
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.BackButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TextButtonCostaToolbarModule
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Currency

import timber.log.Timber

/**
 * Expects to be hosted by ExcursionBookingActivity for back, exit and navigation. Other hosts get
 * no back or exit handling here, and the navigation call takes the activity as given.
 */
class FragmentBookingExcursion : Fragment() {

    private lateinit var viewModel: BookingExcursionViewModel
    /**
     * Number shown before the middle word in the heading. Selections change it, presale() adds one
     * for each guest locked by an existing booking of this tour, and addAllPartecipant resets it
     * and counts every row.
     */
    private var countPartecipants: Int = 0
    /**
     * Replaced on each successful presale(); the select-all click handler always uses whichever
     * adapter is current.
     */
    var chosePartecipantAdapter: ChosePartecipantAdapter? = null

    companion object {

        fun newInstance() = FragmentBookingExcursion()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_excursion_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the host activity, so excursionItemModelView and the selections are shared
        // with whatever else uses the same activity; activity!! throws if the fragment is
        // detached.
        viewModel = ViewModelProviders.of(activity!!).get(BookingExcursionViewModel::class.java)
        // Fallback texts, used when the matching localized string below is empty; updateLabels()
        // later rewrites the title with the counts, so only btnSelectAll keeps its value from
        // here.
        view!!.findViewById<CostaTextView>(R.id.chosePartecipantLabelTitle).text ="INSERT LABEL"
        view!!.findViewById<CostaTextView>(R.id.btnSelectAll).text ="INSERT LABEL"

        if (!TextUtils.isEmpty(currentLanguage().bookingSelectPeoplePrefix)) {
            view!!.findViewById<CostaTextView>(R.id.chosePartecipantLabelTitle).text = currentLanguage().bookingSelectPeoplePrefix
        }

        if (!TextUtils.isEmpty(currentLanguage().bookingSelectAllPeople)) {
            view!!.findViewById<CostaTextView>(R.id.btnSelectAll).text = currentLanguage().bookingSelectAllPeople
        }

        // Runs before any selection, so countPartecipants is 0 here. For example, three embarked
        // guests give "prefix (0 M 3 S)", where M and S are the middle and suffix strings.
        updateLabels()

        // The step-two analytics event is sent only when both the port id and the tour id are
        // present.
        if (viewModel.excursionItemModelView.portId != null && viewModel.excursionItemModelView.tourId != null) {
            val aen = AnalyticsEventNew.trackExcursionBookStep2(viewModel.excursionItemModelView.portId,
                    viewModel.excursionItemModelView.tourId)
            track(aen)
        }

        view!!.findViewById<CostaTextView>(R.id.confirmView).text = currentLanguage().buttonShorexConfirm
        // Three outcomes: a non-empty selection with an adult goes to the confirm dialog, a
        // selection with no adult shows an info dialog, and an empty selection is tracked with
        // count 0 and shows an alert.
        view!!.findViewById<CostaTextView>(R.id.confirmView).setOnClickListener {
            if (!CollectionUtils.isEmpty(viewModel.selectedPartecipants)) {
                if (viewModel.doesSelectedPartecipantsContainsAtLeastOneAdult()) {
                    track(AnalyticsEvent.trackExcursionBookingConfirm(viewModel.excursionItemModelView.portId,
                            viewModel.excursionItemModelView.tourId
                    ))
                    track(AnalyticsEvent.trackExcursionBookingSelected(viewModel.excursionItemModelView.portId,
                            viewModel.excursionItemModelView.tourId, viewModel.selectedPartecipants.size
                    ))
                    showConfirmBookingDialog()
                } else {
                    // The callback is empty, so the user simply stays on this screen with the
                    // selection unchanged.
                    DialogUtils.showOnlyUnderageInfoDialog(activity!!.supportFragmentManager) { }
                }
            } else {
                track(AnalyticsEvent.trackExcursionBookingSelected(viewModel.excursionItemModelView.portId,
                        viewModel.excursionItemModelView.tourId, 0
                ))
                showCostaDialog(
                        currentLanguage().titleShorexBooking,
                        currentLanguage().alertEmptyFieldsTextEscursion,
                        object : ErrorDialog.OnErrorDialogListener {
                            override fun onClose() {
                            }
                        }
                )
            }
        }

        view!!.findViewById<CostaTextView>(R.id.titleDescription).text = viewModel.excursionItemModelView.tour.aemData.name

        // This first adapter lists guests with an empty price, so each row shows only the currency
        // symbol until presale() succeeds and installs a repriced adapter.
        chosePartecipantAdapter = ChosePartecipantAdapter(
                getPartecipantList(),
                object : ChoosePartecipantsListener {
                    override fun partecipantsClicked(partecipants: List<PartecipantItemModelView>) {
                        viewModel.setPartecipants(partecipants)
                        // The view model must already hold the new selection when totalPrice is
                        // read, which is why setPartecipants comes first.
                        view!!.findViewById<CostaTextView>(R.id.total).text = viewModel.totalPrice
                    }
                }
        )

        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // getDrawable(...)!! throws if the divider drawable cannot be resolved.
        divider.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.partecipant_list_vertical_divider)!!)

        // The divider and layout manager are set once here, and they stay in place when presale()
        // swaps the adapter.
        view!!.findViewById<RecyclerView>(R.id.chosePartecipantList).addItemDecoration(divider)

        view!!.findViewById<RecyclerView>(R.id.chosePartecipantList).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.chosePartecipantList).adapter = chosePartecipantAdapter
        // The checkbox state is flipped here, before the adapter call. Deselecting a single row
        // later clears this checkbox through selectAndNotify, so the two stay consistent.
        view!!.findViewById<RelativeLayout>(R.id.containerSelectAll).setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).isChecked) {
                view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).isChecked = false
                chosePartecipantAdapter!!.removeAllPartecipant()
            } else {
                view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).isChecked = true
                chosePartecipantAdapter!!.addAllPartecipant()
            }
        }
        // Called last because its callbacks read and replace views and the adapter that were set
        // up above.
        presale()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is non-null here because onViewCreated has already run for this fragment.
        with(view!!.findViewById<CostaToolbar_new>(R.id.toolbar)) {
            setLeftModule(BackButtonCostaToolbarModule())
            setCenterModule(TitleCostaToolbarModule(currentLanguage().titleShorexBooking))
            setRightModule(TextButtonCostaToolbarModule(currentLanguage().cancel, "text_button_Action_id"))
            setActionListener(object : CostaToolbar_new.ToolbarAction_new {
                override fun onActionPressed(actionId: String) {
                // Only the back module id goes back; any other id, including the right text
                // button's "text_button_Action_id", leaves through exit().
                when (actionId) {
                    "back_button_costa_toolbar_module" -> {
                        if (activity is ExcursionBookingActivity) {
                            (activity as ExcursionBookingActivity).onBackPressed()
                        }
                    }
                    else -> exit()
                }
                }
            })
            updateRightColor(color(R.color.costa_blu_notext))
            updateLeftColor(color(R.color.dark_blu_notext))
        }
    }

    /**
     * Does nothing unless the host is ExcursionBookingActivity.
     */
    private fun exit() {
        if (activity is ExcursionBookingActivity) {
            (activity as ExcursionBookingActivity).exit()
        }
    }

    /**
     * Builds "prefix (count M total S)". With countPartecipants = 2, four embarked guests, M =
     * "of" and S = "guests", the title reads "prefix (2 of 4 guests)"; "LABEL" is used when a
     * localized part is empty.
     */
    internal fun updateLabels() {
        var mid = "LABEL"
        var suff = "LABEL"
        if (!TextUtils.isEmpty(currentLanguage().bookingSelectPeopleMiddle)) {
            mid = currentLanguage().bookingSelectPeopleMiddle
        }
        if (!TextUtils.isEmpty(currentLanguage().bookingSelectPeopleSuffix)) {
            suff = currentLanguage().bookingSelectPeopleSuffix
        }
        // The total comes from a new call to getPartecipantList(), so it counts embarked guests
        // only and asks the view model again on each refresh.
        val gust = getPartecipantList().size.toString() + " " + suff
        val number = countPartecipants.toString() + " " + mid
        view!!.findViewById<CostaTextView>(R.id.chosePartecipantLabelTitle).text =
                currentLanguage().bookingSelectPeoplePrefix + " (" + number + " " + gust + ")"
    }

    /**
     * Returns true at the first guest flagged for either popup; an empty list returns false.
     */
    internal fun shouldDisableSelectAll(list: List<PartecipantItemModelView>): Boolean {
        for (partecipant in list) {
            if (partecipant.isDifferentLanguagePopup || partecipant.isShowInfoPopup) {
                return true
            }
        }
        return false
    }

    /**
     * Dims the checkbox and blocks clicks on its container; nothing in this class turns it back on
     * for the lifetime of the view.
     */
    internal fun disableSelectAll() {
        view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).alpha = 0.3f
        view!!.findViewById<RelativeLayout>(R.id.containerSelectAll).isEnabled = false
        view!!.findViewById<RelativeLayout>(R.id.containerSelectAll).isClickable = false
    }


    /**
     * Every call returns new PartecipantItemModelView objects, so prices and flags set on one
     * returned list are not seen by lists from other calls.
     */
    internal fun getPartecipantList(): List<PartecipantItemModelView> {
        val list = mutableListOf<PartecipantItemModelView>()
        val guestsItemList = viewModel.getGuestsItemList()
        guestsItemList
                .filter { item -> item != null }
                .forEach { item ->
                    val price: String
                    if (item.excursionAgeCode.equals("A", ignoreCase = true)) {
                        price = viewModel.excursionItemModelView.priceString
                    } else if (item.excursionAgeCode.equals("C", ignoreCase = true)) {
                        price = viewModel.excursionItemModelView.childrenPriceString
                    } else if (item.excursionAgeCode.equals("I", ignoreCase = true)) {
                        price = "0"
                    } else {
                        price = viewModel.excursionItemModelView.price.toDouble().toString()
                    }
                    PartecipantItemModelView(
                            "",
                            item.firstName,
                            item.surname,
                            item.excursionAgeCode,
                            price,
                            false,
                            true,
                            item.embarkedFlag
                    )
                }
        // Builds one row for each non-null guest, carrying guestId and age code, with an empty
        // price that presale() fills from the tickets.
        guestsItemList
                .filter { item -> item != null }
                .mapTo(list) { item ->
                    PartecipantItemModelView(
                            item.guestId,
                            item.firstName,
                            item.surname,
                            item.excursionAgeCode,
                            "",
                            false,
                            true,
                            item.embarkedFlag
                    )
                }

        // Guests whose embarkedFlag leaves isEmbarked false are dropped; here the row list and the
        // heading total are both reduced to embarked guests.
        return list.filter { partecipant -> partecipant.isEmbarked }.toList()

    }

    /**
     * Resets the selection and the total, fetches presale data, then rebuilds the rows with prices
     * and booking flags.
     */
    private fun presale() {
        // Emptied first, so that until the user picks again the confirm button takes the
        // empty-selection branch.
        viewModel.selectedPartecipants = emptyList()
        showLoadingBlue()
        viewModel.resetTotalPrice()
        view!!.findViewById<CostaTextView>(R.id.total).text = viewModel.totalPrice.toString()
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // they touch views.
        viewModel.presale().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<PresaleResponse>() {
                    override fun onSuccess(response: PresaleResponse) {
                        // Stored before the checks below, which ask the view model about the last
                        // presale.
                        viewModel.setPresaleResponse(response)
                        val ticketList = response.ticketList
                        val alreadyBookedExcursionsGuestsList = response.alreadyBookedExcursionsGuests

                        // A fresh list whose rows all start with an empty price and default flags.
                        val list = getPartecipantList()

                        // Matches tickets to a guest by assignedTo, ignoring case; if several
                        // match, the last amount wins. For example, a guest "G1" with a ticket
                        // assigned to "g1" for 45.0 gets the price "45.0", and a guest with no
                        // ticket keeps an empty price.
                        list.forEach { partecipant ->
                            val filter = ticketList.filter { item -> partecipant.guestId.equals(item.assignedTo, ignoreCase = true) }.toList()
                            filter.forEach { item -> partecipant.price = item.amount.toString() }
                        }

                        // For each guest with earlier bookings, each booking overwrites the popup
                        // and selectable flags in turn, so the last matching booking decides the
                        // guest's final state, unless the guest already holds this excursion, which
                        // keeps them locked.
                        list.forEach { guest ->
                            val listGuestItem = alreadyBookedExcursionsGuestsList.filter { item -> guest.guestId.equals(item.guestId, ignoreCase = true) }
                            // Guests with no earlier bookings keep the default flags and are not
                            // counted.
                            if (!CollectionUtils.isEmpty(listGuestItem)) {
                                //già prenotato
                                listGuestItem.forEach { guestItem ->
                                    if (!guest.isSelectable) return@forEach
                                    // The tour ids are compared ignoring case.
                                    if (guestItem.tourId.equals(viewModel.excursionItemModelView.tourId, ignoreCase = true)) {
                                        //già prenotato quella esursione -> verifica se in quella lingua

                                        if (viewModel.isPriceListItemIdInLastPresale(guestItem.priceListItemId)) {
                                            //è quella selezionata -> posso fare niente
                                            guest.isDifferentLanguagePopup = false
                                            // The guest is locked and counted at once, and the
                                            // heading is refreshed. Later bookings of the same
                                            // guest then leave at the isSelectable check, so the
                                            // lock holds.
                                            guest.isSelectable = false
                                            guest.setShowInfoPopup(false)
                                            countPartecipants++
                                            updateLabels()
                                        } else {
                                            //è quelal in altra lingua
                                            guest.isDifferentLanguagePopup = true
                                            // Still selectable, but tapping the row shows the
                                            // other-language dialog instead of selecting.
                                            guest.isSelectable = true
                                            guest.setShowInfoPopup(false)
                                        }
                                    } else {
                                        //non ha prenotato lo stesso ma è in descritta.. -> popup informativi
                                        guest.isDifferentLanguagePopup = false
                                        // Another tour was booked, so tapping the row shows the
                                        // info dialog first.
                                        guest.isSelectable = true
                                        guest.setShowInfoPopup(true)
                                    }
                                }
                            }
                        }

                        // addAllPartecipant selects rows without the per-row dialogs, so any
                        // flagged guest turns select-all off.
                        if (shouldDisableSelectAll(list)) {
                            disableSelectAll()
                        }

                        // Replaces the first adapter and starts with an empty
                        // selectedPartecipants; countPartecipants is not reset, so guests locked
                        // above stay counted.
                        chosePartecipantAdapter = ChosePartecipantAdapter(list, object : ChoosePartecipantsListener {
                            override fun partecipantsClicked(partecipant: List<PartecipantItemModelView>) {
                                viewModel.setPartecipants(partecipant)
                                view!!.findViewById<CostaTextView>(R.id.total).text = viewModel.totalPrice.toString()
                            }
                        })

                        view!!.findViewById<RecyclerView>(R.id.chosePartecipantList)
                        view!!.findViewById<RecyclerView>(R.id.chosePartecipantList).adapter = chosePartecipantAdapter

                        hideLoading()
                    }

                    // On failure the first, unpriced adapter stays on screen and the error is
                    // shown.
                    override fun onError(e: Throwable) {
                        Timber.d(e)
                        hideLoading()
                        showCostaDialog(e.asRetrofitException())
                    }
                })
    }

    /**
     * Both dialog choices are tracked; only send() performs the booking.
     */
    private fun showConfirmBookingDialog() {
        DialogUtils.showConfirmBookingDialog(activity!!.supportFragmentManager, object : ConfirmBookingDialog.OnSendDialogListener {
            override fun send() {
                track(AnalyticsEvent.trackExcursionBookingDialogConfirm(viewModel.excursionItemModelView.portId,
                        viewModel.excursionItemModelView.tourId, true
                ))

                showLoadingBlue()
                // The sale runs on the io scheduler and its result is handled on the main thread.
                viewModel.sale()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DisposableSingleObserver<Map<Long, List<BaseAgendaEventObject>>>() {

                            override fun onSuccess(t: Map<Long, List<BaseAgendaEventObject>>) {
                                // The sale has already gone through at this point; this refresh
                                // only updates the stored excursion lists.
                                viewModel.refreshAllRecommendAndBookedExcursions()
                                        .subscribe(object : DisposableObserver<List<ExcursionPorts>>() {

                                            // The refreshed ports are saved before moving on;
                                            // every onNext repeats the save, the hiding and the
                                            // navigation.
                                            override fun onNext(excursionPorts: List<ExcursionPorts>) {
                                                RecommendedExcursionRepository.getInstance().createAllRecommendAndBookedExcursions(excursionPorts)
                                                hideLoading()
                                                ExcursionBookingActivity.goStepConfirmedBookingExcursion(activity!!)
                                            }

                                            // A failed refresh still goes to the confirmed step,
                                            // because the sale itself succeeded.
                                            override fun onError(e: Throwable) {
                                                Timber.e(e)
                                                hideLoading()
                                                ExcursionBookingActivity.goStepConfirmedBookingExcursion(activity!!)
                                            }

                                            override fun onComplete() {

                                            }
                                        })
                            }

                            // A failed sale keeps the user on this step with the current
                            // selection.
                            override fun onError(e: Throwable) {
                                hideLoading()
                                showCostaDialog(e.asRetrofitException())
                            }
                        })
            }

            override fun cancel() {
                track(AnalyticsEvent.trackExcursionBookingDialogConfirm(viewModel.excursionItemModelView.portId,
                        viewModel.excursionItemModelView.tourId, false
                ))
            }
        })
    }

    private fun setLanguagesPosition(languageID: String) {
        viewModel.languageID = languageID
    }

    /**
     * Holds the rows it shows, and selection flags are set on those same row objects. The same
     * selectedPartecipants ArrayList instance is handed to the listener on every change.
     */
    inner class ChosePartecipantAdapter
    (private val mData: List<PartecipantItemModelView>, private val listener: ChoosePartecipantsListener) : RecyclerView.Adapter<ChosePartecipantAdapter.ItemViewHolder>() {

        var selectedPartecipants: ArrayList<PartecipantItemModelView> = ArrayList()

        // All rows share a single layout, so a single view type is returned.
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.booking_chose_partecipant_item, parent, false)
            return ItemViewHolder(v)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.onBindHolder(position)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        // With shouldForceStateChecked set, the row takes forcedStateChecked; otherwise it
        // toggles. For example, (false, true) leaves an unselected guest unselected, while (false,
        // false) on that guest selects them and adds 1 to the count.
        internal fun selectAndNotify(partecipant: PartecipantItemModelView, forcedStateChecked: Boolean = false, shouldForceStateChecked: Boolean = false) {
            if (shouldForceStateChecked) {
                partecipant.setSelected(forcedStateChecked)
            } else {
                partecipant.setSelected(!partecipant.isSelected)
            }
            if (partecipant.isSelected) {
                // The contains checks keep the list free of duplicates and stop the count drifting
                // on repeated calls.
                if (!selectedPartecipants.contains(partecipant)) {
                    selectedPartecipants.add(partecipant)
                    countPartecipants++
                }
            } else {
                if (selectedPartecipants.contains(partecipant)) {
                    // Any deselection clears the select-all checkbox, so its next tap selects
                    // everything again.
                    if (view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).isChecked) {
                        view!!.findViewById<CheckBox>(R.id.checkboxSelectAll).isChecked = false
                    }
                    selectedPartecipants.remove(partecipant)
                    countPartecipants--
                }
            }
            // The listener first updates the view model and the total; after that the rows are
            // rebound and the heading is rebuilt.
            listener.partecipantsClicked(selectedPartecipants)
            this@ChosePartecipantAdapter.notifyDataSetChanged()
            updateLabels()
        }

        // Resets the count and then counts every row, selectable or not. For example, four rows
        // with one locked guest give a count of 4 and three selected rows.
        fun addAllPartecipant() {
            countPartecipants = 0
            selectedPartecipants.clear()
            for (partecipant in mData) {
                if (partecipant.isSelectable) {
                    if (!partecipant.isSelected) {
                        partecipant.setSelected(true)
                    }
                    selectedPartecipants.add(partecipant)
                    countPartecipants++
                } else {
                    countPartecipants++
                }
            }
            listener.partecipantsClicked(selectedPartecipants)
            this@ChosePartecipantAdapter.notifyDataSetChanged()
            updateLabels()
        }

        // Only rows that are selectable and selected are deselected and subtract from the count.
        // For example, a count of 4 with one locked guest drops to 1.
        fun removeAllPartecipant() {
            selectedPartecipants.clear()
            for (partecipant in mData) {
                if (partecipant.isSelectable) {
                    if (partecipant.isSelected) {
                        partecipant.setSelected(false)
                        countPartecipants--
                    }
                    selectedPartecipants.remove(partecipant)
                }
            }
            listener.partecipantsClicked(selectedPartecipants)
            this@ChosePartecipantAdapter.notifyDataSetChanged()
            updateLabels()
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun onBindHolder(position: Int) {
                val partecipant = mData[position]
                // The row's checkbox shows the model state through isSelected rather than
                // isChecked.
                itemView.findViewById<CheckBox>(R.id.checkbox).isSelected = partecipant.isSelected

                // The current user's row gets the localized "you" suffix, found by matching the
                // user repository's guestId.
                if (RepositoryFactory.userRepository().guestId == partecipant.guestId) {
                    itemView.findViewById<CostaTextView>(R.id.name).text = partecipant.name + " " + partecipant.surname + " " + itemView.currentLanguage().shorexBookingPaxYou
                } else {
                    itemView.findViewById<CostaTextView>(R.id.name).text = partecipant.name + " " + partecipant.surname
                }

                itemView.findViewById<CostaTextView>(R.id.age).text = if (partecipant.age.equals("A", ignoreCase = true)) {
                    itemView.currentLanguage().shorexBookingAdult
                } else if (partecipant.age.equals("C", ignoreCase = true)) {
                    itemView.currentLanguage().shorexBookingThreeToThirteen
                } else if (partecipant.age.equals("I", ignoreCase = true)) {
                    itemView.currentLanguage().shorexBookingChild
                } else {
                    ""
                }


                // ExcursionRepository's currency must be a valid ISO 4217 code, or
                // Currency.getInstance throws IllegalArgumentException.
                itemView.findViewById<CostaTextView>(R.id.price).text = partecipant.price + " " + Currency.getInstance(ExcursionRepository.getInstance().currency).symbol

                if (!partecipant.isSelectable) {
                    itemView.findViewById<CostaTextView>(R.id.name).setAlpha(0.3f)
                    itemView.findViewById<CostaTextView>(R.id.age).setAlpha(0.3f)
                    itemView.findViewById<CostaTextView>(R.id.price).setAlpha(0.3f)
                }

                // Taps on rows that cannot be selected are ignored, and a selected row is simply
                // deselected. For an unselected row the checks run in this order: info popup,
                // other-language popup, another guest booked in a different language, then plain
                // selection.
                itemView.setOnClickListener { v ->
                    if (partecipant.isSelectable) {
                        if (!partecipant.isSelected) {
                            if (partecipant.isShowInfoPopup) {
                                // Left forces the guest to stay unselected; right toggles them to
                                // selected.
                                DialogUtils.showAlreadyBookedInfoDialog(
                                        (v.context as BaseActivity).supportFragmentManager,
                                        object : TwoButtonsDialog.OnDoubleAction {
                                            override fun onLeft() {
                                                selectAndNotify(partecipant, false, true)
                                            }

                                            override fun onRight() {
                                                selectAndNotify(partecipant, false, false)
                                            }
                                        }
                                )
                            } else if (partecipant.isDifferentLanguagePopup) {
                                // Closing this dialog only forces the guest to stay unselected, so
                                // a guest with this flag can never be selected by tapping.
                                DialogUtils.showAlreadyBookedOtherLanguagesErrorDialog(
                                        (v.context as BaseActivity).supportFragmentManager,
                                        viewModel.languages2(),
                                        object : SuccessDialog.OnSuccessDialogListener {
                                            override fun onClose() {
                                                selectAndNotify(partecipant, false, true)
                                            }
                                        }
                                )
                            } else if (viewModel.haveOtherGuestsBookedSameExcursionsInDifferentLanguage(partecipant.guestId)) {
                                DialogUtils.showAlreadyBookedOtherLanguagesInfoDialog(
                                        (v.context as BaseActivity).supportFragmentManager,
                                        object : TwoButtonsDialog.OnDoubleAction {
                                            override fun onLeft() {
                                                selectAndNotify(partecipant, false, true)
                                            }

                                            override fun onRight() {
                                                selectAndNotify(partecipant, false, false)
                                            }
                                        }, viewModel.languages2()
                                )
                            } else {
                                selectAndNotify(partecipant, false, false)
                            }
                        } else {
                            selectAndNotify(partecipant, false, false)
                        }
                    }
                }

            }
        }
    }

    /**
     * Receives the adapter's current selection after every change, whether from a single row or
     * from select-all.
     */
    interface ChoosePartecipantsListener {
        fun partecipantsClicked(partecipant: List<PartecipantItemModelView>)
    }
}
