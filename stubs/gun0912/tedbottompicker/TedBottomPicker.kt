// Stand-in for TedBottomPicker (gun0912.tedbottompicker), an image picker library not served here: it opens the system image chooser.
package gun0912.tedbottompicker

import androidx.fragment.app.FragmentActivity

class TedBottomPicker private constructor(private val activity: FragmentActivity) {
    private var title: String? = null
    private var peekHeight: Int = 0

    fun setTitle(title: String): TedBottomPicker = apply { this.title = title }

    /** Kept for the call; the system chooser sizes itself. */
    fun setPeekHeight(peekHeight: Int): TedBottomPicker = apply { this.peekHeight = peekHeight }

    /** Opens the image chooser; [listener] gets the picked image as a file Uri. */
    fun show(listener: TedBottomSheetDialogFragment.OnImageSelectedListener) {
        activity.supportFragmentManager.beginTransaction()
            .add(TedBottomSheetDialogFragment.newInstance(title, listener), TedBottomSheetDialogFragment.TAG)
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): TedBottomPicker = TedBottomPicker(activity)
    }
}
