/*
 * Checks and requests runtime permissions for an Activity; below API 23 the check skips the loop
 * and reports every permission as granted.
 */
package com.app.alghaida.data.utils.extensions

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

fun Activity.isHasPermission(vararg permissions: String) :Boolean{
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        for (permission in permissions){
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                return false
            }
        }
    }
    return true
}

/**
 * The result comes back to the activity's onRequestPermissionsResult with this request code.
 */
fun Activity.askPermission(permissions: Array<String?>, requestCode:Int){
    ActivityCompat.requestPermissions(this,permissions,requestCode)
}
