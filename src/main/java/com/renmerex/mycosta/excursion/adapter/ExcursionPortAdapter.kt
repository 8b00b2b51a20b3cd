/*
 * Feeds a RecyclerView of port days for the excursions screen: one header row, then one row per
 * day. updateData swaps in the list, records which row falls on today in todayPosition and asks
 * for a full rebind. getItemViewType and onCreateViewHolder pick the header or item layout from
 * each model's type. onBindViewHolder hands the model, its position, the opt bundle and the
 * activity to ItemViewHolder.onBind. Child rows dim past days and mark today; future and today
 * rows launch an internal deep link to the excursion list for that port when tapped.
 */
package com.renmerex.mycosta.excursion.adapter

import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.renmerex.mycosta.CostaApplication
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionPortItemModelView
import com.renmerex.mycosta.excursion.model.ExcursionPortListModel
import com.renmerex.mycosta.excursion.ui.ExcursionPortListActivity
import com.renmerex.mycosta.extensions.loadImage
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.today
import com.renmerex.mycosta.extensions.track
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.AnalyticsEvent
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.widget.CostaTextView

import java.util.Date

class ExcursionPortAdapter(private val currentActivity: ExcursionPortListActivity, private val opt: Bundle) : RecyclerView.Adapter<ExcursionPortAdapter.ItemViewHolder>() {

    private var mData = ArrayList<ExcursionPortListModel>()
    /**
     * Index of the first row whose date is today, or -1 until a match is found; it can be read
     * from outside but only setTodayPosition writes it.
     */
    var todayPosition = -1
        private set

    fun updateData(list: ArrayList<ExcursionPortListModel>) {
        // The caller's list object itself is stored, not a copy, so later changes the caller makes
        // to it reach the adapter.
        mData = list
        setTodayPosition(mData)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Returns either TYPE_HEADER or TYPE_CHILD, the two values onCreateViewHolder handles.
        return if (TYPE_HEADER == mData[position].type) TYPE_HEADER else TYPE_CHILD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder: ItemViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_HEADER -> {
                val v = inflater.inflate(R.layout.excursion_port_header, parent, false)
                holder = ItemViewHolder(v)
            }
            TYPE_CHILD -> {
                val v = inflater.inflate(R.layout.excursion_port_item, parent, false)
                holder = ItemViewHolder(v)
            }
            else -> throw RuntimeException("viewType not allowed")
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mData[position]
        holder.onBind(item, position, opt,currentActivity)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Scans rows in order and keeps the first whose data has today's date; rows with no data or no
     * date are skipped. With no match the earlier value stays, which is -1 on the first call.
     */
    private fun setTodayPosition(data: ArrayList<ExcursionPortListModel>) {
        data.forEachIndexed { index, item ->
            val date = item.data?.date
            if (date != null && CostaDateUtils.isToday(date)) {
                todayPosition = index
                // forEachIndexed is inline, so this return leaves setTodayPosition itself and
                // stops the scan at the first match.
                return
            }
        }


    }

    companion object {
        var TYPE_HEADER = 0
        var TYPE_CHILD = 1
    }

    class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The header is chosen by position 0 here, not by the model's type; every other position
         * treats item.data as a port day.
         */
        fun onBind(item: ExcursionPortListModel, position: Int, opt: Bundle, currentActivity: ExcursionPortListActivity) {
            if (position == 0) {
                setHeader()
            } else {
                // The cast throws if data is null or is not an ExcursionPortItemModelView.
                setChild(item.data as ExcursionPortItemModelView, opt,currentActivity)
            }
        }

        private fun setHeader() {
            val excursionPortTitle = itemView.findViewById<CostaTextView>(R.id.excursionPortTitle)
            excursionPortTitle.text = currentLanguage().titleExcursions
        }


        /**
         * Rows are recycled, so visibility and the click listener are set in both directions
         * rather than left to layout defaults. Steps run in this order: past or future state, then
         * the today override, then the date text.
         */
        private fun setChild(data: ExcursionPortItemModelView, opt: Bundle, currentActivity: ExcursionPortListActivity) {
            val dayLabel = itemView.findViewById<CostaTextView>(R.id.dayLabel)
            dayLabel.visible()

            // With a null date the overlay, labels and listener below are left as they are, and
            // only the totals, port name and image are set.
            data.date?.let {
                // Past days are dimmed by the overlay and hide the excursion count
                if (data.date.before(today())) {
                    itemView.findViewById<View>(R.id.excursion_item_overlay).visible()
                    itemView.findViewById<Group>(R.id.excursionNumberGroup).gone()
                    itemView.setOnClickListener(null)
                } else {
                    itemView.findViewById<View>(R.id.excursion_item_overlay).gone()
                    if (data.excursionTotal > 0)
                        itemView.findViewById<Group>(R.id.excursionNumberGroup).visible()
                    else
                        itemView.findViewById<Group>(R.id.excursionNumberGroup).gone()

                    // Only future and today rows get a listener; past rows have theirs cleared.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            // Of the two listeners, only this one sends the list-click analytics
                            // event, with the port id.
                            itemView.context.track(AnalyticsEvent.trackExcursionsListClickItem(data.portId))

                            // The deep link body is the port's position from the excursions
                            // repository, turned into a string.
                            CostaApplication.context.launchSchema(currentActivity,
                                DeepLinkManager.createInternalAppschemaWithBody(
                                    "mycosta://native?pageID=excursionList",
                                    RepositoryFactory.excursionsRepository().getPortPosition(data).toString()
                                ),
                                false
                            )
                        }
                    })
                }

                // Runs after the past/future branch and overrides it for today's row: the overlay
                // is hidden and a listener is installed again, so the row is clickable even if
                // before(today()) had dimmed it.
                if (CostaDateUtils.isToday(Date(data.date.time))) {
                    itemView.findViewById<CostaTextView>(R.id.todayLabel).visible()
                    itemView.findViewById<CostaTextView>(R.id.todayLabel).text =
                        "${itemView.context.currentLanguage().labelToday} - "
                    itemView.findViewById<CostaTextView>(R.id.dayLabel).gone()
                    itemView.findViewById<View>(R.id.excursion_item_overlay).gone()
                    // Launches the same deep link as the other listener, but sends no analytics
                    // event.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            CostaApplication.context.launchSchema(currentActivity,
                                DeepLinkManager.createInternalAppschemaWithBody(
                                    "mycosta://native?pageID=excursionList",
                                    RepositoryFactory.excursionsRepository().getPortPosition(data).toString()
                                ),
                                false
                            )
                        }
                    })

                    if (data.excursionTotal > 0)
                        itemView.findViewById<Group>(R.id.excursionNumberGroup).visible()
                    else
                        itemView.findViewById<Group>(R.id.excursionNumberGroup).gone()

                } else {
                    itemView.findViewById<CostaTextView>(R.id.todayLabel).gone()
                    itemView.findViewById<CostaTextView>(R.id.dayLabel).visible()

                    // Filled from excursion_item_day_label with the localized day word and
                    // dayCount as its two arguments.
                    itemView.findViewById<CostaTextView>(R.id.dayLabel).text =
                        itemView.context.getString(R.string.excursion_item_day_label, itemView.context.currentLanguage().dayWord, data.dayCount)
                }

                itemView.findViewById<CostaTextView>(R.id.date).text =
                    CostaDateUtils.formatDateAgendaPortItem(data.date.time)
            }
            // These texts and the image are set for every child row, whether or not it has a date.
            itemView.findViewById<CostaTextView>(R.id.excursionPortTotalExcursionsLabel).text =
                itemView.context.currentLanguage().totalEscursion
            itemView.findViewById<CostaTextView>(R.id.excursionPortTotalExcursionsTot).text = "${data.excursionTotal}"
            itemView.findViewById<CostaTextView>(R.id.excursionPortName).text = data.portName

            val view = itemView.findViewById<ImageView>(R.id.excursion_item_image_bkg)
            view.loadImage(data.imgUrl)
        }
    }

}
