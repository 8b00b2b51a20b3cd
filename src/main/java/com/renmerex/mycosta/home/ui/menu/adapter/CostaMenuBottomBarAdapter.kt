/*
 * Drives a bottom navigation bar shown in a RecyclerView. updateData swaps in the menu entries and
 * their notification counts, preloads each entry's icons and redraws the bar. Each VH binds a
 * label, a badge count and an icon that depends on the selection state. Its click listener marks
 * the entry as selected, then opens the entry's app schema directly, after a logbook load, after
 * an is-alive check, or through a fallback page. The selection lives in the isButtonSelected flags
 * of the shared MenuModelViewNew objects, so resetAndSelectItemMenu has to run before
 * notifyDataSetChanged for the icons to swap.
 */
package com.renmerex.mycosta.home.ui.menu.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.DeepLinkManager
import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.MenuModelViewNew
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.boardTime
import com.renmerex.mycosta.extensions.checkAvailability
import com.renmerex.mycosta.extensions.isAshore
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.launchSchema
import com.renmerex.mycosta.extensions.showCostaDialogWithListener
import com.renmerex.mycosta.extensions.invisible
import com.renmerex.mycosta.extensions.visible
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.network.logbook.LogbookResponse
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.repository.CheckRepository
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
 * Adapter che gestisce il menu dell'app
 */
class CostaMenuBottomBarAdapter(
    var currentActivity: Activity
) : RecyclerView.Adapter<CostaMenuBottomBarAdapter.VH>() {

    /**
     * Menu entries in display order. Their isButtonSelected flags are changed in place by
     * resetAndSelectItemMenu.
     */
    private var mData: ArrayList<MenuModelViewNew> = ArrayList()
    /**
     * Badge counts, matched against each entry's pageID query parameter in getNotifyForItem.
     */
    private var notificationDataList: ArrayList<NotificationModel> = ArrayList()

    /**
     * Metodo che permette di aggiornare completamente
     * il set di dati che creano il menu
     * e il set di dati per gestire le notifiche dei messaggi
     */
    fun updateData(
        list: ArrayList<MenuModelViewNew>,
        notificationDataList: ArrayList<NotificationModel>
    ) {
        // Calls the loader with no target view for the first (unselected) image and, when present,
        // the second (selected) image of every entry, before any row asks for them.
        for (mmvn in list) {
            if (mmvn.images.isNotEmpty()) {
                ImageCache.getInstance()
                    .loadAsymmetricImageWithNoView(null, mmvn.images[0])
            }

            if (mmvn.images.size > 1) {
                ImageCache.getInstance()
                    .loadAsymmetricImageWithNoView(null, mmvn.images[1])
            }
        }
        // Keeps the caller's list objects themselves rather than copies, so later flag changes are
        // visible through the caller's references too.
        this.mData = list
        this.notificationDataList = notificationDataList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.menu_item_new, parent, false)
        // Gives every cell an equal share of the bar. For example, 1080 px with 5 entries gives
        // 216 px each, and integer division drops any remainder. The adapter only creates holders
        // when getItemCount is above zero, so the divisor is not zero here.
        val i = parent.measuredWidth / mData.size
        val params = RecyclerView.LayoutParams(i, RecyclerView.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        return VH(view)
    }

    /**
     * The count is the size of the menu list only; notification entries never add rows.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBind(mData[position])
    }

    /**
     * Metodo che permette di resettare e selezionare un item del menu
     */
    internal fun resetAndSelectItemMenu(data: MenuModelViewNew) {
        // Clears every flag and then sets one, so at most one entry in mData is selected. This
        // does not redraw, so callers follow it with notifyDataSetChanged.
        for (mmvn in mData) {
            mmvn.isButtonSelected = false
        }
        data.isButtonSelected = true
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(data: MenuModelViewNew) {
            // The label is upper-cased using the device's default locale.
            if (data.name != null) {
                itemView.findViewById<CostaTextView>(R.id.labelMenu).text =
                    data.name!!.toUpperCase()
            }
            //controlla se c'è da mostrare la notifica per un determinato item del menu
            //e in caso lo mostra
            if (getNotifyForItem(data.appSchema!!) > 0) {
                // appSchema must be non-null here, or the !! above throws. The count is looked up
                // a second time to fill the text.
                itemView.findViewById<LinearLayout>(R.id.containerNotify).visible()
                itemView.findViewById<CostaTextView>(R.id.count).text =
                    getNotifyForItem(data.appSchema!!).toString()
            } else {
                itemView.findViewById<LinearLayout>(R.id.containerNotify).invisible()
            }

            // TYPE_ITEM takes remote icons, images[1] when selected and images[0] otherwise. The
            // more button uses bundled drawables instead.
            if (data.type == MenuModelViewNew.TYPE_ITEM) {
                processForItemMenu(data)
                if (data.isButtonSelected) {
                    if (data.images.size > 1) {
                        ImageCache.getInstance().loadAsymmetricImageWithNoView(
                            itemView.findViewById<ImageView>(R.id.iconMenu),
                            data.images[1]
                        )
                    }
                } else {
                    if (data.images.isNotEmpty()) {
                        ImageCache.getInstance().loadAsymmetricImageWithNoView(
                            itemView.findViewById<ImageView>(R.id.iconMenu),
                            data.images[0]
                        )
                    }
                }
            } else if (data.type == MenuModelViewNew.TYPE_MORE_BUTTON) {
                processForMoreButton(data)
                if (data.isButtonSelected) {
                    itemView.findViewById<ImageView>(R.id.iconMenu)
                        .setImageDrawable(
                            itemView.context.getDrawable(R.drawable.more_full_grey)
                        )
                } else {
                    itemView.findViewById<ImageView>(R.id.iconMenu)
                        .setImageDrawable(
                            itemView.context.getDrawable(R.drawable.more_grey)
                        )
                }
            }
        }

        /**
         * Metodo che permette di gestire il click sul "more"
         */
        private fun processForMoreButton(data: MenuModelViewNew) {
            // The more button selects itself and redraws at once, but opens its schema only when
            // availabilityShips is true.
            itemView.setOnClickListener {
                resetAndSelectItemMenu(data)
                notifyDataSetChanged()
                if (data.availabilityShips) {
                    // A zero-delay post runs the launch on a later turn of this thread's looper,
                    // after the click and the redraw request have been handled.
                    Handler().postDelayed({
                        val bundle = Bundle()
                        // Marks the launch as coming from the bottom bar, for the receiving page.
                        bundle.putBoolean("from_bottom_bar", true)
                        itemView.context.launchSchema(
                            currentActivity,
                            data.appSchema!!, false, bundle
                        )
                    }, 0)
                }
            }
        }

        /**
         * Metodo che permette di gestire il click su un item del menu
         */
        private fun processForItemMenu(data: MenuModelViewNew) {
            // Selection and redraw happen on every click, whatever the outcome of the availability
            // check.
            itemView.setOnClickListener {
                resetAndSelectItemMenu(data)

                // When the debug switch enables all entries, the is-alive check is skipped and the
                // schema opens directly.
                if (MenuRepository.getInstance().areAllVoicesEnabledForDebug()) {
                    launchSchema(data)
                } else {
                    //controllo disponibilità di checkIsAlive
                    //che indica se la chiamata è andata buona
                    CheckRepository.getInstance().refreshIsAliveSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<IsAliveResponse>() {
                            // A failed is-alive call hands the entry's availability flag to
                            // HomeActivity.checkAvailability. With any other context the click has
                            // no further effect.
                            override fun onError(e: Throwable) {
                                // Gestisce l'errore della chiamata al checkIsAlive
                                val availabilityShips = data.availabilityShips
                                if (itemView.context is HomeActivity) {
                                    (itemView.context as HomeActivity).checkAvailability(
                                        availabilityShips
                                    )
                                }
                            }

                            override fun onSuccess(isAliveResponse: IsAliveResponse) {
                                val availabilityShips = data.availabilityShips
                                // The entry opens when it is available and the user is either on
                                // board or ashore. Every other case opens the fallback page with
                                // data.fallback as its extras.
                                if (isOnBoard() && availabilityShips) {
                                    launchSchema(data)
                                } else if (isAshore() && availabilityShips) {
                                    launchSchema(data)
                                } else {
                                    val bundle = Bundle()
                                    bundle.putBoolean("from_bottom_bar", true)

                                    itemView.context.launchSchema(
                                        currentActivity,
                                        checkAndGetFallbackSchema()!!,
                                        false,
                                        data.fallback
                                    )
                                }
                            }
                        })
                }
                // Runs straight after subscribing, before the response arrives, so the new
                // selection shows without waiting for the network.
                notifyDataSetChanged()
            }
        }

        /**
         * Metodo che lancia uno schema in base al tipo di voce selezionata
         */
        @SuppressLint("CheckResult")
        fun launchSchema(data: MenuModelViewNew) {
            // Any schema containing "boardDiary" first loads the logbook for boardTime(). Only the
            // first emission counts, and the page opens only after that load succeeds.
            if (data.appSchema!!.contains("boardDiary")) {
                if (MenuRepository.getInstance().isBoardDiaryEnabled) {
                    RepositoryFactory.logbookRepository().loadLogbook(boardTime(), true)
                        .firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<LogbookResponse>() {
                            override fun onSuccess(t: LogbookResponse) {
                                Handler().postDelayed({
                                    val bundle = Bundle()
                                    bundle.putBoolean("from_bottom_bar", true)
                                    itemView.context.launchSchema(
                                        currentActivity,
                                        data.appSchema!!, false, bundle
                                    )
                                }, 0)
                            }

                            // The context is cast to BaseActivity, which throws ClassCastException
                            // if the holder lives in any other context.
                            override fun onError(e: Throwable) {
                                (itemView.context as BaseActivity).showCostaDialogWithListener(
                                    e.asRetrofitException(),
                                    object : ErrorDialog.OnErrorDialogListener {
                                        override fun onClose() {}
                                    })
                            }
                        })
                } else {
                    // When the board diary is turned off, the generic fallback page opens without
                    // the from_bottom_bar extras.
                    itemView.context.launchSchema(
                        currentActivity,
                        checkAndGetFallbackSchema()!!, false
                    )
                }
            } else if (data.webviewID != null && data.webviewID == "myMoments") {
                // myMoments uses the one-argument launchSchema with a URL built from the user's
                // data.
                itemView.context.launchSchema(
                    createMymomentsUrl(data)
                )
            } else {
                // Every other entry opens its own schema with the from_bottom_bar flag, on a
                // zero-delay post like the more button.
                Handler().postDelayed({
                    val bundle = Bundle()
                    bundle.putBoolean("from_bottom_bar", true)
                    itemView.context.launchSchema(
                        currentActivity,
                        data.appSchema!!, false, bundle
                    )
                }, 0)
            }
        }

        /**
         * Metodo che ritorna lo schema di riferimento per la pagina di fallback
         */
        fun checkAndGetFallbackSchema(): String? {
            // Builds an internal link to the mainFallback page with an empty body. The result is
            // nullable, and callers apply !! to it.
            return DeepLinkManager.createInternalAppschemaWithBody(
                "mycosta://native?pageID=mainFallback",
                ""
            )
        }

        /**
         * Metodo che genera l'url specifico per aprire la webview di myMoments
         */
        private fun createMymomentsUrl(data: MenuModelViewNew): String {
            // retrieveCustomerWeb must be present, or the !! below throws before any substitution
            // happens.
            val currentRetrieveCustomerWeb =
                RepositoryFactory.userRepository().userProfile.retrieveCustomerWeb
            val birthDate = CostaDateUtils.formatDateForMyMoments(currentRetrieveCustomerWeb!!.birthDate)

            val badgeId = UserRepository.getInstance().badgeId

            val currentLanguage = LanguageRepository.getInstance().currentLanguage()
            val language = currentLanguage.language
            // Replaces every occurrence of the literal $language, $birthDate and $cardNumber
            // placeholders. For example, "x?l=$language&c=$cardNumber" with language "it" and
            // badgeId 42 becomes "x?l=it&c=42".
            return data.appSchema!!
                .replace("\$language", language)
                .replace("\$birthDate", birthDate)
                .replace("\$cardNumber", badgeId.toString())
        }

        /**
         * Metodo che permette l'ottenimento del numero di notifiche da mostrare
         */
        private fun getNotifyForItem(schemeRef: String): Int {
            notificationDataList.forEach {
                val schema = Uri.parse(schemeRef).getQueryParameter("pageID")
                if (it.scheme == schema) {
                    return it.count
                }
            }
            return 0
        }
    }

    /**
     * Pairs a pageID value with the number shown on that entry's badge. Any count above zero makes
     * the badge visible.
     */
    data class NotificationModel(var scheme: String? = null, var count: Int = 0)
}
