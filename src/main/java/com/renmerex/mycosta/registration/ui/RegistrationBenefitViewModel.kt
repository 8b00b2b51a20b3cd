/*
 * Supplies a fixed list of three SquareItemModelView entries from a ViewModel, rebuilt on every
 * read so callers never share one list.
 */
package com.renmerex.mycosta.registration.ui

import android.arch.lifecycle.ViewModel
import com.renmerex.mycosta.login.model.SquareItemModelView

class RegistrationBenefitViewModel : ViewModel() {


    /**
     * Custom getter with no backing field, so each access allocates a new ArrayList and a caller's
     * changes to one result are not seen by the next read.
     */
    val benefitItemList: ArrayList<SquareItemModelView>
        get() {
            val benefits = ArrayList<SquareItemModelView>()
            val benefit1 = SquareItemModelView(
                "http://err-no-costa-img.png",
                "BENEFIT - 1",
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                "loginBookingNumber",
                ""
            )
            val benefit2 = SquareItemModelView(
                "http://err-no-costa-img.png",
                "BENEFIT - 2",
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                "loginCostaClub",
                ""
            )
            val benefit3 = SquareItemModelView(
                "http://err-no-costa-img.png",
                "BENEFIT - 3",
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit.",
                "Registration",
                ""
            )
            // The order of adding sets the list order: index 0 is benefit1, 1 is benefit2 and 2 is
            // benefit3.
            benefits.add(benefit1)
            benefits.add(benefit2)
            benefits.add(benefit3)
            return benefits
        }
}
