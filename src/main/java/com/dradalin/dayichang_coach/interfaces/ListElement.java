/*
 * Contract for a row in a generic list: each element builds its own view and reports whether it
 * takes taps.
 */
package com.dradalin.dayichang_coach.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/***
 * 通用ListView的列表项
 */
public interface ListElement {
    View getViewForListElement(LayoutInflater layoutInflater, Context context, View convertView);
    boolean isClickable();
}
