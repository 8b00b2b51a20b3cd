/*
 * Runs when the profile view model reports the phone prefixes as loaded, but reads the prefixes
 * from viewModel.prefix, not from the resource. It wires both prefix pickers to one shared sorted
 * list and then prefills the form. Each chosen prefix is written both to the fragment's prefixNum
 * or prefixMobile and to the visible field.
 */
package com.renmerex.mycosta.settings.ui

import android.arch.lifecycle.Observer

import com.renmerex.mycosta.R
import com.renmerex.mycosta.Resource
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment
import com.renmerex.mycosta.widget.input.CostaEditTextV3

/**
 * Fills the phone prefix pickers of the profile form once the prefixes arrive, and splits the
 * stored telephone and mobile numbers into prefix and number where one of the prefixes starts
 * them.
 */
class PrefixObserver(private val fragment: YourProfileFragment) : Observer<Resource<Any>> {

    override fun onChanged(resource: Resource<Any>?) {
        // Loading and failure are ignored, as is a result that arrives after the fragment's view
        // is gone.
        if (resource?.status != Resource.Status.SUCCESS) return
        val view = fragment.view ?: return
        // Duplicate values collapse and the list is sorted, so +39, +34, +39 become +34, +39;
        // picker positions index this same list.
        val prefixes = fragment.viewModel.prefix.values.distinct().sorted()

        val prefixTelephone = view.findViewById<CostaEditTextV3>(R.id.prefixTelephoneNumber)
        val telephone = view.findViewById<CostaEditTextV3>(R.id.telephoneNumber)
        val prefixMobile = view.findViewById<CostaEditTextV3>(R.id.prefixMobileNumber)
        val mobile = view.findViewById<CostaEditTextV3>(R.id.mobileNumber)

        prefixTelephone.setList(prefixes, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                // Position -1 means nothing was picked and has no entry in the list.
                if (position != -1) {
                    fragment.prefixNum = prefixes[position]
                    prefixTelephone.setText(prefixes[position])
                }
            }
        }, fragment.fragmentManager!!)
        prefixMobile.setList(prefixes, object : CostaSpinnerDialogFragment.OnListClickListener {
            override fun onListClicked(position: Int) {
                if (position != -1) {
                    fragment.prefixMobile = prefixes[position]
                    prefixMobile.setText(prefixes[position])
                }
            }
        }, fragment.fragmentManager!!)

        // Runs after setList, so the split values are the text the fields end with; a number that
        // no prefix starts leaves that pair as it was.
        fragment.viewModel.yourProfileModel?.let { model ->
            split(model.telephone, prefixes)?.let {
                fragment.prefixNum = it.first
                prefixTelephone.setText(it.first)
                telephone.setText(it.second)
            }
            split(model.mobilePhone, prefixes)?.let {
                fragment.prefixMobile = it.first
                prefixMobile.setText(it.first)
                mobile.setText(it.second)
            }
        }
    }

    /**
     * The longest prefix that starts the number, and the rest of the number; null when none does.
     */
    private fun split(number: String?, prefixes: List<String>): Pair<String, String>? {
        if (number.isNullOrEmpty()) return null
        // The longest match wins: with +3 and +39, "+39333" splits into "+39" and "333". Empty
        // prefixes are skipped because every string starts with one.
        val prefix = prefixes.filter { it.isNotEmpty() && number.startsWith(it) }.maxByOrNull { it.length } ?: return null
        return Pair(prefix, number.substring(prefix.length))
    }
}
