/*
 * Activates an internet package from a voucher code and builds the detail model that a screen
 * shows for it. Each step is an RxJava Single that sends its request on the io scheduler and
 * handles the response on the main thread. There, the step replaces the model held in a
 * BehaviorSubject with a copy that changes only the fields that step owns. activateVoucherSingle
 * runs the steps in order, so each one starts only after the previous one has succeeded. It then
 * emits the model as it stands after the last step. A failing step ends the chain with its error,
 * and the subject keeps whatever the finished steps wrote.
 */
package com.renmerex.mycosta.internetPackages

import android.arch.lifecycle.ViewModel

import com.renmerex.mycosta.internetPackages.model.InternetPackagesDetailModelView
import com.renmerex.mycosta.network.internetPackages.booking.InternetPackagesBookingV2GetResponseRoot
import com.renmerex.mycosta.network.internetPackages.list.InternetPackagesListCategory
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostRequest
import com.renmerex.mycosta.network.internetPackages.session.InternetPackagesSessionPostResponse
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostRequest
import com.renmerex.mycosta.network.internetPackages.voucher.InternetPackagesVoucherPostResponse
import com.renmerex.mycosta.repository.InternetPackagesRepository
import com.renmerex.mycosta.repository.RepositoryFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * All state lives in the subject, and nothing resets it. A second activation therefore starts from
 * the fields the first one left, not from the empty model.
 */
class InternetPackagesVoucherViewModel : ViewModel() {

	/**
	 * Each update rebuilds the model by copying fields from the current value, so this subject
	 * starts with an empty model (nothing set it before the first read, which threw after the
	 * voucher had already been redeemed).
	 */
	private val internetPackagesDetailModelViewSubject: BehaviorSubject<InternetPackagesDetailModelView> =
			BehaviorSubject.createDefault(InternetPackagesDetailModelView(null, null, null, null, null, null, false, null, false, null, null, null, null))

	/**
	 * Every request in this view model goes through this repository. The language and id it sends
	 * are read from RepositoryFactory on each call, not stored here.
	 */
	private val internetPackagesRepository: InternetPackagesRepository = InternetPackagesRepository.getInstance()

	// Redeems the voucher, opens a session with the new package and refreshes the detail state
	fun activateVoucherSingle(code: String, ip: String): Single<InternetPackagesDetailModelView> =
			postVoucherSingle(code)
					.flatMap { getBookingSingle() }
					.flatMap { getSessionSingle() }
					.flatMap { postSessionSingle(it.activeSessionDetail.token, ip) }
					.flatMap { getSessionSingle() }
					.flatMap { getPackageListSingle() }
					.map { internetPackagesDetailModelViewSubject.value }

	/**
	 * Only success matters here, because the next flatMap ignores the response body. An error
	 * stops the chain before any model field has changed.
	 */
	private fun postVoucherSingle(voucher: String): Single<InternetPackagesVoucherPostResponse> = internetPackagesRepository.postIPackagesVoucher(
			InternetPackagesVoucherPostRequest(RepositoryFactory.getId(), voucher))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())

	/**
	 * Calls the same booking endpoint as getBookingSingle but copies only the active-session
	 * fields. The chain calls it twice: first to get the token for postSessionSingle, then after
	 * the session is posted, so the model holds the session state the server reports afterwards.
	 */
	private fun getSessionSingle(): Single<InternetPackagesBookingV2GetResponseRoot> = internetPackagesRepository.getInternetPackagesBookingV2(
			RepositoryFactory.languageRepository().getLanguage(), RepositoryFactory.getId())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.map {
				// observeOn comes before map, so this update runs on the main thread. value!!
				// holds because the subject is created with a default value and is never completed
				// or errored.
				internetPackagesDetailModelViewSubject.onNext(InternetPackagesDetailModelView(
						imageUrl = internetPackagesDetailModelViewSubject.value!!.imageUrl,
						packageTitle = internetPackagesDetailModelViewSubject.value!!.packageTitle,
						packageName = internetPackagesDetailModelViewSubject.value!!.packageName,
						types = internetPackagesDetailModelViewSubject.value!!.types,
						available = it.activeSessionDetail.available,
						used = it.activeSessionDetail.used.typeOfConsumption,
						isSessionActive = it.activeSessionDetail.isActive,
						token = it.activeSessionDetail.token,
						isPackageListEmpty = internetPackagesDetailModelViewSubject.value!!.isPackageListEmpty,
						activeSessionDetail = it.activeSessionDetail.activeSessionDetail,
						freeSiteModelView = internetPackagesDetailModelViewSubject.value!!.freeSiteModelView,
						packageId = internetPackagesDetailModelViewSubject.value!!.packageId,
						id = internetPackagesDetailModelViewSubject.value!!.id
				))
				// The raw response is passed on so that activateVoucherSingle can read the session
				// token from it.
				return@map it
			}

	/**
	 * Title, name and id come from the first package of the first category of the first data
	 * entry. If any of those lists is empty, first() throws NoSuchElementException, and the Single
	 * fails with it, ending the activation.
	 */
	private fun getBookingSingle(): Single<InternetPackagesBookingV2GetResponseRoot> = internetPackagesRepository.getInternetPackagesBookingV2(
			RepositoryFactory.languageRepository().getLanguage(), RepositoryFactory.getId())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.map {
				internetPackagesDetailModelViewSubject.onNext(InternetPackagesDetailModelView(
						imageUrl = internetPackagesDetailModelViewSubject.value!!.imageUrl,
						packageTitle = it.data.first().internetPackagesCategories.first().title,
						packageName = it.data.first().internetPackagesCategories.first().internetPackages.first().title,
						types = it.activeSessionDetail.packageTypeList,
						available = internetPackagesDetailModelViewSubject.value!!.available,
						used = internetPackagesDetailModelViewSubject.value!!.used,
						isSessionActive = internetPackagesDetailModelViewSubject.value!!.isSessionActive,
						token = internetPackagesDetailModelViewSubject.value!!.token,
						isPackageListEmpty = internetPackagesDetailModelViewSubject.value!!.isPackageListEmpty,
						activeSessionDetail = internetPackagesDetailModelViewSubject.value!!.activeSessionDetail,
						freeSiteModelView = internetPackagesDetailModelViewSubject.value!!.freeSiteModelView,
						packageId = it.activeSessionDetail.packageId, // the redeemed package's ids, which the empty start model lacks
						id = it.data.first().internetPackagesCategories.first().internetPackages.first().id
				))
				// The next flatMap ignores this response and starts a fresh getSessionSingle.
				return@map it
			}

	/**
	 * Opens a session with the token from the first getSessionSingle and the ip given to
	 * activateVoucherSingle. Its response is not read, because the following step fetches the
	 * session again.
	 */
	private fun postSessionSingle(userToken: String, ipAddress: String): Single<InternetPackagesSessionPostResponse> = internetPackagesRepository.postInternetPackagesSession(
			InternetPackagesSessionPostRequest(userToken, ipAddress))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())

	/**
	 * Only the first data entry is used. It sets isPackageListEmpty, supplies freeSiteModelView,
	 * and its categories are the value this Single emits.
	 */
	private fun getPackageListSingle(): Single<List<InternetPackagesListCategory>> = internetPackagesRepository.getInternetPackagesList(
			RepositoryFactory.languageRepository().getLanguage(), RepositoryFactory.getId())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.map {
				// For example, a first entry with no categories sets isPackageListEmpty to true.
				// Every field from the booking and session steps is carried over unchanged.
				internetPackagesDetailModelViewSubject.onNext(InternetPackagesDetailModelView(
						imageUrl = internetPackagesDetailModelViewSubject.value!!.imageUrl,
						packageTitle = internetPackagesDetailModelViewSubject.value!!.packageTitle,
						packageName = internetPackagesDetailModelViewSubject.value!!.packageName,
						types = internetPackagesDetailModelViewSubject.value!!.types,
						available = internetPackagesDetailModelViewSubject.value!!.available,
						used = internetPackagesDetailModelViewSubject.value!!.used,
						isSessionActive = internetPackagesDetailModelViewSubject.value!!.isSessionActive,
						token = internetPackagesDetailModelViewSubject.value!!.token,
						isPackageListEmpty = it.data.first().internetPackagesCategories.isEmpty(),
						activeSessionDetail = internetPackagesDetailModelViewSubject.value!!.activeSessionDetail,
						freeSiteModelView = it.data.first().freeSiteModelView,
						packageId = internetPackagesDetailModelViewSubject.value!!.packageId,
						id = internetPackagesDetailModelViewSubject.value!!.id
				))

				// activateVoucherSingle discards this list and emits the subject's current value
				// instead.
				return@map it.data.first().internetPackagesCategories
			}

}
