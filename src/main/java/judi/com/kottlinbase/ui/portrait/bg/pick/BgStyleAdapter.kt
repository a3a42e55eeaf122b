/*
 * Adapts one page of background styles to a grid with one extra leading cell. getItemCount adds
 * one for that cell, and onBindViewHolder shifts the position down by one. With three styles there
 * are four cells, and cell 3 shows styles[2].
 */
package judi.com.kottlinbase.ui.portrait.bg.pick

import android.content.Context
import android.view.ViewGroup
import com.judi.darkportrait.R
import judi.com.kottlinbase.model.BgStyle
import judi.com.kottlinbase.ui.adapter.BaseAdapter
import judi.com.kottlinbase.ui.background.BgStyleAdapter.BgStyleHolder
import judi.com.kottlinbase.ui.background.BgStyleAdapter.DownloadHolder
import judi.com.kottlinbase.ui.background.BgStyleAdapter.ImageHolder

/**
 * Grid of one page's backgrounds. Position 0 is the custom-picture cell, position n shows
 * styles[n - 1]; the list is the caller's own, refilled in place.
 */
class BgStyleAdapter(context: Context, private val styles: List<BgStyle>) :
  BaseAdapter<BgStyleHolder>(context) {

  override fun getItemCount(): Int = styles.size + 1

  /**
   * Type 0 marks the leading cell, and every other position uses type 1.
   */
  override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgStyleHolder {
    if (viewType == 0) {
      return DownloadHolder(inflater.inflate(R.layout.item_download, parent, false))
    }
    return ImageHolder(inflater.inflate(R.layout.item_base, parent, false))
  }

  override fun onBindViewHolder(holder: BgStyleHolder, position: Int) {
    // The leading cell is inflated but never bound, since it has no style.
    if (position > 0) {
      holder.bind(context, styles[position - 1])
    }
  }
}
