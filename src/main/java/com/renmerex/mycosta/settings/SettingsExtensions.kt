/*
 * SettingsFragment extensions: dev settings are never shown, and showDevSettings does nothing.
 */
package com.renmerex.mycosta.settings

import com.renmerex.mycosta.settings.ui.SettingsFragment

fun SettingsFragment.shouldShowDevSettings() = false

fun SettingsFragment.showDevSettings() {
}
