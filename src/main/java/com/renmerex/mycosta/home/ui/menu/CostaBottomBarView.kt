package com.renmerex.mycosta.home.ui.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.MenuModelViewNew
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.home.ui.menu.adapter.CostaMenuBottomBarAdapter
import com.renmerex.mycosta.repository.ChatRepository
import com.renmerex.mycosta.repository.MenuRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class CostaBottomBarView : LinearLayout {

    private lateinit var adapter: CostaMenuBottomBarAdapter
    private var pageIDSelected: String? = null
    private var menulistBottom: ArrayList<MenuModelViewNew> = ArrayList()
    private var notifyDataList = ArrayList<CostaMenuBottomBarAdapter.NotificationModel>()

    /**
     * Counts arrive on the main thread, as set in onAttachedToWindow, so touching the adapter here
     * is done on the UI thread.
     */
    private val integerDisposableObserver = object : DisposableObserver<Int>() {
        override fun onNext(integer: Int) {
            val notificationModel = CostaMenuBottomBarAdapter.NotificationModel()
            notificationModel.scheme = "chat"
            notificationModel.count = integer
            // The latest count replaces the previous chat entry.
            notifyDataList.removeAll { it.scheme == "chat" }
            notifyDataList.add(notificationModel)
            adapter.notifyDataSetChanged()

        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {}
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Walks up the context wrappers of the view until an Activity is found.
     */
    fun View.getActivity(): Activity? {
        var context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun init() {
        View.inflate(context, R.layout.part_menu_bottom, this)
        // Throws when the view's context chain never reaches an Activity, so this view can only be
        // built inside an Activity.
        adapter = CostaMenuBottomBarAdapter(this.getActivity()!!)
        val recyclerViewLayoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.menuBottomList).layoutManager = recyclerViewLayoutManager
        findViewById<RecyclerView>(R.id.menuBottomList).adapter = adapter
        menulistBottom = MenuRepository.getInstance().cacheMenuBottom()
        adapter.updateData(
            checkAndGetSelectedItems(
                createMoreButtonIfDoNotExistsAndGetList(
                    menulistBottom
                )
            ), notifyDataList
        )

    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The single observer instance is subscribed again on every attach, and nothing here
        // disposes it on detach.
        ChatRepository.getInstance().numberChatMessageObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeWith(integerDisposableObserver)
    }

    /**
     * This method will change the selected atribute based in pageID selected that was pass when call the
     * selectItemMenu method.
     */
    private fun checkAndGetSelectedItems(menulistBottom: ArrayList<MenuModelViewNew>): ArrayList<MenuModelViewNew> {
        // With no page chosen yet, the selection flags coming from the cache stay as they are.
        if (pageIDSelected == null) {
            return menulistBottom
        }
        for (menu in menulistBottom) {
            val uri = Uri.parse(menu.appSchema)
            val pageID = uri.getQueryParameter("pageID")
            // Items whose schema has no pageID get null and are deselected, so a chosen page
            // matching no item leaves nothing selected.
            menu.isButtonSelected = pageID == pageIDSelected
        }
        return menulistBottom
    }

    private fun createMoreButtonIfDoNotExistsAndGetList(menuList: ArrayList<MenuModelViewNew>): ArrayList<MenuModelViewNew> {
        var moreButtonFound = false
        for (menuModelViewNew in menuList) {
            // Exact string match, so a stored schema with extra query parameters counts as missing
            // and a second more button gets added.
            if (menuModelViewNew.appSchema == MORE_BUTTON_SCHEMA) {
                moreButtonFound = true
            }
        }
        // The more button is appended last, so it always ends the bar when the cached menu lacks
        // it.
        if (!moreButtonFound) {
            //create more button:
            val moreButton = MenuModelViewNew()
            moreButton.name = currentLanguage().tabBarMoreButton
            moreButton.type = MenuModelViewNew.TYPE_MORE_BUTTON
            moreButton.appSchema = MORE_BUTTON_SCHEMA
            moreButton.availabilityShips = true
            menuList.add(moreButton)
        }
        return menuList
    }

    /**
     * This method receiver a pageID string and checkes the button that has the pageID inside its schema. If
     * it does not exist, no button is selected.
     */
    fun selectItemMenu(pageIDToSelect: String) {
        this.pageIDSelected = pageIDToSelect
        // The cache is read again each time, so items added since init are picked up, and the more
        // button is checked again.
        menulistBottom = MenuRepository.getInstance().cacheMenuBottom()
        adapter.updateData(
            checkAndGetSelectedItems(
                createMoreButtonIfDoNotExistsAndGetList(
                    menulistBottom
                )
            ), notifyDataList
        )
    }

    companion object {
        val MORE_BUTTON_SCHEMA = "mycosta://native?pageID=menuMore"
    }
}
