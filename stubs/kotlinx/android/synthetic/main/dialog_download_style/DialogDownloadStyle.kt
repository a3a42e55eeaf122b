// Stand-in for the Android-extensions synthetic views of layout dialog_download_style (looked up in the fragment's view).
package kotlinx.android.synthetic.main.dialog_download_style

import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.judi.darkportrait.R

val Fragment.progress: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progress)!!
val Fragment.btnDone: Button get() = view!!.findViewById<Button>(R.id.btnDone)!!
