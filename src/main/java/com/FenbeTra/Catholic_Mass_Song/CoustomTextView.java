package com.FenbeTra.Catholic_Mass_Song;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the lyrics screen shows the song's title and lyrics in
 */
public class CoustomTextView extends TextView {

	/**
	 * Only the inflation constructor is declared, so this view is created from layout XML with
	 * attributes.
	 */
	public CoustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
