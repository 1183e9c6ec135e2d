package com.app.alghaida.data.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Annotated so Glide's annotation processor generates the app's GlideApp API.
 */
@GlideModule
class ServantGlideModule : AppGlideModule()
