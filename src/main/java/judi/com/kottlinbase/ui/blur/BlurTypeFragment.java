/*
 * Presents a horizontal picker of blur and filter styles, built in bindView with the one matching
 * the "arg_type" argument marked selected. A tap moves the single selection to the tapped item,
 * redraws the list and hands that style to the StudioLightView from the base class. The adapter
 * and this fragment share one blurStyles list, so selection changes made here are what the adapter
 * draws. Views are found through findCachedView and kept in viewCache until onDestroyView empties
 * it through loadData.
 */
package judi.com.kottlinbase.ui.blur;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.util.ItemClickSupport;
import judi.com.kottlinbase.model.BlurStyle;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;

public final class BlurTypeFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {
	/**
	 * View id to View cache, created on first lookup and emptied when the view is destroyed.
	 */
	private HashMap viewCache;

	/**
	 * Each type appears once, so the selection loops mark at most one style.
	 */
	private final java.util.List<BlurStyle> blurStyles = new ArrayList();

	public static final BlurTypeFactory FACTORY = new BlurTypeFactory();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		loadData();
	}

	@Override
	public void bindView(View view, Bundle args, Bundle savedInstanceState) {
		// Every style starts unselected. List order is the on-screen order, and onItemClick
		// positions index into it. Refilled, not appended to, when the view is made again.
		blurStyles.clear();
		blurStyles.add(new BlurStyle(FilterType.CIRCLE_BOKEH, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.GLITCH_1, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.GLITCH_2, "gs://sample-project.example/darkportrait/blur/g2.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.GLITCH_3, "gs://sample-project.example/darkportrait/blur/g3.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.GLITCH_4, "gs://sample-project.example/darkportrait/blur/g4.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.LENS_HEXAGON, "gs://sample-project.example/darkportrait/blur/hexagon.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.LENS_BLUR, "gs://sample-project.example/darkportrait/blur/lens.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.CROSS_BLUR, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.BOX_BLUR, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.RADIAN, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.DIRECTION, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.MOTION_H, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.MOTION_V, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.GAUSSIAN_BLUR, "gs://sample-project.example/darkportrait/blur/gauss.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.OLD_TV_1, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));
		blurStyles.add(new BlurStyle(FilterType.HEX_OVER, "gs://sample-project.example/darkportrait/blur/box.jpg", false, 4, null));

		// Without arguments, or without "arg_type", every style stays unselected.
		if(getArguments() != null) {

			Bundle arguments = getArguments();
			if(arguments == null) {
				throw new NullPointerException();
			}

			if(arguments.containsKey("arg_type")) {

				arguments = getArguments();
				if(arguments == null) {
					throw new NullPointerException();
				}

				// Compared by reference; a null type or one not in the list leaves all sixteen
				// unselected.
				Serializable selectedType = arguments.getSerializable("arg_type");
				for(BlurStyle style : blurStyles) {
					boolean selected = style.getType() == selectedType;
					style.setSelected(selected);
				}
			}
		}

		RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
		Context context = getContext();
		// 0 is the horizontal orientation and false keeps items in list order, left to right.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
		recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
		context = getContext();
		// The adapter needs a context for inflation and image loading, so a detached fragment
		// fails here.
		if(context == null) {
			throw new NullPointerException();
		}

		List styles = blurStyles;
		// The adapter shares blurStyles, so selection changes made in onItemClick show after a
		// notify.
		recyclerView.setAdapter(new BlurStyleAdapter(context, styles));
		// Taps reach onItemClick with the adapter position of the tapped item.
		ItemClickSupport.addTo((RecyclerView) findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, int position, View v) {
		// Positions outside the list, such as -1, are ignored so get() cannot throw.
		if(position >= 0 && position < blurStyles.size()) {

			StudioLightView studioLightView;
			// Clearing all before setting one keeps a single selection; tapping 3 after 0 leaves
			// only 3 selected.
			for(BlurStyle style : blurStyles) {
				style.setSelected(false);
			}

			blurStyles.get(position).setSelected(true);
			if(recyclerView != null) {
				RecyclerView.Adapter adapter = recyclerView.getAdapter();
				if(adapter != null) {
					// A full refresh, since both the old and the new selected rows must redraw
					// their overlay.
					adapter.notifyDataSetChanged();
				}
			}

			studioLightView = getStudioLightView();
			if(studioLightView != null) {
				// Passes the same object held in blurStyles, now marked selected.
				studioLightView.setBlurStyle(blurStyles.get(position));
			}
		}
	}

	/**
	 * Returns null without caching when there is no root view; bindView casts the result, so it
	 * must run after the view exists.
	 */
	public View findCachedView(int viewId) {
		if(viewCache == null) {
			viewCache = new HashMap();
		}

		View view = (View) viewCache.get(viewId);
		if(view == null) {
			View rootView = getView();
			if(rootView == null) return null;
			view = rootView.findViewById(viewId);
			viewCache.put(viewId, view);
		}

		return view;
	}

	// Clears the cached view lookups.
	@Override
	public void loadData() {
		// Read into a local so the null check and clear act on the same map.
		HashMap cache = viewCache;
		if(cache != null) {
			cache.clear();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_list;
	}

	public static final class BlurTypeFactory {
		/**
		 * The type is stored as a Serializable under "arg_type", which bindView compares to each
		 * style's type.
		 */
		public final BlurTypeFragment newInstance(FilterType type) {
			BlurTypeFragment fragment = new BlurTypeFragment();
			Bundle args = new Bundle();
			args.putSerializable("arg_type", type);
			fragment.setArguments(args);
			return fragment;
		}

		private BlurTypeFactory() {
		}
	}
}
