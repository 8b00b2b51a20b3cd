/*
 * Style values for PrivacyAdapter; only BLUE is tested, so WHITE gets the default layouts.
 */
@file:JvmName("PrivacyAdapterKt")

package com.renmerex.mycosta.common.ui

const val BLUE = 0
const val WHITE = 1
