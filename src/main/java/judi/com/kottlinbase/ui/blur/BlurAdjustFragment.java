/*
 * Shows two seek bars, one for blur level and one for mask threshold, starts them from the
 * arguments the factory stores, and sends each bar's final value to the StudioLightView from the
 * base class when the user lets go. Views are found once through findCachedView and kept in
 * viewCache until onDestroyView empties it through loadData. Without factory arguments the bars
 * keep their layout defaults.
 */
package judi.com.kottlinbase.ui.blur;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.judi.darkportrait.R;

import java.util.HashMap;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;

public final class BlurAdjustFragment extends PortraitFragment implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Maps a view id to the View found under the current root; created lazily on first lookup.
	 */
	private HashMap viewCache;

	public static final BlurAdjustFactory FACTORY = new BlurAdjustFactory();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super so the cache drops views of the destroyed hierarchy; the next bindView
		// looks them up again from the new root.
		loadData();
	}

	@Override
	public void bindView(View view, Bundle args, Bundle savedInstanceState) {
		if(getArguments() != null) {

			Bundle arguments = getArguments();
			if(arguments == null) {
				throw new NullPointerException();
			}

			if(arguments.containsKey("arg_current_value")) {
				SeekBar blurSeekBar = (SeekBar) findCachedView(ViewIds.seekBlurLevel);

				arguments = getArguments();
				if(arguments == null) {
					throw new NullPointerException();
				}

				// The float is cut to an int, so 37.9f becomes progress 37.
				blurSeekBar.setProgress((int) arguments.getFloat("arg_current_value"));
			}

			arguments = getArguments();
			if(arguments == null) {
				throw new NullPointerException();
			}

			if(arguments.containsKey("arg_current_threshold")) {
				SeekBar thresholdSeekBar = (SeekBar) findCachedView(ViewIds.seekThresholdLevel);
				arguments = getArguments();
				if(arguments == null) {
					throw new NullPointerException();
				}

				thresholdSeekBar.setProgress((int) arguments.getFloat("arg_current_threshold"));
			}
		}

		((SeekBar) findCachedView(ViewIds.seekThresholdLevel)).setOnSeekBarChangeListener(this);
		((SeekBar) findCachedView(ViewIds.seekBlurLevel)).setOnSeekBarChangeListener(this);
	}

	/**
	 * Returns null without caching when getView() is null, so callers that cast and dereference
	 * the result must run only once the view exists.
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

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A null bar is ignored rather than dereferenced for its id.
		if(seekBar == null) {
			return;
		}

		StudioLightView view;
		// The blur-level bar feeds onBlurLevelChanged and the threshold bar feeds
		// onMaskThresholdChanged. Each id is checked on its own.
		if(seekBar.getId() == R.id.seekBlurLevel) {
			// A null StudioLightView means the change is dropped for this release.
			view = getStudioLightView();
			if(view != null) {
				view.onBlurLevelChanged(seekBar.getProgress());
			}
		}

		if(seekBar.getId() == R.id.seekThresholdLevel) {
			view = getStudioLightView();
			if(view != null) {
				view.onMaskThresholdChanged(seekBar.getProgress());
			}
		}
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
		return R.layout.fragment_blur_adjust;
	}

	public static final class BlurAdjustFactory {
		/**
		 * Both values go in as floats under the keys bindView checks, and each becomes int
		 * progress there.
		 */
		public final BlurAdjustFragment newInstance(float value, float threshold) {

			BlurAdjustFragment fragment = new BlurAdjustFragment();
			Bundle args = new Bundle();
			args.putFloat("arg_current_value", value);
			args.putFloat("arg_current_threshold", threshold);
			fragment.setArguments(args);
			return fragment;
		}

		private BlurAdjustFactory() {
		}
	}
}
