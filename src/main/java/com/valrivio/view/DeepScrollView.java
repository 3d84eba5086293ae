/*
 * ScrollView subclass that only passes its constructor arguments on to ScrollView and adds no
 * behaviour of its own.
 */
package com.valrivio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DeepScrollView extends ScrollView {

	public DeepScrollView(Context context) {
		super(context);
	}

	public DeepScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeepScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


}
