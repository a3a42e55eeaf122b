// Stand-in for the Android-extensions synthetic views of layout fragment_remote_bg (looked up in the fragment's view).
package kotlinx.android.synthetic.main.fragment_remote_bg

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.judi.darkportrait.R

val Fragment.recyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
