/*
 * Turns each status emitted by CheckRepository into the list of login choices shown on the bridge
 * screen. For every status it reads the current language's hub login items and keeps only those
 * valid for that status. When the language has no hub login section, it builds a built-in list
 * instead. The type constants are the shared vocabulary between these items and the bridge
 * activity's redirect.
 */
package com.renmerex.mycosta.login.ui

import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.login.model.SquareItemModelView
import com.renmerex.mycosta.repository.CheckRepository
import com.renmerex.mycosta.repository.LanguageRepository
import io.reactivex.Observable

class LoginBridgeViewModel : ViewModel() {

    fun getLoginBridgeItemListObservable(): Observable<List<SquareItemModelView>> {
        // The language is read again on each emission, so a language change only appears with the
        // next status.
        return CheckRepository.getInstance().statusObservable
            .map { status ->

                var destinationList: List<SquareItemModelView>

                val currentLanguage = LanguageRepository.getInstance().currentLanguage()
                val currentHubLogin = currentLanguage.hubLogin

                if (currentHubLogin != null) {
                    // strip content based on status
                    destinationList = currentHubLogin.items
                        .filter {
                            // Keeps items in their source order. With status "onboard", the club,
                            // registration and onboard items survive and the booking-number item
                            // is dropped; a status other than "ashore" or "onboard" keeps just
                            // club and registration.
                            it.type == TYPE_COSTA_CLUB || // costa club is always shown
                                    it.type == TYPE_COSTA_CLUB_REGISTRATION || // registration is always shown
                                    (it.type == TYPE_ASHORE && status == "ashore") || // booking number login only ashore
                                    (it.type == TYPE_ON_BOARD && status == "onboard") // onboard login only onboard
                        }
                } else {
                    destinationList = createFallbackList(status)
                }

                destinationList
            }
    }

    private fun createFallbackList(status: String): List<SquareItemModelView> {
        val fallbackList: MutableList<SquareItemModelView> = mutableListOf()

        // The status-specific item, when there is one, comes first, followed by the club and
        // registration items that every status gets. A status other than "ashore" or "onboard"
        // yields only those two.
        when (status) {
            "ashore" -> {
                fallbackList.add(
                    SquareItemModelView(
                        "http://err-no-img.example",
                        "FAKE Numero pratica",
                        "Accedi inserendo il tuo numero pratica e il tuo cognome",
                        "",
                        TYPE_ASHORE
                    )
                )
            }
            "onboard" -> {
                fallbackList.add(
                    SquareItemModelView(
                        "http://err-no-img.example",
                        "FAKE Costa Card",
                        "Accedi inserendo il numero della tua CostaCard",
                        "",
                        TYPE_ON_BOARD
                    )
                )
            }
        }

        fallbackList.add(
            SquareItemModelView(
                "http://err-no-img.example",
                "FAKE CostaClub",
                "Accedi con il tuo profilo CostaClub",
                "",
                TYPE_COSTA_CLUB
            )
        )
        fallbackList.add(
            SquareItemModelView(
                "http://err-no-img.example",
                "FAKE Non sei ancora Socio?",
                "Scopri benefici e privilegi del CostaClub",
                "",
                TYPE_COSTA_CLUB_REGISTRATION
            )
        )

        return fallbackList
    }

    companion object {
        /**
         * These values must equal the type strings of the language's hub login items; otherwise
         * the filter drops those items and performRedirect ignores them.
         */
        const val TYPE_COSTA_CLUB = "loginCostaClub"
        const val TYPE_COSTA_CLUB_REGISTRATION = "Registration"
        const val TYPE_ASHORE = "loginBookingNumber"
        const val TYPE_ON_BOARD = "loginOnboard"
    }
}
