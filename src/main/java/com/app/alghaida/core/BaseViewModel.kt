/*
 * Open, empty ViewModel that every BaseFragment view model type must extend.
 */
package com.app.alghaida.core

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {


}
