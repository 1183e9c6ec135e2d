/*
 * Opens a social profile link by turning a service name and a web link into a view intent. For the
 * names it knows, it builds an app deep link from the link's last path segment. It uses that deep
 * link only when getPackageInfo finds the app's package. A missing package throws
 * NameNotFoundException, which is caught, and the plain uri is opened instead. rateApp opens the
 * store page for this app and falls back to the store's web address.
 */
package com.app.alghaida.data.utils.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

fun Context.openSocialLink(name: String, link: String) {
    // This is a var because the whatsapp branch replaces it, so that branch's fallback also opens
    // the wa.me link rather than the raw number.
    var uri = Uri.parse(link)
    val intent = try {
        when (name) {
            "youtube" -> {
                // The result is unused; the call is there only so it throws when the package is
                // absent, which sends control to the catch.
                packageManager
                    .getPackageInfo("com.google.android.youtube", 1)
                // For example, a link ending in "/abc" has the last segment "abc", which goes into
                // the app scheme.
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("vnd.youtube:" + uri.lastPathSegment)
                )
            }
            "twitter" -> {
                packageManager
                    .getPackageInfo("com.twitter.android", 1)
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("twitter://user?user_id=" + uri.lastPathSegment)
                )
            }

            "instagram" -> {
                packageManager
                    .getPackageInfo("com.instagram.android", 1)
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/_u/" + uri.lastPathSegment)
                )
            }

            "snapchat" -> {
                packageManager
                    .getPackageInfo("com.snapchat.android", 1)
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://snapchat.com/add/:" + uri.lastPathSegment)
                )
            }

            "facebook" -> {
                packageManager
                    .getPackageInfo("com.facebook.katana", 1)
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + uri.lastPathSegment))
            }

            "whatsapp" -> {
                uri = Uri.parse("https://wa.me/" + link.removePrefix("+"))
                packageManager
                    .getPackageInfo("com.whatsapp", 1)
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            }

            else -> {
                // Unknown names skip the package check and open the link as given.
                Intent(Intent.ACTION_VIEW, uri)
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Intent(
            Intent.ACTION_VIEW, uri
        )
    }
    startActivity(intent)
}

fun Context.rateApp() {
    // Tries the store app's market: scheme first, since it opens the listing directly in the store
    // app.
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // NO_HISTORY keeps the store off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK open it
    // in its own task.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        // Reached when no activity handles market: URIs; the same listing opens as a web page.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}
