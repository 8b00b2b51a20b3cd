/*
 * Shows the detail screen for one booked excursion that arrives in the launching Intent. The
 * companion's startActivity stores the AgendaExcursion in the extras under EVENT, and onCreate
 * reads it into excursionEvent before it fills any view. onCreate then sets up the toolbar with
 * the location and start date, and links the collapsing app bar to the header image. It strips a
 * leading tomorrow label from the name and shows either meeting place and group rows or a fallback
 * message, depending on hasMitoData. onResume reports an analytics state using the excursion's AEM
 * id.
 */
package com.renmerex.mycosta.agenda.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.adapter.ExcursionPartecipantAdapter
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.common.ui.appbar.ScaleBlurOffsetChangedListenerDifferentModuleColor
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.loadImageWithPlaceholderAndFallbackBlurredView
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.termsandprivacy.ui.TermsAndPrivacyActivity
import com.renmerex.mycosta.utils.CollectionUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleAndSubtitleCostaToolbarModule
import com.qiushui.blurredview.BlurredView

class MyAgendaExcursionDetailActivity : BaseActivity() {

    companion object {
        /**
         * Extra key written by startActivity and read back in onCreate; both sides use this value
         * to find the excursion.
         */
        private var EVENT = "EVENT"

        /**
         * putExtra with an object only resolves for Serializable or Parcelable types, so
         * AgendaExcursion must be one of them for this call to compile.
         */
        fun startActivity(activity: Activity, event: AgendaExcursion) {
            val intent = Intent(activity, MyAgendaExcursionDetailActivity::class.java)
            intent.putExtra(EVENT, event)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate; onResume reads it, and Android calls onResume only after onCreate has
     * run.
     */
    lateinit var excursionEvent: AgendaExcursion

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_agenda_detail_excurions)

        // If the extra is missing, the non-null cast throws, so the screen must be opened with an
        // Intent that carries this key.
        excursionEvent = intent.extras?.get(EVENT) as AgendaExcursion

        // TextUtils.isEmpty covers both null and "", so the toolbar subtitle module always
        // receives a non-null title.
        val location = if (!TextUtils.isEmpty(excursionEvent.location))
            excursionEvent.location
        else ""

        val mToolbar = findViewById<CostaToolbar_new>(R.id.toolbar)

        mToolbar.setCenterModule(
            TitleAndSubtitleCostaToolbarModule(
                location, CostaDateUtils.formatDateAgendaPortItem(excursionEvent.getBeginTime())
            )
        )

        // Sets both toolbar colors to white for the expanded state over the header image.
        mToolbar.updateColor(
            ContextCompat.getColor(mToolbar.context, android.R.color.white),
            ContextCompat.getColor(mToolbar.context, android.R.color.white)
        )

        val appBar = findViewById<AppBarLayout>(R.id.appBar)
        val topImage = findViewById<BlurredView>(R.id.topImage)
        val ivOverlay = findViewById<ImageView>(R.id.iv_overlay)

        // Passes the toolbar, header image and overlay to the offset listener, with white for the
        // first two colors and dark blue and grey for the last two.
        appBar.addOnOffsetChangedListener(
            ScaleBlurOffsetChangedListenerDifferentModuleColor(
                mToolbar,
                topImage,
                ivOverlay,
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.dark_blu_notext),
                ContextCompat.getColor(this, R.color.neutral_grey_8)
            )
        )


        findViewById<CostaTextView>(R.id.codeTitleA).setText( currentLanguage().excursionTourDetailCode)
        findViewById<CostaTextView>(R.id.codeLabelA).setText(excursionEvent.aemData.code)



        findViewById<CostaTextView>(R.id.titleDate).setText(CostaDateUtils.formatDateAgendaPortItem(excursionEvent.beginTime))


        // Uses the same excursion placeholder both while loading and as the fallback when the
        // image can't be shown.
        findViewById<BlurredView>(R.id.topImage).loadImageWithPlaceholderAndFallbackBlurredView(
                excursionEvent.image,
                R.drawable.placeholder_excursions_detail,
                R.drawable.placeholder_excursions_detail, null
        )


        // if starts with `labelTomorrow - `, remove it
        if ((excursionEvent.name as String).startsWith(LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow!! + " - ")) {

            // remove labelTomorrow + " - "
            val prefixString = (LanguageRepository.getInstance().currentLanguage().dictionary.labelTomorrow!!) + " - "

            // The prefix is cut by length from the start of the name, which begins with the
            // tomorrow label followed by " - ".
            val substringWithoutPrefix = (excursionEvent.name as String).substring(prefixString.length)

            // Changes the in-memory object, so the title below reads the shortened name. For
            // example, "Tomorrow - Old Town Walk" becomes "Old Town Walk". The `!!` and the String
            // cast above throw if the label or the name is null.
            excursionEvent.name  = substringWithoutPrefix

        }


        // The name is parsed as HTML, so any markup in it is rendered rather than shown as text.
        findViewById<CostaTextView>(R.id.excursionTitle).text =Html.fromHtml(excursionEvent.getName())

        // A start time that formats as "00:00" counts as having no hour and hides the row. A time
        // of 09:30 shows "09:30" with its label.
        if (CostaDateUtils.formatHourForRestaurantDetailAgenda(excursionEvent.getBeginTime()) == "00:00") {
            findViewById<LinearLayout>(R.id.hourContainer).gone()
        } else {
            findViewById<CostaTextView>(R.id.hour_value).setText(CostaDateUtils.formatHourForRestaurantDetailAgenda(excursionEvent.getBeginTime()));
            findViewById<CostaTextView>(R.id.hour_title).setText(currentLanguage().shorexAgendaStartHour)
        }

        findViewById<CostaTextView>(R.id.language_title).setText(currentLanguage().shorexTourGuideLang.toUpperCase())
        findViewById<CostaTextView>(R.id.language_value).text = excursionEvent.language
        // With MITO data, meeting places and the group code are shown. Without it, a single
        // paper-ticket message replaces those rows.
        if (excursionEvent.hasMitoData()) {
            findViewById<CostaTextView>(R.id.noMitoData).gone()

            if (!CollectionUtils.isEmpty(excursionEvent.getMeetingPlaces())) {
                findViewById<CostaTextView>(R.id.meetingPoint_title).setText(currentLanguage().myAgendaMeetingPlace)
                // Bullets the places. For example, ["Pier A", "Bus 3"] becomes "• Pier A", a line
                // break, then "•Bus 3".
                findViewById<CostaTextView>(R.id.meetingPoint).setText(excursionEvent.getMeetingPlaces()
                                .joinToString(separator = "\n•", prefix = "• "))
            } else {
                findViewById<LinearLayout>(R.id.meetingPointContainer).gone()

                findViewById<CostaTextView>(R.id.transportPoint).setText(currentLanguage().shorexLookPaperNoMito)
            }

            // These hide the transport title and point on this branch whatever was set above. The
            // container is shown again below only when a departure code exists, and then it holds
            // just the group row.
            findViewById<CostaTextView>(R.id.transport_title).gone()
            findViewById<CostaTextView>(R.id.transportPoint).gone()
            findViewById<LinearLayout>(R.id.transportContainer).gone()
            // The departure code serves as the group label shown to the guest.
            if (excursionEvent.getDepartureCode() != null) {
                var transportContainer = findViewById<LinearLayout>(R.id.transportContainer)
                transportContainer.visible()

                // group title and label
                findViewById<CostaTextView>(R.id.group_title).setText(currentLanguage().myAgendaGroup)
                findViewById<CostaTextView>(R.id.group_label).text = excursionEvent.getDepartureCode()


            } else {
                var transportContainer = findViewById<LinearLayout>(R.id.transportContainer)
                transportContainer.gone()
            }


        } else {
            findViewById<CostaTextView>(R.id.noMitoData).visible()

            // Joins two labels into one heading, such as "Bus / Meeting place".
            findViewById<CostaTextView>(R.id.transport_title).setText( currentLanguage().myAgendaBus + " / " + currentLanguage().myAgendaMeetingPlace)


            findViewById<CostaTextView>(R.id.noMitoData).setText(currentLanguage().shorexLookPaperNoMito)

            // Hour, group and meeting rows are all hidden here, so only the fallback text and the
            // transport heading remain.
            findViewById<LinearLayout>(R.id.hourContainer).gone()
            findViewById<CostaTextView>(R.id.group_label).gone()
            findViewById<CostaTextView>(R.id.group_title).gone()
            findViewById<LinearLayout>(R.id.meetingPointContainer).gone()

        }

        // The list gets an adapter and a vertical layout only when travellers has entries.
        // Otherwise the RecyclerView stays empty and the title keeps its layout text.
        if (excursionEvent.travellers != null && !excursionEvent.travellers.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.partecipants).adapter = excursionEvent.travellers?.let { ExcursionPartecipantAdapter(it) }
            findViewById<RecyclerView>(R.id.partecipants).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

            findViewById<CostaTextView>(R.id.partecipants_title).setText(
                currentLanguage().shorexBookingConfirmedPassengers
            )

        }
        findViewById<CostaTextView>(R.id.description).text = Html.fromHtml(excursionEvent.getDescription())
        // Picks the ticket note from the menu flag: one text when tickets are printed, another
        // when they are ticketless.
        if (MenuRepository.getInstance().isPrintTicket) {
            findViewById<CostaTextView>(R.id.note).setText(currentLanguage().shorexBookingConfirmedTickets)
        } else {
            findViewById<CostaTextView>(R.id.note).setText(currentLanguage().shorexBookingConfirmedTicketsless)
        }

        findViewById<CostaTextView>(R.id.terms).setText(currentLanguage().shorexBookingTerms)
        // ORs the underline bit into the existing paint flags, so flags set earlier are kept.
        findViewById<CostaTextView>(R.id.terms).paintFlags = findViewById<CostaTextView>(R.id.terms).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<CostaTextView>(R.id.terms).setOnClickListener {
            TermsAndPrivacyActivity.startExcursionsPrivacyActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Catches every exception, so a failure in the tracker or in reading aemData.id does not
        // stop the screen from resuming.
        try {
            AdobeUtils.getInstance().trackState("myAgenda", "agendaActDescription", "event1",
                globalID = excursionEvent.aemData.id)
        } catch (e: Exception) {

        }
    }


}
