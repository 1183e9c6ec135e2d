// Stand-in for TedBottomPicker's picker fragment (gun0912.tedbottompicker), not served here: a headless fragment around the system image chooser.
package gun0912.tedbottompicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Starts ACTION_GET_CONTENT for an image and hands the listener a file Uri: the picked content is
 * copied to the cache, because the caller reads uri.path as a file path.
 */
class TedBottomSheetDialogFragment : Fragment() {

    fun interface OnImageSelectedListener {
        fun onImageSelected(uri: Uri)
    }

    private var listener: OnImageSelectedListener? = null

    private val pick = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val picked = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && picked != null) {
            listener?.onImageSelected(copyToCache(picked))
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            pick.launch(Intent.createChooser(intent, arguments?.getString(ARG_TITLE)))
        }
    }

    private fun copyToCache(uri: Uri): Uri {
        if (uri.scheme == "file") return uri
        val file = File(requireContext().cacheDir, "picked_${System.currentTimeMillis()}.jpg")
        requireContext().contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return Uri.fromFile(file)
    }

    companion object {
        internal const val TAG = "TedBottomPicker"
        private const val ARG_TITLE = "title"

        internal fun newInstance(title: String?, listener: OnImageSelectedListener) =
            TedBottomSheetDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
                this.listener = listener
            }
    }
}
