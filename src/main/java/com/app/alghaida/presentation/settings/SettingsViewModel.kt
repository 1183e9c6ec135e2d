/*
 * Gives the settings screen a view model with no state or behaviour of its own.
 */
package com.app.alghaida.presentation.settings

import com.app.alghaida.core.BaseViewModel

class SettingsViewModel() : BaseViewModel() {
}
