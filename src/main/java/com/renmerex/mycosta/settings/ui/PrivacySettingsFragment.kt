/*
 * Shows a privacy settings screen whose list rows are built from registrationPrivacy() and handed
 * to a PrivacyAdapter. The current answers are loaded through PrivacySettingsViewModel and written
 * into the adapter's type-1 rows. On save, the same type-1 rows are read back in the same order
 * and sent with callModifyPrivacy. Two LiveData observers react to LOADING, SUCCESS and FAILURE of
 * the load and save calls. The CostaButton animation ties them together: it starts on save, stops
 * on success, freezes on error, and its finish callback leaves the screen.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.common.model.PrivacyItemModelView
import com.renmerex.mycosta.common.ui.PrivacyAdapter
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.back
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.getFrameLayoutForCircleAnimation
import com.renmerex.mycosta.extensions.hideLoading
import com.renmerex.mycosta.extensions.registrationPrivacy
import com.renmerex.mycosta.extensions.setTextViewHTML
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showLoadingBlue
import com.renmerex.mycosta.extensions.requireView
import com.renmerex.mycosta.settings.model.PrivacySettingsModel
import com.renmerex.mycosta.settings.viewmodel.PrivacySettingsViewModel
import com.renmerex.mycosta.utils.RetrofitException
import com.renmerex.mycosta.utils.dialog.DialogUtils
import com.renmerex.mycosta.widget.CostaButton
import com.renmerex.mycosta.widget.CostaTextView
import com.renmerex.mycosta.widget.toolbar.CostaToolbar_new
import com.renmerex.mycosta.widget.toolbar.modules.TitleCostaToolbarModule

class PrivacySettingsFragment : Fragment() {

    /**
     * Assigned in onViewCreated; the observers and the save click listener rely on it being set by
     * then.
     */
    private lateinit var viewModel: PrivacySettingsViewModel

    companion object {
        fun newInstance(): PrivacySettingsFragment {
            return PrivacySettingsFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_privacy_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity!! assertion throws if the fragment is not attached to an activity.
        activity!!.findViewById<CostaToolbar_new>(R.id.toolbar_new).setCenterModule(TitleCostaToolbarModule(currentLanguage().titlePrivacySet))

        setMainTitle()

        //setup viewModel
        viewModel = ViewModelProviders.of(this).get(PrivacySettingsViewModel::class.java)
        // Both observers are bound to the fragment's lifecycle, so values are delivered only once
        // it is started. By then the adapter set further down in this method exists, so
        // onGetPrivacySuccess can cast it.
        viewModel.getPrivacySettingsLiveData.observe(this, getPrivacySettingsObserver)
        viewModel.modifyPrivacySettingsLiveData.observe(this, modifyPrivacySettingsObserver)

        // Starts the load; its result arrives through getPrivacySettingsObserver.
        viewModel.getPrivacySettings()

        requireView().findViewById<CostaTextView>(R.id.bottomTextViewSettings).setTextViewHTML(registrationPrivacy().footer)

        requireView().findViewById<RecyclerView>(R.id.privacySettingsRecycler).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            val verticalDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            // ContextCompat.getDrawable can return null, and the assertion on the next line then
            // throws.
            val verticalDivider = ContextCompat.getDrawable(activity!!, R.drawable.divider_settings)
            verticalDecoration.setDrawable(verticalDivider!!)
            requireView().findViewById<RecyclerView>(R.id.privacySettingsRecycler).addItemDecoration(verticalDecoration)
            // The rows come from setMessageData; the yes/no labels follow the current language.
            adapter = PrivacyAdapter(setMessageData(), 1, currentLanguage().yes, currentLanguage().no)
            isNestedScrollingEnabled = false
        }


        // When the button's circle animation finishes, back() is called, so a completed animation
        // ends this screen.
        requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).init(activity!!.getFrameLayoutForCircleAnimation(), object : CostaButton.AnimationCallback {
            override fun onAnimationFinished() {
                back()
            }
        })

        requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).setText(currentLanguage().buttonSaveAndUpdate)
        requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).setOnClickListener {
            // Answers default to empty strings. If fewer than three type-1 rows exist, the missing
            // answers stay empty.
            var q1Ans = ""
            var q2Ans = ""
            var q3Ans = ""
            var switchCounter = 0

            // answers are read in the order of the question rows (type 1)
            (requireView().findViewById<RecyclerView>(R.id.privacySettingsRecycler).adapter as PrivacyAdapter)
                    .mData
                    .filter { item -> item.type == 1 }
                    .forEach {
                        // Maps the n-th type-1 row to qN; any row after the third is counted but
                        // ignored.
                        when (switchCounter) {
                            0 -> q1Ans = it.answer
                            1 -> q2Ans = it.answer
                            2 -> q3Ans = it.answer
                        }
                        switchCounter += 1
                    }

            // Both q1 and q2 must be non-empty, while q3 may be empty. For example, answers "Y",
            // "" and "N" skip the request entirely, with no animation and no message.
            if (!(q1Ans.equals("", true) || q2Ans.equals("", true))) {
                // The animation is started before the request. onModifySuccess later stops it, or
                // onModifyError freezes it.
                requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).startLoadingAnimation()
                viewModel.callModifyPrivacy(q1Ans, q2Ans, q3Ans)
            }
        }
    }

    private fun setMainTitle() {
        val registrationPrivacyModel = registrationPrivacy()
        requireView().findViewById<CostaTextView>(R.id.privacyMainTitleSettings).text =
                registrationPrivacyModel.title
    }

    private fun onModifySuccess() {
        requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).stopAnimation()
        DialogUtils.showSuccessDialog(requireActivity().supportFragmentManager, currentLanguage().alertEditPrivacy) {

        }
    }

    /**
     * A null resource or any other status falls to the empty else branch and is ignored.
     */
    private val modifyPrivacySettingsObserver: Observer<Resource<Any>> =
            Observer { resource ->
                when (resource?.status) {
                    Resource.Status.LOADING ->
                        showLoadingBlue()
                    // Runs hideLoading first, then onModifySuccess through also.
                    Resource.Status.SUCCESS ->
                        hideLoading().also {

                            onModifySuccess()
                        }
                    Resource.Status.FAILURE -> {
                        hideLoading()

                        // The cast requires retrofitException to be non-null; a null value would
                        // throw here.
                        onModifyError((resource.retrofitException as Throwable).asRetrofitException())
                    }
                    else -> {
                    }
                }
            }

    /**
     * Freezes the button animation instead of stopping it and shows the error in a dialog.
     */
    private fun onModifyError(retrofitException: RetrofitException) {
        requireView().findViewById<CostaButton>(R.id.saveUpdateBtn).freezeAnimation()
        DialogUtils.showErrorDialog(activity!!, retrofitException)
    }

    /**
     * Handles the loading of the current settings into the list.
     */
    private val getPrivacySettingsObserver: Observer<Resource<PrivacySettingsModel>> =
            Observer { resource ->
                when (resource?.status) {
                    Resource.Status.LOADING -> {
                        // A LOADING state that already carries data is treated like success, so
                        // the data is shown without a spinner. A LOADING state without data shows
                        // the spinner.
                        if (resource.data == null) showLoadingBlue() else hideLoading().also { onGetPrivacySuccess(resource.data!!) }
                    }
                    Resource.Status.SUCCESS ->
                        hideLoading().also { onGetPrivacySuccess(resource.data!!) }
                    Resource.Status.FAILURE -> {
                        hideLoading()
                        // The asserted retrofitException must be present on FAILURE.
                        showCostaDialog(resource.retrofitException!!)
                    }
                    else -> {
                    }
                }
            }


    /**
     * Writes the loaded answers into the adapter's existing rows in place, then redraws them.
     */
    private fun onGetPrivacySuccess(privacySettingsModel: PrivacySettingsModel) {
        var switchCounter = 0
        (requireView().findViewById<RecyclerView>(R.id.privacySettingsRecycler).adapter as PrivacyAdapter)
                .mData
                .filter { item -> item.type == 1 }
                .forEach {
                    // The order here is the one the save button reads back, so canAdvertise
                    // becomes q1, canProfile becomes q2 and daa becomes q3.
                    when (switchCounter) {
                        0 -> {
                            it.answer = privacySettingsModel.canAdvertise
                        }
                        1 -> {
                            it.answer = privacySettingsModel.canProfile
                        }
                        2 -> {
                            it.answer = privacySettingsModel.daa
                        }
                    }
                    // Counts every type-1 row, so a fourth or later row keeps its answer
                    // unchanged.
                    switchCounter += 1
                }
        (requireView().findViewById<RecyclerView>(R.id.privacySettingsRecycler).adapter as PrivacyAdapter)
                .notifyDataSetChanged()
    }

    /**
     * Builds the starting rows from registrationPrivacy() in a fixed order: a header tagged "A",
     * then two child rows tagged "B" and "C". These rows are the adapter's data.
     */
    private fun setMessageData(): ArrayList<PrivacyItemModelView> {
        val registrationPrivacyModel = registrationPrivacy()
        val privacyList = ArrayList<PrivacyItemModelView>()
        val headerSection = PrivacyItemModelView().apply {
            setHeader("A", registrationPrivacyModel.header, 0)
        }
        privacyList.add(headerSection)
        val privacyChild1 = PrivacyItemModelView().apply {
            setPrivacyChild("B", registrationPrivacyModel.privacyIm, registrationPrivacyModel.privacyImTitle, registrationPrivacyModel.privacyImImage)
        }
        privacyList.add(privacyChild1)
        val privacyChild2 = PrivacyItemModelView().apply {
            setPrivacyChild("C", registrationPrivacyModel.privacyTdp, registrationPrivacyModel.privacyTdpTitle, registrationPrivacyModel.privacyTdpImage)
        }
        privacyList.add(privacyChild2)
        return privacyList
    }
}
