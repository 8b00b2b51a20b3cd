/*
 * Binds a fixed list of excursion items to excursion_item_v2 rows in a RecyclerView. Each row
 * shows a cached image with a placeholder, a booked label, the tour code, a description, and adult
 * and child prices followed by the repository currency's symbol. Tapping a row shows a loading
 * indicator on the hosting BaseActivity and refreshes the is-alive check. Only on success does it
 * open ExcursionDetailActivity, passing the tour id and the item itself as extras.
 */
package com.renmerex.mycosta.excursion.adapter

import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.excursion.model.ExcursionItemModelView
import com.renmerex.mycosta.excursion.ui.ExcursionDetailActivity
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ExcursionRepository
import com.renmerex.mycosta.utils.ImageCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Currency
import kotlinx.android.synthetic.main.excursion_item_v2.view.*
import timber.log.Timber

/**
 * The list is held as given; getItemCount and binding read it directly, so any change to it must
 * be followed by notifying the adapter.
 */
class ExcursionAdapter(private val mData: List<ExcursionItemModelView>): RecyclerView.Adapter<ExcursionAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.excursion_item_v2, parent, false)
        return ItemViewHolder(item)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBindHolder(position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class ItemViewHolder(item: View) : RecyclerView.ViewHolder(item)
    {
        fun onBindHolder(position: Int)
        {
            val item = mData[position]
            // Holders are recycled, so the previous row's bitmap is cleared and the booked label
            // hidden before this item's values are applied.
            itemView.findViewById<ImageView>(R.id.bkgImage).setImageBitmap(null)
            itemView.labelBooked.gone()
            if (item.isBooked) {
                itemView.labelBooked.visible()
                itemView.labelBooked.text = currentLanguage().labelBooked
            }
            ImageCache.getInstance().loadAsymmetricImageForExcursionsWithPlaceHolder(itemView.context,
                    itemView.findViewById<ImageView>(R.id.bkgImage),
                    item.bkgImageUrl, R.drawable.placeholder_excursions_list)
            itemView.excursionCodeLabel.text = currentLanguage().excursionTourDetailCode
            itemView.excursionCode.text = item.tourId
            itemView.descriptionLabel.text = item.description

            // A missing price leaves its string empty, so the matching text becomes a single
            // space.
            var price = ""
            var priceChild = ""
            try {
                if (item.price != null) {
                    item.price?.toDouble()
                    itemView.containerPrice.visible()
                    var pr = item.priceString
                    var currency = Currency.getInstance(ExcursionRepository.getInstance().currency)
                    // Example: priceString "45.00" with currency code "EUR" gives "45.00 €" where
                    // the default locale uses that symbol.
                    price += "$pr ${currency.symbol}"
                }
                if (item.childrenPrice != null) {
                    item.childrenPrice?.toDouble()
                    itemView.containerPrice.visible()
                    var pr = item.childrenPriceString
                    var currency = Currency.getInstance(ExcursionRepository.getInstance().currency)
                    priceChild += "$pr ${currency.symbol}"
                }
            }catch (e: Exception){
                Timber.d(e)
            }

            itemView.priceAdult.text = "$price "
            itemView.priceChild.text = "$priceChild "
            itemView.nameAdult.text = currentLanguage().excursionsAdultPrice.toString()
            itemView.nameChild.text = currentLanguage().shorexBookingThreeToThirteen.toString()

            itemView.setOnClickListener{
                // The row's context must be a BaseActivity; any other context makes this cast
                // throw.
                val activity = itemView.context as BaseActivity

                activity.showLoadingBlue()

                // The check runs on the io scheduler and reports on the main thread, where the
                // indicator is hidden and navigation happens.
                CheckRepository.getInstance().refreshIsAliveSingle()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(object : DisposableSingleObserver<IsAliveResponse>(){
                            // On error the loading indicator is hidden and no navigation happens.
                            override fun onError(e: Throwable) {
                                (itemView.context as BaseActivity).hideLoading()
                            }

                            override fun onSuccess(t: IsAliveResponse) {
                                val activity = itemView.context as BaseActivity

                                activity.hideLoading()
                                val intent = Intent(itemView.context, ExcursionDetailActivity::class.java)
                                intent.putExtra("tourId", item.tourId)
                                // The item is passed as a Parcelable, so ExcursionItemModelView
                                // must implement Parcelable or this cast throws.
                                intent.putExtra("excursionItemModelView", item as Parcelable)
                                itemView.context.startActivity(intent)
                            }
                        })
            }
        }
    }

}
