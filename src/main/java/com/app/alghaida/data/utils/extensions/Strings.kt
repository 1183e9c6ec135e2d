/*
 * Validates input strings: email against the platform's address pattern, and password by length
 * and character classes.
 */
package com.app.alghaida.data.utils.extensions

import android.util.Patterns

fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isValidPassword(): Boolean {
    val minimumCharacter = 6
    var digit = false
    var upper = false
    var lower = false
    val satisfyMinimumCharacters = length >= minimumCharacter
    forEach { character ->
        if (character.isDigit())
            digit = true
        else if (character.isUpperCase())
            upper = true
        else if (character.isLowerCase())
            lower = true
    }
    return satisfyMinimumCharacters && digit && upper && lower
}
