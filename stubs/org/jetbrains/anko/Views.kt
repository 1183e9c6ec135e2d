// Stand-in for Anko's View.backgroundResource property, the Anko library not being served here.
package org.jetbrains.anko

import android.view.View

/** Sets the background from a drawable resource; a View keeps no resource id to read back. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(value) = setBackgroundResource(value)
