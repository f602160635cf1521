/*
 * Contract for a checkable layout in a radio group: it reads and sets its checked state and
 * accepts two change listeners.
 */
package com.ixriren.android.bizsuite.view;

public interface OnCommonRadioLayoutGroupListener {
    public boolean isChecked();
    public void setChecked(boolean checked);
    public void setOnCheckedChangeListener(OnCommonCheckedChangeListener listener);
    public void setOnCheckedChangeWidgetListener(OnCommonCheckedChangeListener listener);
}
