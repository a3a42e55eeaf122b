// Stand-in for the ruler picker: a plain View holding the selected value; selectValue reports it to the listener.
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RulerValuePicker extends View {
    private RulerValuePickerListener mListener;
    private int mValue;

    public RulerValuePicker(Context context) {
        super(context);
    }

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        mListener = listener;
    }

    public void selectValue(int value) {
        mValue = value;
        if (mListener != null) {
            mListener.onValueChange(value);
        }
    }

    public int getCurrentValue() {
        return mValue;
    }
}
