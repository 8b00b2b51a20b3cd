/*
 * Binds a booked-excursion card on the itinerary page from an
 * ItineraryPageItemExcursionBookedModel. It shows localised title and button labels, a short
 * description, an image with a placeholder, and optional start-hour and language rows. All labels
 * come from currentLanguage(), and the view references are resolved once in the constructor.
 * Tapping the button opens MyAgendaExcursionDetailActivity with the excursion data.
 */
package com.renmerex.mycosta.itinerary.adapter.pageAdapterListViewHolder

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.ui.MyAgendaExcursionDetailActivity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallback
import com.renmerex.mycosta.itinerary.adapter.ItineraryPageBlockRecyclerAdapter
import com.renmerex.mycosta.itinerary.model.AItineraryPageListItemModel
import com.renmerex.mycosta.itinerary.model.ItineraryPageItemExcursionBookedModel
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

class ExcursionBookedViewHolder(itemView: View) :
    ItineraryPageBlockRecyclerAdapter.AItineraryPageRecyclerViewHolder(itemView) {

    private val mainTitle: CostaTextView = itemView.findViewById(R.id.mainTitleTextView)
    private val description: CostaTextView = itemView.findViewById(R.id.descriptionTextView)
    private val mainImageBooked: ImageView = itemView.findViewById(R.id.mainImageBookedExcursion)
    private val labelStartingTime: CostaTextView = itemView.findViewById(R.id.labelStartHourBooked)
    private val startingTime: CostaTextView = itemView.findViewById(R.id.startHourBooked)
    private val containerStartHour: LinearLayout =
        itemView.findViewById(R.id.containerStartHourNotAvailable)
    private val labelMeetingPoint: CostaTextView = itemView.findViewById(R.id.labelMeetingPoint)
    private val containerLanguage: LinearLayout = itemView.findViewById(R.id.containerLanguage)
    private val labelLanguage: CostaTextView = itemView.findViewById(R.id.labelLanguageBooked)
    private val language: CostaTextView = itemView.findViewById(R.id.languageBooked)
    private val btnAgenda: Button = itemView.findViewById(R.id.btnViewOnAgenda)

    /**
     * Rows are shown or hidden on every bind, so a recycled holder reflects the current item.
     */
    override fun bind(item: AItineraryPageListItemModel) {
        val itemDescriptionModel = item as ItineraryPageItemExcursionBookedModel

        mainTitle.text = currentLanguage().itineraryBookedExcursionTitle
        description.text = itemDescriptionModel.data.shortDescription
        // The same placeholder drawable is used both while the image loads and when loading fails.
        mainImageBooked.loadImageWithPlaceholderAndFallback( itemDescriptionModel.data.image, R.drawable.placeholder_excursions_detail, R.drawable.placeholder_excursions_detail)
        val beginTime = itemDescriptionModel.data.beginTime
        // An hour of "00:00" is treated as no known start time. For example, a midnight beginTime
        // hides the start-hour row, while "09:30" shows it with its label.
        val hour = CostaDateUtils.formatHourForRestaurantDetailAgenda(beginTime)
        if (hour == "00:00") {
            containerStartHour.gone()
        } else {
            containerStartHour.visibility = View.VISIBLE
            labelStartingTime.text = currentLanguage().shorexStartHour
            startingTime.text = hour
        }
        // This check runs after the hour branch, so missing Mito data hides the start-hour row
        // even when a valid hour was just set.
        if (!itemDescriptionModel.data.hasMitoData()) {
            containerStartHour.gone()
        }
        // A null or empty language hides the language row. Only a non-empty value shows it, with
        // its localised label.
        itemDescriptionModel.data.language?.let {
            if (it.isNotEmpty()) {
                containerLanguage.visibility = View.VISIBLE
                labelLanguage.text = currentLanguage().shorexBookingConfirmedTourLanguage
                language.text = itemDescriptionModel.data.language
            } else {
                containerLanguage.gone()
            }
        } ?: containerLanguage.gone()

        // The meeting-point label is built as bus / meeting place plus the paper notice only when
        // all three localised strings are non-empty. Otherwise this code leaves the label text
        // unchanged.
        if (currentLanguage().myAgendaMeetingPlace.isNotEmpty() && currentLanguage().myAgendaBus.isNotEmpty() && currentLanguage().shorexLookPaperNoMito.isNotEmpty()) {
            labelMeetingPoint.text = currentLanguage().myAgendaBus + " / " + currentLanguage().myAgendaMeetingPlace + " " + currentLanguage().shorexLookPaperNoMito
        }

        btnAgenda.text = currentLanguage().itineraryBookedExcursionOpenButton

        // The cast needs the holder's view to carry an Activity context. Any other context makes
        // the click throw ClassCastException.
        btnAgenda.setOnClickListener { MyAgendaExcursionDetailActivity.startActivity(itemView.context as Activity, itemDescriptionModel.data) }
    }


}
