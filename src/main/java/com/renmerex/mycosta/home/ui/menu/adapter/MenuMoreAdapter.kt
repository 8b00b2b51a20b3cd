/*
 * Shows menu entries in a RecyclerView and, when one is tapped, decides whether to open its own
 * deep link or a fallback page. updateData preloads up to two images per entry, replaces the list
 * and redraws all rows. onBindViewHolder hands each entry and the adapter's activity to VH.onBind,
 * which sets the label, the icon and an "available on board" notice, and stores that activity for
 * later launches. A tap refreshes the alive status on an IO thread, then on the main thread picks
 * one of four targets: the board-diary screens, a web URL filled with user data, a deep link, or
 * the fallback page.
 */
package com.renmerex.mycosta.home.ui.menu.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.DeepLinkManagerBundle
import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.MenuModelViewNew
import com.renmerex.mycosta.diarycarousel.ui.DiaryCarouselActivity
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.checkAvailability
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.showCostaDialogWithListener
import com.renmerex.mycosta.extensions.gone
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.home.ui.menu.ui.MenuActivity
import com.renmerex.mycosta.logbook.ui.LogBookActivity
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.ItineraryRepository
import com.renmerex.mycosta.repository.LanguageRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.repository.UserRepository
import com.renmerex.mycosta.utils.CostaDateUtils
import com.renmerex.mycosta.utils.ImageCache
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import com.renmerex.mycosta.widget.CostaTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * While activity is null, rows are inflated but onBindViewHolder binds nothing, so they keep what
 * the layout or an earlier bind left in them.
 */
class MenuMoreAdapter(private var activity: FragmentActivity?) : RecyclerView.Adapter<MenuMoreAdapter.VH>() {

    /**
     * Holds the caller's list by reference, since updateData assigns it without copying.
     */
    private var mData: ArrayList<MenuModelViewNew> = ArrayList()

    /**
     * Warms the image cache with a null target view: images[0] is later shown as the row icon,
     * while images[1] is only loaded here. An entry with three images loads indexes 0 and 1; an
     * entry with one image loads only index 0.
     */
    fun updateData(list: ArrayList<MenuModelViewNew>) {
        for (mmvn in list) {
            if (mmvn.images.isNotEmpty()) {
                ImageCache.getInstance().loadAsymmetricImageWithNoView(null, mmvn.images[0])
            }
            if (mmvn.images.size > 1) {
                ImageCache.getInstance().loadAsymmetricImageWithNoView(null, mmvn.images[1])
            }
        }
        mData = list
        // Rebinds every visible row with no per-item diff, so each call reattaches click listeners
        // and redoes the notice check.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_more_view, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        activity?.let {
            // The adapter position is used directly as the index into mData.
            val item = mData[position]
            holder.onBind(item, it)
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills the row and must run before any click, because the click path reads mActivity,
         * which is only assigned here.
         */
        fun onBind(item: MenuModelViewNew, activity: Activity) {
            itemView.findViewById<CostaTextView>(R.id.itemMenuName).text = item.name
            if (item.images.isNotEmpty()) {
                ImageCache.getInstance().loadAsymmetricImageWithNoView(itemView.findViewById<ImageView>(R.id.menuIcon), item.images[0])
            }

            mActivity = activity
            // The notice view is only shown or hidden when ashore; on board its visibility is left
            // as it is.
            if (CheckRepository.getInstance().isAshore()) {
                // Ashore, features not available outside the ship show a notice, except the agenda of the current booking
                var availableMarksVisibility = !item.availabilityShips
                // Any exception here, including the one from appSchema!! when appSchema is null,
                // keeps the value set above.
                try {
                    val bookingList = UserRepository.getInstance().userProfile.retriveBookingList
                    // Takes the first booking whose sellCruiseId matches the current one, or null
                    // when none matches.
                    val currentBooking = bookingList.firstOrNull { it.sellCruiseId == ItineraryRepository.getInstance().currentSellCruiseId }
                    // The agenda test is a substring match on the schema text.
                    if (item.appSchema!!.contains("myAgenda") && ItineraryRepository.getInstance().isCurrentBooking(currentBooking)) {
                        availableMarksVisibility = false
                    }
                } catch (ignored: Exception) {
                }

                if (availableMarksVisibility) {
                    itemView.findViewById<CostaTextView>(R.id.itemMenuNameAvailableOnBoard).visible()
                    itemView.findViewById<CostaTextView>(R.id.itemMenuNameAvailableOnBoard).text = LanguageRepository.getInstance().currentLanguage().dictionary.menuFeatureAvailableOnBoard
                } else {
                    itemView.findViewById<CostaTextView>(R.id.itemMenuNameAvailableOnBoard).gone()
                }
            }

            // Replaced on every bind, so the listener always acts on the entry most recently bound
            // to this row.
            itemView.setOnClickListener {
                processForItemMenu(item)
            }
        }

        @SuppressLint("CheckResult")
        private fun processForItemMenu(data: MenuModelViewNew) {
            // When the debug flag is set, the entry launches with no alive check and no loading
            // indicator.
            if (MenuRepository.getInstance().areAllVoicesEnabledForDebug()) {
                launchSchema(data)
            } else {
                if (itemView.context is MenuActivity) {
                    (itemView.context as MenuActivity).showLoadingBlue()
                }
                // Runs the request off the main thread and handles the result on it, because both
                // callbacks touch views. The response value itself is never read.
                CheckRepository.getInstance().refreshIsAliveSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<IsAliveResponse>() {
                            // On failure, a MenuActivity host only has its loader hidden; a
                            // HomeActivity host runs checkAvailability with the entry's ship flag.
                            override fun onError(e: Throwable) {
                                if (itemView.context is MenuActivity) {
                                    (itemView.context as MenuActivity).hideLoading()
                                }
                                val onBoard = data.availabilityShips
                                if (itemView.context is HomeActivity) {
                                    (itemView.context as HomeActivity).checkAvailability(onBoard)
                                }
                            }

                            override fun onSuccess(isAliveResponse: IsAliveResponse) {
                                if (itemView.context is MenuActivity) {
                                    (itemView.context as MenuActivity).hideLoading()
                                }
                                val onBoard = data.availabilityShips
                                // On board, a ship-available entry opens at once (see the comment
                                // below); other entries go through the booking check.
                                if (isOnBoard()) {
                                    // A ship-only item opens straight away; any other item goes
                                    // through the booking check below.
                                    if (onBoard) {
                                        launchSchema(data)
                                    } else {
                                        // Stays false if the booking lookup or the appSchema!!
                                        // access throws.
                                        var bookingAvailable = false
                                        try {
                                            val bookingList = UserRepository.getInstance().userProfile.retriveBookingList
                                            val currentBooking = bookingList.firstOrNull { it.sellCruiseId == ItineraryRepository.getInstance().currentSellCruiseId }
                                            bookingAvailable = data.appSchema!!.contains("myAgenda") && ItineraryRepository.getInstance().isCurrentBooking(currentBooking)
                                        } catch (ignored: Exception) {
                                        }
                                        // Launches only when the item is ship-available or is the
                                        // agenda of the current booking; everything else goes to the
                                        // main fallback page with the item's fallback as payload.
                                        if ((isOnBoard() && (onBoard || bookingAvailable))) {
                                            launchSchema(data)
                                        } else {
                                            // Opens the main fallback page. data.fallback is cast
                                            // to Parcelable?, so a null fallback is passed on as
                                            // null.
                                            itemView.context.launchSchema(mActivity, checkAndGetFallbackSchema()!!, true, data.fallback as Parcelable?)
                                        }
                                    }
                                } else {
                                    // Not on board. The booking check is the same as in the
                                    // on-board branch, but here a ship-available entry also
                                    // launches.
                                    var bookingAvailable = false
                                    try {
                                        val bookingList = UserRepository.getInstance().userProfile.retriveBookingList
                                        val currentBooking = bookingList.firstOrNull { it.sellCruiseId == ItineraryRepository.getInstance().currentSellCruiseId }
                                        bookingAvailable = data.appSchema!!.contains("myAgenda") && ItineraryRepository.getInstance().isCurrentBooking(currentBooking)
                                    } catch (ignored: Exception) {
                                    }
                                    // When ashore, a ship-available entry or the current booking's
                                    // agenda launches. Anything else, including the case where
                                    // neither isOnBoard() nor isAshore() holds, goes to the
                                    // fallback page.
                                    if ((isAshore() && (onBoard || bookingAvailable))) {
                                        launchSchema(data)
                                    } else {
                                        itemView.context.launchSchema(mActivity, checkAndGetFallbackSchema()!!, true, data.fallback as Parcelable?)
                                    }
                                }
                            }
                        })
            }
        }

        /**
         * Assigned in onBind. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mActivity: Activity

        @SuppressLint("CheckResult")
        fun launchSchema(data: MenuModelViewNew) {
            if (data.appSchema!!.contains("boardDiary") && MenuRepository.getInstance().isBoardDiaryEnabled()) {
                // Loads the logbook for the current board time. firstOrError keeps only the first
                // emission and turns an empty stream into an error.
                RepositoryFactory
                        .logbookRepository()
                        .loadLogbook(boardTime(), true)
                        .firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<LogbookResponse>() {
                            override fun onSuccess(value: LogbookResponse) {
                                (itemView.context as BaseActivity).hideLoading()
                                // The host is cast to BaseActivity, so both callbacks need the row
                                // to live inside a BaseActivity.
                                LogBookActivity.start(itemView.context, boardTime())
                            }

                            // Hides the loader and shows an error dialog built from the failure;
                            // closing the dialog does nothing.
                            override fun onError(e: Throwable) {
                                (itemView.context as BaseActivity).hideLoading()
                                (itemView.context as BaseActivity).showCostaDialogWithListener(
                                        e.asRetrofitException(),
                                        object : ErrorDialog.OnErrorDialogListener {
                                            override fun onClose() {
                                                // no-op
                                            }
                                        })
                            }
                        })
            } else if (data.appSchema!!.contains("boardDiary") && !MenuRepository.getInstance().isBoardDiaryEnabled()) {
                // With the logbook feature off, board-diary entries open the carousel screen
                // instead.
                DiaryCarouselActivity.start(itemView.context)
            } else if (data.webviewID != null && data.webviewID == "standard") {
                // Opens the URL built by createMymomentsUrl from the entry's schema.
                itemView.context.launchSchema(createMymomentsUrl(data))
            } else {
                // The Handler is tied to the looper of the current thread, which is the main
                // thread on both the click path and the observer path.
                val mHandler = Handler()
                val r = Runnable {
                    itemView.context.launchSchema(mActivity,
                            data.appSchema!!, true,
                            DeepLinkManagerBundle().apply {
                                // The entry's name goes with the deep link as the list
                                // description.
                                menuMoreItemListDescription = data.name.toString()
                            })
                }
                // A zero delay defers the launch until the current main-thread message, such as
                // the observer callback, has returned.
                mHandler.postDelayed(r, 0)
            }
        }

        /**
         * Fills the schema's literal placeholders with the user's data. For example,
         * "...?l=$language&c=$cardNumber" with language "it" and badge 42 becomes "...?l=it&c=42".
         */
        private fun createMymomentsUrl(data: MenuModelViewNew): String {
            val userProfile = RepositoryFactory.userRepository().userProfile
            val retrieveCustomerWeb = userProfile.retrieveCustomerWeb
            val birthDate = CostaDateUtils.formatDateForMyMoments(retrieveCustomerWeb.birthDate)
            val badgeId = UserRepository.getInstance().badgeId
            val language = LanguageRepository.getInstance().currentLanguage().language
            // The backslashes make each "$" literal, so the placeholder names are matched as plain
            // text rather than as Kotlin templates.
            return data.appSchema!!.replace("\$language", language).replace("\$birthDate", birthDate).replace("\$cardNumber", badgeId.toString())
        }

        private fun checkAndGetFallbackSchema(): String? {
            // Builds the same internal link on every call, with a fixed main-fallback page and an
            // empty body. Callers apply !! to the result.
            return DeepLinkManager.createInternalAppschemaWithBody("mycosta://native?pageID=mainFallback", "")
        }
    }
}
