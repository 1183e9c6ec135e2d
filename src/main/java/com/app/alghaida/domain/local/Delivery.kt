/*
 * Holds a nullable value and a display name for one delivery choice.
 */
package com.app.alghaida.domain.local

data class Delivery(
    val value:String?,
    val name:String?
)
