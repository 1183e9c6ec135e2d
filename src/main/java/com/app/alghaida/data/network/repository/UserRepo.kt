/*
 * Wraps the user account calls (login, password reset, sign-up, profile update and profile fetch)
 * as callback-style functions. Each one hands Network.request a lambda that calls the shared REST
 * service, forwards the response to onSuccess, and passes only the failure's message string to
 * errorMessage.
 */
package com.app.alghaida.data.network.repository

import com.app.alghaida.core.BaseRsm
import com.app.alghaida.data.network.Network
import com.app.alghaida.data.network.RestClient
import com.app.alghaida.domain.remote.response.user.UserRsm

object UserRepo {
    /**
     * Read once, on first access to UserRepo, and shared by all five functions, so
     * RestClient.apiService must be ready by then.
     */
    private val service = RestClient.apiService

    /**
     * The email and password reach service.login unchanged; no local checks are made.
     */
    fun login(
        email: String, password: String,
        onSuccess: (BaseRsm<UserRsm>) -> Unit,
        errorMessage: (String) -> Unit
    ) = Network.request(
        { service.login(email, password) },
        { onSuccess(it) },
        { errorMessage(it.message) })

    fun forgetPassword(
        email: String,
        onSuccess: (BaseRsm<UserRsm>) -> Unit,
        errorMessage: (String) -> Unit
    ) = Network.request(
        { service.forgetPassword(email) },
        { onSuccess(it) },
        { errorMessage(it.message) })

    /**
     * The seven fields go to service.signUp in this order; the password confirmation is not
     * compared locally.
     */
    fun signUp(
        name: String,
        email: String,
        civilId: String,
        phone: String,
        address: String,
        password: String,
        passwordConfirmation: String,
        onSuccess: (BaseRsm<UserRsm>) -> Unit,
        errorMessage: (String) -> Unit
    ) = Network.request(
        { service.signUp(name, email, civilId, phone, address, password, passwordConfirmation) },
        { onSuccess(it) },
        { errorMessage(it.message) })

    /**
     * Calls service.profileUpdate; ring and necklace sizes are sent as plain strings.
     */
    fun update(
        name: String,
        email: String,
        civilId: String,
        phone: String,
        address: String,
        password: String,
        ringSizes: String,
        necklaceSizes: String,
        onSuccess: (BaseRsm<UserRsm>) -> Unit,
        errorMessage: (String) -> Unit
    ) = Network.request(
        { service.profileUpdate(name, email, civilId, phone, address, password, ringSizes, necklaceSizes) },
        { onSuccess(it) },
        { errorMessage(it.message) })

    /**
     * Takes no user input and yields the same BaseRsm<UserRsm> as login.
     */
    fun getProfile(
        onSuccess: (BaseRsm<UserRsm>) -> Unit,
        errorMessage: (String) -> Unit
    ) = Network.request(
        { service.getProfile() },
        { onSuccess(it) },
        { errorMessage(it.message) })
}
