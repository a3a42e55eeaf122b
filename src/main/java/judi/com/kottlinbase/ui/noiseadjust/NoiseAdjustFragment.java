/*
 * Lets the user pick a blend mode for the noise layer from six buttons and applies it to the
 * StudioLightView. Factory.newInstance turns the starting FilterType into a button index stored
 * under "arg_current_blend". bindView reads that index to preselect one button and registers this
 * fragment as the click listener of all six buttons. onClick clears the selection on the
 * container's children, selects the tapped view and maps its id to a FilterType for
 * setNoiseBlendType. Views come from findCachedView, whose map loadData clears when the view is
 * destroyed.
 */
package judi.com.kottlinbase.ui.noiseadjust;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.HashMap;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import kotlin.jvm.internal.Intrinsics;

public final class NoiseAdjustFragment extends PortraitFragment implements View.OnClickListener {

   /**
    * Single instance created in the static initializer and used to build fragments with their
    * arguments.
    */
   public static final Factory factory;
   /**
    * Maps Integer view ids to views. It is created on first lookup.
    */
   private HashMap viewCache;

   public static final class Factory {
      private Factory() {}

      public final NoiseAdjustFragment newInstance(FilterType filterType) {
         Intrinsics.checkParameterIsNotNull(filterType, "filterType");
         NoiseAdjustFragment fragment = new NoiseAdjustFragment();
         Bundle bundle = new Bundle();
         // toBlendIndex uses no fragment state, so it can run before the arguments exist. For
         // example, BLEND_SCREEN gives 3, which bindView turns into a selected btnLighten2.
         bundle.putInt("arg_current_blend", fragment.toBlendIndex(filterType));
         fragment.setArguments(bundle);
         return fragment;
      }

   }
   @Override
   public void onClick(View v) {
      LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.container);
      Intrinsics.checkExpressionValueIsNotNull(linearLayout, "container");
      int childCount = linearLayout.getChildCount();
      // Only direct children of the container are cleared, so just one of them stays selected
      // after the tap.
      for (int i = 0; i < childCount; i++) {
         View childAt = ((LinearLayout) findCachedView(ViewIds.container)).getChildAt(i);
         Intrinsics.checkExpressionValueIsNotNull(childAt, "container.getChildAt(i)");
         childAt.setSelected(false);
      }
      if (v != null) {
         v.setSelected(true);
      }
      StudioLightView studioLightView;
      FilterType filterType;
      // A null view skips the selection step above and then throws here, so the id switch never
      // sees null.
      if (v == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      switch (v.getId()) {
         case R.id.btnContrast1:
            studioLightView = getStudioLightView();
            // Each case returns without a change when there is no StudioLightView; only a break
            // reaches the shared setNoiseBlendType call at the end.
            if (studioLightView != null) {
               filterType = FilterType.BLEND_OVERLAY;
               break;
            }
            return;
         case R.id.btnContrast2:
            studioLightView = getStudioLightView();
            if (studioLightView != null) {
               filterType = FilterType.BLEND_SOFT_LIGHT;
               break;
            }
            return;
         case R.id.btnDarken1:
            studioLightView = getStudioLightView();
            if (studioLightView != null) {
               filterType = FilterType.BLEND_DARKEN;
               break;
            }
            return;
         case R.id.btnDarken2:
            studioLightView = getStudioLightView();
            if (studioLightView != null) {
               filterType = FilterType.BLEND_MULTIPLY;
               break;
            }
            return;
         // The two lighten buttons are handled in this nested switch, which calls
         // setNoiseBlendType itself and returns. Because of that, the shared call at the end is
         // never reached from here.
         default:
            switch (v.getId()) {
               case R.id.btnLighten1:
                  studioLightView = getStudioLightView();
                  if (studioLightView != null) {
                     studioLightView.setNoiseBlendType(FilterType.BLEND_LIGHTEN);
                  }
                  return;
               case R.id.btnLighten2:
                  studioLightView = getStudioLightView();
                  if (studioLightView != null) {
                     studioLightView.setNoiseBlendType(FilterType.BLEND_SCREEN);
                     return;
                  }
               // btnLighten2 without a StudioLightView falls through to here. Any other unknown id
               // also returns here, after the selection has already moved.
               default:
                  return;
            }
      }
      // Reached only by the contrast and darken cases, each with a non-null studioLightView and a
      // chosen filterType.
      studioLightView.setNoiseBlendType(filterType);
   }

   // Index of the blend button to preselect; darken and unknown types map to the first one
   private final int toBlendIndex(FilterType filterType) {
      // These indices must match the cases in bindView. For example, BLEND_MULTIPLY gives 1, which
      // selects btnDarken2.
      switch (filterType) {
         case BLEND_LIGHTEN:
            return 2;
         case BLEND_MULTIPLY:
            return 1;
         case BLEND_SCREEN:
            return 3;
         case BLEND_OVERLAY:
            return 4;
         case BLEND_SOFT_LIGHT:
            return 5;
         default:
            return 0;
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_noise_adjust;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clears the view cache so that a recreated view is looked up again rather than served from
      // the old one.
      loadData();
   }

   @Override
   public void bindView(View view, Bundle args, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      // Without arguments no button is preselected, but the click listeners below are still set.
      if (getArguments() != null) {
         Bundle arguments = getArguments();
         if (arguments == null) {
            Intrinsics.throwNpe();
            throw null;
         }
         TextView selected;
         // Bundle.getInt returns 0 for a missing key, so arguments without this key preselect
         // btnDarken1. Values outside 0 to 5 select nothing.
         switch (arguments.getInt("arg_current_blend")) {
            case 0:
               selected = (TextView) findCachedView(ViewIds.btnDarken1);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnDarken1");
               selected.setSelected(true);
               break;
            case 1:
               selected = (TextView) findCachedView(ViewIds.btnDarken2);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnDarken2");
               selected.setSelected(true);
               break;
            case 2:
               selected = (TextView) findCachedView(ViewIds.btnLighten1);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnLighten1");
               selected.setSelected(true);
               break;
            case 3:
               selected = (TextView) findCachedView(ViewIds.btnLighten2);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnLighten2");
               selected.setSelected(true);
               break;
            case 4:
               selected = (TextView) findCachedView(ViewIds.btnContrast1);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnContrast1");
               selected.setSelected(true);
               break;
            case 5:
               selected = (TextView) findCachedView(ViewIds.btnContrast2);
               Intrinsics.checkExpressionValueIsNotNull(selected, "btnContrast2");
               selected.setSelected(true);
               break;
         }
      }
      TextView textView = (TextView) findCachedView(ViewIds.btnDarken1);
      textView.setOnClickListener(this);
      textView = (TextView) findCachedView(ViewIds.btnDarken2);
      textView.setOnClickListener(this);
      textView = (TextView) findCachedView(ViewIds.btnLighten1);
      textView.setOnClickListener(this);
      textView = (TextView) findCachedView(ViewIds.btnLighten2);
      textView.setOnClickListener(this);
      textView = (TextView) findCachedView(ViewIds.btnContrast1);
      textView.setOnClickListener(this);
      textView = (TextView) findCachedView(ViewIds.btnContrast2);
      textView.setOnClickListener(this);
   }

   /**
    * Views are cached by id until loadData clears the map; when getView() returns null, nothing is
    * cached and null is returned.
    */
   public View findCachedView(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }
      View view = (View) this.viewCache.get(Integer.valueOf(i));
      if (view == null) {
         View root = getView();
         if (root == null) {
            return null;
         }
         view = root.findViewById(i);
         // A null lookup result is stored as well. Because get then returns null, the next call
         // searches the view again.
         this.viewCache.put(Integer.valueOf(i), view);
      }
      return view;
   }

   /**
    * onDestroyView() calls this, so lookups after it go to the current root instead of returning views from an
    * earlier one.
    */
   @Override
   public void loadData() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }

   static {
      Factory companion = new Factory();
      factory = companion;
   }
}
