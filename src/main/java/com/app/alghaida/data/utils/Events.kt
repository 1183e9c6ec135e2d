/*
 * Groups mutable string identifiers by screen or action name, such as home, checkout or payment
 * results; each value is a token of the kind String.onTrackEventClick sends to Adjust as event
 * token and callback id.
 */
package com.app.alghaida.data.utils

object Events {

    var home = "98anui"

    var about = "z3ba8y"
    var contacts = "vchnmr"

    var myOrders = "41722b"
    var productDetails = "y2h1hl"
    var allProducts = "8mqrbn"
    var zakatGold = "ezxa5k"
    var categoryDetails = "imzp72"
    var goldPrice = "bt5taa"
    var knowYourSize = "6oq5vl"
    var orderDetails = "6cee9k"
    var filter = "dmlvvb"
    var filterResult = "7cq9y7"

    var settings = "v1vex6"
    var checkout = "234fvx"
    var profile = "4ecdj6"
    var favourites = "nikqn1"
    var cartEvent = "12qv5v"
    var faildPayment = "684w1s"

    var successPayment = "pcqggr"
    var failPayment = "684w1s"

    var forgetPassword = "yeszlj"

    var notification = "wn1b9g"

}
