/*
 * Builds the profile screen from a mixed list of ProfileItem rows: the Costa Club detail card, an
 * unregistered-card row, a pager of cruises, and a points history made of a title, year
 * separators, cruise, other and expired entries, and a footer total. Each item's viewType supplies
 * both the RecyclerView type and the layout to inflate. onCreateViewHolder maps that layout to a
 * holder subclass, whose bind casts the item to the model it expects. Labels come from the current
 * language dictionary at bind time. History rows compare each entry's date against an expiry
 * window read from the config repository when the adapter is built. Clicks lead to ProfileActivity
 * screens, analytics tracking, an expiry dialog or the optional listener.
 */
package com.renmerex.mycosta.profile.adapter

import android.graphics.Color
import android.graphics.Paint
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renmerex.mycosta.R
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.showCostaExpirePointDialog
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.profile.model.CostaClubItem
import com.renmerex.mycosta.profile.model.CruiseViewProfileItem
import com.renmerex.mycosta.profile.model.HistoryFooterTitle
import com.renmerex.mycosta.profile.model.PointHistoryGenericModelView
import com.renmerex.mycosta.profile.model.ProfileItem
import com.renmerex.mycosta.profile.ui.ProfileActivity
import com.renmerex.mycosta.repository.ConfigRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.ColorUtils
import com.renmerex.mycosta.utils.CostaClubCardPointUtils
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.SpannableUtils
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import kotlinx.android.synthetic.main.costa_club_detail_container.view.cardRow
import kotlinx.android.synthetic.main.costa_club_detail_container.view.clubPearlTV
import kotlinx.android.synthetic.main.costa_club_detail_container.view.costaClubDetailBenefitsPrivilegeLabel
import kotlinx.android.synthetic.main.costa_club_detail_container.view.points
import kotlinx.android.synthetic.main.costa_club_detail_container.view.tierCostaClub
import kotlinx.android.synthetic.main.cruise_view_container.view.cruisesPageView
import kotlinx.android.synthetic.main.cruise_view_container.view.next_cruises_text
import kotlinx.android.synthetic.main.history_footer.view.totalPointsLabelTV
import kotlinx.android.synthetic.main.history_footer.view.totalPointsTV
import kotlinx.android.synthetic.main.point_history_cruise_item.view.cruisingPoints
import kotlinx.android.synthetic.main.point_history_cruise_item.view.curisingPointsLabel
import kotlinx.android.synthetic.main.point_history_cruise_item.view.departureLabel
import kotlinx.android.synthetic.main.point_history_cruise_item.view.departureTop
import kotlinx.android.synthetic.main.point_history_cruise_item.view.flightPoints
import kotlinx.android.synthetic.main.point_history_cruise_item.view.flightPointsLabel
import kotlinx.android.synthetic.main.point_history_cruise_item.view.infoView
import kotlinx.android.synthetic.main.point_history_cruise_item.view.onBoardPoints
import kotlinx.android.synthetic.main.point_history_cruise_item.view.onBoardPointsLabel
import kotlinx.android.synthetic.main.point_history_cruise_item.view.titleCruise
import kotlinx.android.synthetic.main.point_history_cruise_item.view.totalPoints
import kotlinx.android.synthetic.main.point_history_cruise_item.view.totalPointsLabel
import kotlinx.android.synthetic.main.point_history_expired_item.view.departureExpired
import kotlinx.android.synthetic.main.point_history_expired_item.view.titleExpired
import kotlinx.android.synthetic.main.point_history_other_item.view.insertDate
import kotlinx.android.synthetic.main.point_history_other_item.view.insertDateLabel
import kotlinx.android.synthetic.main.point_history_other_item.view.totalOtherPoints
import kotlinx.android.synthetic.main.point_history_separator.view.marginBottom
import kotlinx.android.synthetic.main.point_history_separator.view.marginTop
import kotlinx.android.synthetic.main.point_history_separator.view.year
import kotlinx.android.synthetic.main.profile_history_title.view.pointHistoryTitle

private const val REGISTER_COSTA_CARD_LAYOUT = R.layout.item_register_costa_card

private const val HISTORY_TITLE_LAYOUT = R.layout.item_loyalty_point_title

private const val HISTORY_FOOTER_LAYOUT = R.layout.item_history_footer

private const val CRUISE_LAYOUT = R.layout.profile_cruise_item

private const val COSTA_CLUB_DETAIL_LAYOUT = R.layout.item_costa_club_detail

/**
 * Feeds a RecyclerView whose rows are chosen by each ProfileItem's viewType(), which is also the
 * layout resource inflated for that row. listener may be null only if no CostaClubItem row is ever
 * shown, since the detail holder forces it non-null.
 */
class ProfileAdapter(private val items: List<ProfileItem>,
                     val listener: IProfileAdapter?) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    /**
     * Both bounds are read once at construction, so a later change to the config parameters is not
     * seen until a new adapter is built.
     */
    private val profilePointExpireDateStartDate: Long
    private val profilePointExpireDateEndDate: Long

    /**
     * Each configured bound is turned by CostaDateUtils into a Long, which shouldShowInfoView
     * compares directly with an entry's date.time.
     */
    init {
        // Check Expired Points
        profilePointExpireDateStartDate = CostaDateUtils.formatDateForInfoPoint(
                ConfigRepository.getInstance().parameters.profilePointExpireDateStartDate)
        profilePointExpireDateEndDate = CostaDateUtils.formatDateForInfoPoint(
                ConfigRepository.getInstance().parameters.profilePointExpireDateEndDate)
    }

    /**
     * Inclusive on both ends: a date equal to the start or the end bound still shows the info
     * icon.
     */
    private fun shouldShowInfoView(date: Long): Boolean {
        // Example: with bounds 100 and 200, dates 100, 150 and 200 show the icon, while 99 and 201
        // do not.
        return profilePointExpireDateStartDate <= date &&
                profilePointExpireDateEndDate >= date
    }

    override fun getItemViewType(position: Int): Int {
        // The returned value doubles as a layout id, so onCreateViewHolder can inflate it directly
        // with no separate type table.
        return items[position].viewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // Inflated against parent with attachToRoot false so the row keeps its layout params and
        // RecyclerView attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Each branch must match a layout that some ProfileItem.viewType() returns. Any other id
        // falls back to the separator holder, whose bind casts the item to
        // PointHistoryGenericModelView.
        return when (viewType) {
            // Costa Club
            R.layout.no_costa_club_container -> CostaCardRegister(itemView)
            // Costa Club Detail
            R.layout.costa_club_detail_container -> CostaClubDetailHolder(itemView, listener!!)
            // Cruise Container
            R.layout.cruise_view_container -> CruisePagerViewHolder(itemView)
            // Point History Title
            R.layout.profile_history_title ->
                HistoryTitleHolder(itemView)

            // Point Separator Year
            R.layout.point_history_separator -> PointHistorySeparatorViewHolder(itemView)
            // Point Cruise Item
            R.layout.point_history_cruise_item -> PointHistoryCruiseViewHolder(itemView)
            // Point Other Item
            R.layout.point_history_other_item -> PointHistoryOtherViewHolder(itemView)
            // Point history expired
            R.layout.point_history_expired_item ->
                PointHistoryExpiredViewHolder(itemView)
            // Point history Footer
            R.layout.history_footer -> HistoryFooter(itemView)
            else -> PointHistorySeparatorViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // Binding is left entirely to the holder, which casts the item. A holder made for one
        // layout must only receive items that report that same viewType.
        holder.bind(items[position])
    }

    /**
     * The count covers every row type together, so positions index the mixed list directly.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Being inner gives every holder access to currentLanguage, shouldShowInfoView and items.
     */
    abstract inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal abstract fun bind(item: ProfileItem)
    }

    /**
     * The listener parameter is not stored. The label click below resolves listener to the
     * adapter's property instead.
     */
    inner class CostaClubDetailHolder(itemView: View, listener: IProfileAdapter) : ProfileViewHolder(itemView) {

        override fun bind(item: ProfileItem) {
            // After this cast the rest of bind reads category, points and cardNumber directly. Any
            // other item type throws ClassCastException.
            item as CostaClubItem

            val currentTiersItem = CostaClubCardPointUtils.getCurrentTiersItem()
            // With no current tier, the image and text colour keep whatever an earlier bind set.
            if (currentTiersItem != null) {
                // The tier is looked up again for the image and the colour instead of reusing
                // currentTiersItem, so both calls rely on it staying non-null between checks.
                itemView.tierCostaClub.loadImage(CostaClubCardPointUtils.getCurrentTiersItem().imgUrl)
                // Alpha 1.0 asks for a fully opaque version of the tier colour before parsing it.
                itemView.clubPearlTV.setTextColor(Color.parseColor(ColorUtils.addAlpha(CostaClubCardPointUtils.getCurrentTiersItem().color, 1.0)))
            }

            // The text is built from the dictionary's tier label with a trailing space, followed
            // by the category.
            itemView.clubPearlTV.text = SpannableUtils.italicBoldFontSpannable(currentLanguage.clubTier + " ", item.category)

            // The value is captured once and reused by both the points text and the card click.
            val points = item.points

            // With no category the points row shows a placeholder and gets no click listener; the
            // card row below is still wired either way.
            if (item.category.isNullOrEmpty()) {
                // The placeholder row passes an empty string as its value.
                itemView.points.setData(currentLanguage.dataNotAvailable, "")
            } else {
                itemView.points.setData(currentLanguage.validPoints, points.toString())
                itemView.points.setOnClickListener {
                    itemView.context.track(AnalyticsEvent.trackFromProfileToCostaClubPoints())
                    ProfileActivity.startPoints(itemView.context)
                }
            }

            val cardNumber = item.cardNumber
            itemView.cardRow.setData(currentLanguage.cardNumber, cardNumber)
            itemView.cardRow.setOnClickListener {
                itemView.context.track(AnalyticsEvent.trackFromProfileToCostaClubCard())
                // cardNumber and points are fixed at bind time and passed to the card screen as
                // they were then.
                ProfileActivity.startCard(itemView.context, cardNumber, points)
            }

            // This label reads the view's own currentLanguage() lookup rather than the adapter's
            // currentLanguage property.
            itemView.costaClubDetailBenefitsPrivilegeLabel.text = itemView.costaClubDetailBenefitsPrivilegeLabel.currentLanguage().benefitsPrivilegesTitle
            // Adds the underline flag on top of the existing paint flags rather than replacing
            // them, so bold or other flags stay set.
            itemView.costaClubDetailBenefitsPrivilegeLabel.paintFlags = itemView.costaClubDetailBenefitsPrivilegeLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            itemView.costaClubDetailBenefitsPrivilegeLabel.setOnClickListener { listener!!.onBenefitsAndPrivilegesClick() }
        }
    }

    private inner class CruisePagerViewHolder(itemView: View) : ProfileViewHolder(itemView) {

        override fun bind(item: ProfileItem) {
            val cruisePager = item as CruiseViewProfileItem

            val pages = cruisePager.cruiseItemModelViewList
            // The "next cruises" text is hidden only for exactly one page; it is never made
            // visible again here, so a recycled holder keeps it hidden.
            if (pages.size == 1) {
                itemView.next_cruises_text.gone()
            }

            // A new CruisePageAdapter is built on every bind, so the pager always shows the
            // current item's page list.
            itemView.cruisesPageView.adapter = CruisePageAdapter(pages)
        }
    }

    private inner class HistoryTitleHolder(itemView: View) : ProfileViewHolder(itemView) {
        /**
         * The item is not read here; the title comes only from the dictionary.
         */
        override fun bind(item: ProfileItem) {
            itemView.pointHistoryTitle.text = currentLanguage.yourCostaClubHistory
        }
    }

    inner class PointHistoryCruiseViewHolder(itemView: View) : ProfileViewHolder(itemView) {

        override fun bind(item: ProfileItem) {
            // The cruise, other and expired holders all read this model type. They differ only in
            // which pointInfoItems entries they display.
            val model: PointHistoryGenericModelView = item as PointHistoryGenericModelView

            itemView.titleCruise.text = model.name

            itemView.departureLabel.text = currentLanguage.departure

            // pointInfoItems is read by fixed position: 0 carries the date, 1 to 4 carry cruising,
            // on-board, flight and total points. Fewer than five entries throws an
            // IndexOutOfBoundsException.
            val infoItem = model.pointInfoItems[0]
            val date = infoItem.date

            // The icon is shown only when the entry's date falls inside the configured expiry
            // window.
            if (shouldShowInfoView(date.time)) {
                itemView.infoView.visible()
                itemView.infoView.setOnClickListener {
                    // The row context must be a FragmentActivity for this cast; the dialog's close
                    // callback does nothing.
                    (itemView.context as FragmentActivity)
                            .showCostaExpirePointDialog(
                                    object : ErrorDialog.OnErrorDialogListener {
                                        override fun onClose() {

                                        }
                                    })
                }
            } else {
                // Explicitly hidden in the else branch because recycled rows may carry visibility
                // from an earlier bind.
                itemView.infoView.gone()
            }

            // The same entry-0 date drives both the expiry check above and this departure text.
            itemView.departureTop.text =
                    CostaDateUtils.formatDateInPointHistory(date)

            itemView.curisingPointsLabel.text = currentLanguage.cruisingPoints
            // Each count is shown through toString without grouping, unlike the footer total,
            // which goes through formatPoints.
            itemView.cruisingPoints.text = model.pointInfoItems[1].points.toString()

            itemView.onBoardPointsLabel.text = currentLanguage.onBoardPoints
            itemView.onBoardPoints.text = model.pointInfoItems[2].points.toString()

            itemView.flightPointsLabel.text = currentLanguage.flightPoints
            itemView.flightPoints.text = model.pointInfoItems[3].points.toString()

            itemView.totalPointsLabel.text = currentLanguage.totalPoints
            itemView.totalPoints.text = model.pointInfoItems[4].points.toString()
        }
    }

    inner class PointHistoryOtherViewHolder(itemView: View) : ProfileViewHolder(itemView) {

        override fun bind(item: ProfileItem) {
            val model: PointHistoryGenericModelView = item as PointHistoryGenericModelView

            itemView.findViewById<TextView>(R.id.titleOther).text = model.name

            // The date label reuses the departure wording, as cruise rows do.
            itemView.insertDateLabel.text = currentLanguage.departure

            // Index 0 carries the date and index 1 the points, so at least two entries are
            // required.
            val infoItem = model.pointInfoItems[0]
            val date = infoItem.date

            // This is the same expiry-window check as the cruise row, with the same explicit hide
            // for recycled views.
            if (shouldShowInfoView(date.time)) {
                itemView.infoView.visible()
                itemView.infoView.setOnClickListener {
                    (itemView.context as FragmentActivity)
                            .showCostaExpirePointDialog(
                                    object : ErrorDialog.OnErrorDialogListener {
                                        override fun onClose() {

                                        }
                                    })
                }
            } else {
                itemView.infoView.gone()
            }

            itemView.insertDate.text = CostaDateUtils.formatDateInPointHistory(date)

            itemView.totalOtherPoints.text = currentLanguage.totalPoints
            // This overwrites the label set just above, so the view ends up showing only the
            // points number.
            itemView.totalOtherPoints.text = model.pointInfoItems[1].points.toString()
        }
    }

    private inner class PointHistoryExpiredViewHolder(itemView: View) : ProfileViewHolder(itemView) {

        override fun bind(item: ProfileItem) {
            val model: PointHistoryGenericModelView = item as PointHistoryGenericModelView
            itemView.titleExpired.text = model.name

            // Only the first entry is used; an empty list throws an IndexOutOfBoundsException.
            val infoItem = model.pointInfoItems[0]
            val date = infoItem.date

            // Expired rows have no info icon and show only the name and the first entry's date.
            itemView.departureExpired.text = CostaDateUtils.formatDateInPointHistory(date)
        }
    }

    private inner class PointHistorySeparatorViewHolder(itemView: View) : ProfileViewHolder(itemView) {
        override fun bind(item: ProfileItem) {
            // The separator reads the same model type as the history rows but uses only its year.
            val separator = item as PointHistoryGenericModelView
            itemView.year.text = separator.year.toString()

            // adapterPosition is used to drop the top spacing on the first row and the bottom
            // spacing on the last. For a one-item list, position 0 matches first, so the bottom
            // margin stays visible.
            when (adapterPosition) {
                0 -> {
                    itemView.marginTop.gone()
                    itemView.marginBottom.visible()
                }
                // Example: in a list of 10 items, a separator at position 9 hides its bottom
                // margin. Because items also holds non-history rows, last means last in the whole
                // list.
                items.size - 1 -> {
                    itemView.marginTop.visible()
                    itemView.marginBottom.gone()
                }
                else -> {
                    itemView.marginTop.visible()
                    itemView.marginBottom.visible()
                }
            }
        }
    }

    private inner class HistoryFooter(itemView: View) : ProfileViewHolder(itemView) {
        override fun bind(item: ProfileItem) {
            // Only HistoryFooterTitle items fit this holder; any other item throws
            // ClassCastException.
            val footer: HistoryFooterTitle = item as HistoryFooterTitle
            itemView.totalPointsLabelTV.text = currentLanguage.historicalPoints
            val historicalPoints = footer.historicalPoints
            // With null historical points the total text is left unchanged, so a recycled row may
            // show an earlier value. toInt() truncates any fraction.
            if (historicalPoints != null) {
                itemView.totalPointsTV.text = CostaClubCardPointUtils.formatPoints(historicalPoints.toInt())
            }
        }
    }

    /**
     * Layout is static; nothing is bound.
     */
    private inner class CostaCardRegister(itemView: View) : ProfileViewHolder(itemView) {
        override fun bind(item: ProfileItem) {
        }
    }

    /**
     * The only callback fires from the benefits and privileges label in the Costa Club detail row.
     */
    interface IProfileAdapter {
        fun onBenefitsAndPrivilegesClick()
    }

    /**
     * Read on every access, so each bind picks up whichever language is current at that moment.
     */
    private val currentLanguage: Dictionary
        get() = LanguageRepository.getInstance().currentLanguage().dictionary
}
