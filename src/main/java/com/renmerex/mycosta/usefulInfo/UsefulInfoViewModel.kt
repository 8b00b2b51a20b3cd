/*
 * Builds the data for a useful-info list screen: one header followed by one row for every item in
 * every group of the repository response. getUsefulInfoSingle wraps the repository call so the
 * work is subscribed on the io scheduler and results are delivered on the main thread. getInfoList
 * converts each item's nested info entries into their own model views.
 */
package com.renmerex.mycosta.usefulInfo

import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.network.usefulInfo.UsefulInfoItemInfo
import com.renmerex.mycosta.repository.UsefulInfoRepository
import com.renmerex.mycosta.usefulInfo.model.AUsefulInfoModelView
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoHeaderModelView
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemInfoListItemModelView
import com.renmerex.mycosta.usefulInfo.model.UsefulInfoItemModelView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UsefulInfoViewModel : ViewModel() {

    private val usefulInfoRepository = UsefulInfoRepository.getInstance()

    /**
     * The title argument only labels the header row; inside the loop a local title from each item
     * shadows it. Nothing is fetched until the returned Single is subscribed.
     */
    fun getUsefulInfoSingle(title:String): Single<ArrayList<AUsefulInfoModelView>> {
        // Because observeOn comes before map, the list is built on the main thread, not on the io
        // scheduler. Example: groups holding 2 and 3 items give a list of 6 entries, with the
        // header first.
        return usefulInfoRepository.getUsefulInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { usefulInfoResponse ->
                    val usefulInfoModelList = ArrayList<AUsefulInfoModelView>()

                    // Add header
                    usefulInfoModelList.add(UsefulInfoHeaderModelView(title))

                    // Build modelView list from response
                    usefulInfoResponse.usefulInfoDatList.forEach { usefulInfoDat ->
                        usefulInfoDat.items.forEach { item ->
                            val title = item.title
                            val image = item.image
                            val id = item.id
                            // Each item gets its own converted info list, kept in response order.
                            val infoList = getInfoList(item.infoList)

                            val modelView = UsefulInfoItemModelView(title, image, id, infoList)
                            usefulInfoModelList.add(modelView)
                        }
                    }

                    usefulInfoModelList
                }
    }

    /**
     * Copies the name, id and link of each info into a new model view; an empty input gives an
     * empty list.
     */
    private fun getInfoList(usefulInfoItemInfoList: List<UsefulInfoItemInfo>): ArrayList<UsefulInfoItemInfoListItemModelView> {
        val list = ArrayList<UsefulInfoItemInfoListItemModelView>()
        usefulInfoItemInfoList.forEach { info ->
            list.add(UsefulInfoItemInfoListItemModelView(info.name, info.id, info.link))
        }
        return list
    }
}
