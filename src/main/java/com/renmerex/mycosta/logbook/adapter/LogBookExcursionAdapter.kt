/*
 * A RecyclerView adapter that lists agenda excursions as cards, each with an image, a name, an
 * optional start date and a booked label. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id directly, so view type and layout are the same value. Every
 * position uses the one private holder subclass behind the abstract ItemViewHolder. A tap opens
 * the excursion detail screen and then records an analytics state.
 */
package com.renmerex.mycosta.logbook.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.R
import com.renmerex.mycosta.agenda.model.AgendaExcursion
import com.renmerex.mycosta.agenda.ui.MyAgendaExcursionDetailActivity
import com.renmerex.mycosta.analyticsV2.AdobeUtils
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.widget.CostaTextView

class LogBookExcursionAdapter(private val mData: List<AgendaExcursion>) : RecyclerView.Adapter<LogBookExcursionAdapter.ItemViewHolder>() {

    /**
     * The layout id doubles as the view type, so no mapping from type to layout is needed.
     */
    private val TYPE_ITEM_EXCURSION = R.layout.excursion_item


    /**
     * Every position returns the same type, so all holders share one recycling pool.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_ITEM_EXCURSION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // The viewType here is the layout id returned by getItemViewType.
        val view = mInflater.inflate(viewType, parent, false)
        return AgendaDiaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The abstract bind lets onBindViewHolder fill any subclass without knowing which one it is.
     */
    abstract inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(itemModelView: AgendaExcursion)
    }

    private inner class AgendaDiaryViewHolder(itemView: View) : ItemViewHolder(itemView) {

        override fun bind(itemModelView: AgendaExcursion) {

            ImageCache.getInstance().loadAsymmetricImageForDiary(itemView.context,
                                                                 itemView.findViewById<ImageView>(R.id.bkgImage), itemModelView.image, R.drawable.placeholder_excursions_list)
            itemView.findViewById<CostaTextView>(R.id.descriptionLabel).text = itemModelView.name
            // Both branches set visibility because a recycled card may still carry the state of
            // its previous item; with no start time the label stays invisible, so it still takes
            // up its space.
            if (itemModelView.beginTime != null) {
                itemView.findViewById<CostaTextView>(R.id.priceLabel).text = CostaDateUtils.formatDateAgendaItem(itemModelView.beginTime)
                itemView.findViewById<CostaTextView>(R.id.priceLabel).visible()
            } else itemView.findViewById<CostaTextView>(R.id.priceLabel).invisible()

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The detail screen starts first, then the state is tracked with the
                    // excursion's tourId as its global id.
                    MyAgendaExcursionDetailActivity.startActivity(itemView.context as Activity, itemModelView)
                    AdobeUtils.getInstance().trackState("myAgenda", "agendaActDescription", "event1", globalID = itemModelView.tourId)
                }

            })
            // The booked label is shown on every card, with its text taken from the current
            // language's strings.
            itemView.findViewById<CostaTextView>(R.id.labelBooked).visible()
            itemView.findViewById<CostaTextView>(R.id.labelBooked).text = currentLanguage().labelBooked

        }
    }

}
