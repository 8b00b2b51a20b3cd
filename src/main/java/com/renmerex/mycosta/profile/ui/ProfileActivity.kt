/*
 * Hosts the profile screens in one activity. The companion start methods put a screen code (MAIN,
 * CARD or POINT) and a stop-app flag in the intent. onCreate passes that intent to onNewIntent,
 * which swaps the matching fragment into the container. loadCruise chains three network steps (an
 * is-alive check, then menu flags zipped with the itinerary, then a guest load) and ends by
 * finishing this activity and opening HomeActivity for the chosen cruise.
 */
package com.renmerex.mycosta.profile.ui

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.renmerex.mycosta.BaseActivity
import com.renmerex.mycosta.R
import com.renmerex.mycosta.common.model.MenuModelViewNew
import com.renmerex.mycosta.extensions.asRetrofitException
import com.renmerex.mycosta.extensions.currentLanguage
import com.renmerex.mycosta.extensions.isOnBoard
import com.renmerex.mycosta.extensions.replaceFragment
import com.renmerex.mycosta.extensions.showCostaDialog
import com.renmerex.mycosta.extensions.showCostaDialogWithMessage
import com.renmerex.mycosta.home.ui.HomeActivity
import com.renmerex.mycosta.network.itinerary.ItineraryResponse
import com.renmerex.mycosta.network.profile.response.IsAliveResponse
import com.renmerex.mycosta.profile.model.CruiseItemModelView
import com.renmerex.mycosta.profile.ui.points.ProfilePointsFragment
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.MenuRepository
import com.renmerex.mycosta.repository.RepositoryFactory
import com.renmerex.mycosta.utils.dialog.ErrorDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Date
import timber.log.Timber

class ProfileActivity : BaseActivity() {

  /**
   * Each read asks ViewModelProviders again, which hands back the same activity-scoped instance
   * rather than a new one.
   */
  private val profileViewModel: ProfileViewModel
        get() = ViewModelProviders.of(this).get(ProfileViewModel::class.java)

  companion object {

    const val typeProfile: String = "type_profile"
    const val DEEP_LINK_TYPE: String = "deepLinkType"
    const val SHOULD_STOP_APP: String = "shouldStopApp"
    // These hold the same strings as the fragment's private argument keys, but they are separate
    // constants and are only used for intent extras.
    const val typeCardNumber: String = "card_number"
    const val typePoints: String = "typePoints"

    // MAIN is also the fallback when an intent carries no screen code.
    const val MAIN: Int = 0
    const val CARD: Int = 1
    const val POINT: Int = 2

    @JvmStatic fun start(context: Context, shouldStopApp: Boolean) {
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra(typeProfile, MAIN)
      intent.putExtra(SHOULD_STOP_APP, shouldStopApp)
      context.startActivity(intent)
    }

    @JvmStatic fun start(context: Context, shouldStopApp: Boolean, deepLinkType: String) {
        val intent = Intent(context, ProfileActivity::class.java)
        intent.putExtra(typeProfile, MAIN)
        intent.putExtra(SHOULD_STOP_APP, shouldStopApp)
        intent.putExtra(DEEP_LINK_TYPE, deepLinkType)
        context.startActivity(intent)
    }

    // Card and points launches always set SHOULD_STOP_APP to false, so Back from here never
    // triggers the clear-and-finish path.
    fun startCard(context: Context, cardNumber: String, points: Int) {
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra(typeProfile, CARD)
      intent.putExtra(typeCardNumber, cardNumber)
      intent.putExtra(typePoints, points)
      intent.putExtra(SHOULD_STOP_APP, false)
      context.startActivity(intent)
    }

    fun startPoints(context: Context) {
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra(typeProfile, POINT)
      intent.putExtra(SHOULD_STOP_APP, false)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_profile)
    Timber.d("PROFILE OnCreate")
    // Only on first creation. After recreation the fragment manager restores the container itself,
    // and replacing it again would throw away that state.
    if (savedInstanceState == null) {
      onNewIntent(intent)
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    intent?.let {
      // A code other than the three constants matches no branch, and the container is left
      // unchanged.
      when (it.getIntExtra(typeProfile, MAIN)) {
        MAIN -> {
          val deepLink = it.getStringExtra(DEEP_LINK_TYPE)
          // A missing or empty deep link opens the plain profile; any other value is passed on to
          // the fragment.
          if(deepLink.isNullOrEmpty()){
            replaceFragment(ProfileFragment.newInstance())
          }else{
            replaceFragment(ProfileFragment.newInstance(deepLink))
          }
        }
        CARD -> {
          val cardNumber = it.getStringExtra(typeCardNumber)
          val typePoints = it.getIntExtra(typePoints, 0)
          // Added to the back stack only when a fragment is already shown, so Back returns to that
          // screen instead of leaving the activity.
          replaceFragment(CostaClubCardFragment.newInstance(cardNumber, typePoints),
              supportFragmentManager.findFragmentById(R.id.container) != null)
        }
        // Follows the same back-stack rule as CARD: the fragment is stacked only when one is
        // already shown.
        POINT -> replaceFragment(ProfilePointsFragment.newInstance(),
            supportFragmentManager.findFragmentById(R.id.container) != null)
      }
    }
  }

  override fun onBackPressed() {
    // Expects a fragment in the container; the non-null cast throws if it is empty.
    val fragment = supportFragmentManager.findFragmentById(R.id.container) as Fragment

    if (fragment is ProfileFragment) {

      val shouldStopTheAppOnBackPressedFromProfile = intent.getBooleanExtra(SHOULD_STOP_APP, false)

      // Clears every repository before finishing, so cached data does not outlive this exit.
      if (shouldStopTheAppOnBackPressedFromProfile) {
        RepositoryFactory.clearAll()
        finish()
      } else {
        super.onBackPressed()
      }

    } else {
      super.onBackPressed()
    }
  }

  /**
   * Shows the loader, then checks the session through refreshIsAliveSingle. On success the flow
   * continues in loadNextCruise, which calls backToActivity at its end; every error path hides the
   * loader and shows a dialog.
   */
  fun loadCruise(cruiseItemModelView: CruiseItemModelView) {
    showLoadingBlue()

    val checkObserver = object : DisposableSingleObserver<IsAliveResponse>() {

      override fun onSuccess(isAliveResponse: IsAliveResponse) {
        if (isOnBoard()) {
          val startBoardTime: Long = CheckRepository.getInstance().boardTime
          val startBoardDate = Date(startBoardTime)
          // Continues only when the boarding time falls strictly between dateFrom and dateTo. For
          // example, a boarding time exactly equal to dateFrom fails after(), so the future-cruise
          // alert is shown.
          if (!startBoardDate.after(cruiseItemModelView.dateFrom) || !startBoardDate.before(cruiseItemModelView.dateTo)) {  //OnBoard Future Cruise
            // The loading indicator is hidden before the dialog is shown.
            hideLoading()
            showCostaDialogWithMessage(
                currentLanguage().alertFutureCruiseOnboardText,
                object : ErrorDialog.OnErrorDialogListener {
                  // Closing the alert does nothing more; the user stays on the profile with the
                  // loader already hidden.
                  override fun onClose() {
                  }
                })
          } else {  //OnBoard Current Cruise
            loadNextCruise(cruiseItemModelView)
          }
        } else {  //Not OnBoard
          loadNextCruise(cruiseItemModelView)
        }
      }

      override fun onError(e: Throwable) {
        hideLoading()
        showCostaDialog(e.asRetrofitException())
      }
    }

    // The check runs on the io scheduler, and the observer is called on the main thread, so its
    // dialogs and loader calls touch views safely.
    CheckRepository.getInstance().refreshIsAliveSingle()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(checkObserver)
  }

  private fun loadNextCruise(cruiseItemModelView: CruiseItemModelView) {
    val singleObservable: DisposableSingleObserver<ItineraryResponse> = object : DisposableSingleObserver<ItineraryResponse>() {
      override fun onSuccess(itineraryResponse: ItineraryResponse) {
        // The sell cruise id is set only after both zipped sources have succeeded.
        RepositoryFactory.itineraryRepository().setCurrentSellCruiseId(cruiseItemModelView.code)
        compositeDisposable.add(
            profileViewModel
                .loadGuest(cruiseItemModelView.bookingNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { backToActivity(cruiseItemModelView) }, Consumer { backToActivity(cruiseItemModelView) }))
      }

      override fun onError(e: Throwable) {
        hideLoading()
        showCostaDialog(e.asRetrofitException())
      }
    }
    // zip waits for both the menu feature flags and the itinerary, then keeps only the itinerary
    // and discards the menu list. If either source fails, the observer's onError runs instead.
    Single
        .zip(
            Single.fromObservable(MenuRepository.getInstance().getMenuFeatureFlagChangeCruise(cruiseItemModelView.code)),
            RepositoryFactory.itineraryRepository().itinerary(cruiseItemModelView.code),
            BiFunction<ArrayList<MenuModelViewNew>, ItineraryResponse, ItineraryResponse> { _, itineraryResponse -> itineraryResponse })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(singleObservable)
  }

  private fun backToActivity(cruiseItemModelView: CruiseItemModelView) {
    hideLoading()
    // Turns off the exit animation before finishing. HomeActivity is then started with the cruise
    // code, and the !! throws if that code is null.
    this.overridePendingTransition(0, 0)
    finish()
    HomeActivity.start(this, cruiseItemModelView.code!!)
  }
}
