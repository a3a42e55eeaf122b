// Stand-in for the Android-extensions synthetic views of layout activity_assign_setting.
package kotlinx.android.synthetic.main.activity_assign_setting

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.judi.darkportrait.R

val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.btnStart: Button get() = findViewById<Button>(R.id.btnStart)!!
