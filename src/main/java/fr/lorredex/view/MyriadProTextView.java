/*
 * TextView that applies the application's regular MyriadPro typeface when it is built from an XML
 * layout.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.lorredex.PrilaTraApplication;

public class MyriadProTextView extends TextView
{

	public MyriadProTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setTypeface(PrilaTraApplication.getMyriadPro());
	}

}
