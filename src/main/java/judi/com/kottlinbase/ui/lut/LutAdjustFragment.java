/*
 * Builds the LUT adjustment panel on top of PortraitFragment. The nested Factory packs a float
 * value and a target index into the fragment arguments. bindView reads them back into the seek bar
 * and the three target buttons, then registers this fragment as their listener. Button clicks and
 * the release of the seek bar are forwarded to the StudioLightView returned by getStudioLightView.
 * All view lookups go through findCachedView, a per-fragment map from id to view that loadData
 * empties on each onResume.
 */
package judi.com.kottlinbase.ui.lut;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.HashMap;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.Target;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adjustment panel for the LUT. The seek bar value goes to onLookupRangeChanged, and three
 * buttons choose which part of the portrait the LUT targets.
 */
public final class LutAdjustFragment
  extends PortraitFragment
  implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
  /**
   * Shared static factory; the null argument only fills the Kotlin default-constructor marker
   * parameter.
   */
  public static final LutAdjustFragment.Factory FACTORY = new LutAdjustFragment.Factory(null);
  /**
   * Map from view id to the View found for it. It is created lazily by findCachedView and emptied
   * by loadData.
   */
  private HashMap viewCache;
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Clearing the cache here makes later findCachedView calls look views up again from getView()
    // rather than reuse earlier results.
    loadData();
  }
  
  @Override
  public void bindView(View view, Bundle args, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(view, "view");
    // Arguments are read only when present. Factory.newInstance always sets both keys, but a
    // fragment built another way skips straight to wiring the listeners.
    if (getArguments() != null)
    {
      Bundle arguments = getArguments();
      if (arguments == null)
      {
        Intrinsics.throwNpe();
        throw null;
      }
      if (arguments.containsKey("arg_current_value"))
      {
        SeekBar seekBar = (SeekBar)findCachedView(ViewIds.seekBlurLevel);
        Intrinsics.checkExpressionValueIsNotNull(seekBar, "seekBlurLevel");
        arguments = getArguments();
        if (arguments == null)
        {
          Intrinsics.throwNpe();
          throw null;
        }
        // The stored float is truncated to an int, so a value of 42.7 puts the seek bar at 42.
        seekBar.setProgress((int)arguments.getFloat("arg_current_value"));
      }
      arguments = getArguments();
      if (arguments == null)
      {
        Intrinsics.throwNpe();
        throw null;
      }
      if (arguments.containsKey("arg_current_target"))
      {
        arguments = getArguments();
        if (arguments == null)
        {
          Intrinsics.throwNpe();
          throw null;
        }
        TextView textView;
        // 1 = background, 2 = foreground, anything else = all
        switch (arguments.getInt("arg_current_target"))
        {
        // Index 0, which targetToIndex gives for ALL, lands here, as does any unknown index. Each
        // branch selects exactly one of the three buttons.
        default: 
          textView = (TextView)findCachedView(ViewIds.btnLutAll);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutAll");
          textView.setSelected(true);
          textView = (TextView)findCachedView(ViewIds.btnLutFg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutFg");
          textView.setSelected(false);
          textView = (TextView)findCachedView(ViewIds.btnLutBg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutBg");
          textView.setSelected(false);
          break;
        case 2: 
          textView = (TextView)findCachedView(ViewIds.btnLutAll);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutAll");
          textView.setSelected(false);
          textView = (TextView)findCachedView(ViewIds.btnLutFg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutFg");
          textView.setSelected(true);
          textView = (TextView)findCachedView(ViewIds.btnLutBg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutBg");
          textView.setSelected(false);
          break;
        case 1: 
          textView = (TextView)findCachedView(ViewIds.btnLutAll);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutAll");
          textView.setSelected(false);
          textView = (TextView)findCachedView(ViewIds.btnLutFg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutFg");
          textView.setSelected(false);
          textView = (TextView)findCachedView(ViewIds.btnLutBg);
          Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutBg");
          textView.setSelected(true);
          break;
        }
      }
    }
    ((ImageView)findCachedView(ViewIds.imgAdjustIcon)).setImageResource(R.drawable.ic_lookup);
    ((SeekBar)findCachedView(ViewIds.seekBlurLevel)).setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
    ((TextView)findCachedView(ViewIds.btnLutAll)).setOnClickListener((View.OnClickListener)this);
    ((TextView)findCachedView(ViewIds.btnLutFg)).setOnClickListener((View.OnClickListener)this);
    ((TextView)findCachedView(ViewIds.btnLutBg)).setOnClickListener((View.OnClickListener)this);
  }
  
  /**
   * Returns the cached view when there is one. On a miss it searches getView() and caches the
   * result. If there is no root view yet it returns null and caches nothing, so a later call tries
   * again.
   */
  public View findCachedView(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View result = cachedView;
    if (cachedView == null)
    {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }
      result = rootView.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), result);
    }
    return result;
  }
  
  @Override
  public void onClick(View view)
  {
    // Nothing changes without a clicked view and a StudioLightView, so the button selection cannot
    // get out of step with the target actually applied.
    if ((view == null) || (getStudioLightView() == null)) {
      return;
    }
    // All three buttons are deselected before the clicked one is selected, which leaves exactly
    // one of them selected.
    TextView textView = (TextView)findCachedView(ViewIds.btnLutAll);
    Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutAll");
    textView.setSelected(false);
    textView = (TextView)findCachedView(ViewIds.btnLutFg);
    Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutFg");
    textView.setSelected(false);
    textView = (TextView)findCachedView(ViewIds.btnLutBg);
    Intrinsics.checkExpressionValueIsNotNull(textView, "btnLutBg");
    textView.setSelected(false);
    view.setSelected(true);
    StudioLightView studioLightView;
    // Maps the clicked button's id to the Target passed to setTarget; ids other than the three
    // buttons return without a call.
    switch (view.getId())
    {
    default: 
      return;
    case R.id.btnLutAll: 
      studioLightView = getStudioLightView();
      if (studioLightView != null)
      {
        studioLightView.setTarget(Target.ALL);
        return;
      }
      return;
    case R.id.btnLutBg: 
      studioLightView = getStudioLightView();
      if (studioLightView != null)
      {
        studioLightView.setTarget(Target.BG);
        return;
      }
      return;
    case R.id.btnLutFg: 
      studioLightView = getStudioLightView();
      if (studioLightView != null)
      {
        studioLightView.setTarget(Target.FG);
        return;
      }
      return;
    }
  }
  
  /**
   * Left empty, so dragging changes nothing and the value is applied only when the thumb is
   * released in onStopTrackingTouch.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    if (seekBar == null) {
      return;
    }
    // Only the seekBlurLevel bar is acted on, even though this fragment is the listener.
    if (seekBar.getId() == R.id.seekBlurLevel)
    {
      StudioLightView studioLightView = getStudioLightView();
      if (studioLightView != null) {
        // The raw progress value is passed to onLookupRangeChanged.
        studioLightView.onLookupRangeChanged(seekBar.getProgress());
      }
    }
  }
  
  @Override
  public void loadData()
  {
    // Only clears the view cache; the cache is not created here when it is still null.
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_lut_adjust;
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Encodes ALL as 0, BG as 1 and FG as 2, the same numbers bindView's switch reads back from
     * "arg_current_target".
     */
    private final int targetToIndex(Target target)
    {
      switch (target)
      {
      case ALL: 
      default: 
        return 0;
      case FG: 
        return 2;
      case BG: 
        return 1;
      }
    }
    
    /**
     * Creates the fragment with the seek value and the encoded target in its arguments; target
     * must not be null, which the first check enforces.
     */
    public final LutAdjustFragment newInstance(float value, Target target)
    {
      Intrinsics.checkParameterIsNotNull(target, "target");
      LutAdjustFragment fragment = new LutAdjustFragment();
      Bundle bundle = new Bundle();
      bundle.putFloat("arg_current_value", value);
      bundle.putInt("arg_current_target", LutAdjustFragment.FACTORY.targetToIndex(target));
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
