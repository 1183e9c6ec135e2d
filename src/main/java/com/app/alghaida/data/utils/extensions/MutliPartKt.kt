package com.app.alghaida.data.utils.extensions

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun String.requestBodyFromString() = this.toRequestBody("text/plain".toMediaTypeOrNull())

fun String.requestBodyFromFile(partName:String):MultipartBody.Part {
    val requestBody :RequestBody
    val body:MultipartBody.Part
    // An empty path still yields a part: a text/plain body with an empty filename instead of a
    // file.
    if (this.isEmpty()){
        requestBody = this.requestBodyFromString()
        body = MultipartBody.Part.createFormData(partName,"",requestBody)
    }else{
        val file = File(this)
        // The file is read only when the request is written, so a missing path fails at send time.
        requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        body = MultipartBody.Part.createFormData(partName,file.name,requestBody)
    }
    return body
}

fun ArrayList<String>.requestBodyFromMutliFile(partName:String): ArrayList<MultipartBody.Part> {
   val list = ArrayList<MultipartBody.Part>()
    for ( path in this){
       val file = File(path)
        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
       // Every path becomes its own part under the same name. An empty list yields no parts.
       list.add(MultipartBody.Part.createFormData(partName,file.name,requestBody))
    }
   return list
}

fun String.requestBodyForEmptyFile(partName: String):MultipartBody.Part{
    val requestBody = this.requestBodyFromString()
    return MultipartBody.Part.createFormData(partName,"",requestBody)
}
