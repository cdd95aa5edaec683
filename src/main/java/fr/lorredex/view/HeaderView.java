/*
 * Header bar inflated from view_header. Construction inflates the layout, then finds the title,
 * the right-hand block and its three image buttons, replacing the layout's images with drawables
 * from the application's drawables interface when it supplies them. Callers fetch the buttons to
 * attach listeners, set the title, and toggle buttons through showHeaderButtons or the single show
 * and hide methods, all of which need initWidgets to have run.
 */
package fr.lorredex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lorredex.R;
import fr.lorredex.PrilaTraApplication;

public class HeaderView extends LinearLayout
{
	/**
	 * Container of the three buttons; each show method makes it visible again.
	 */
	private ViewGroup	rightlayout;
	private ImageView	exportbutton, savebutton, aboutbutton;
	private TextView	titlevw;

	public HeaderView(Context context)
	{
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflation must come first, because initWidgets looks up its views among the children
		// that inflation adds.
		inflate();
		initWidgets();
	}

	protected void inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_header, this);
		// A null drawable keeps the layout's own background.
		if (PrilaTraApplication.getDrawablesInterface().getHeaderBackground() != null)
			setBackgroundResource(PrilaTraApplication.getDrawablesInterface().getHeaderBackground());
	}

	protected void initWidgets()
	{
		rightlayout = (ViewGroup) findViewById(R.id.header_right_block);
		exportbutton = (ImageView) findViewById(R.id.button_header_export);
		savebutton = (ImageView) findViewById(R.id.button_header_save);
		aboutbutton = (ImageView) findViewById(R.id.button_header_about);
		titlevw = (TextView) findViewById(R.id.button_header_title);
		if (PrilaTraApplication.getDrawablesInterface().getHeaderExportButton() != null)
			exportbutton.setImageResource(PrilaTraApplication.getDrawablesInterface().getHeaderExportButton());
		if (PrilaTraApplication.getDrawablesInterface().getHeaderSaveButton() != null)
			savebutton.setImageResource(PrilaTraApplication.getDrawablesInterface().getHeaderSaveButton());
		if (PrilaTraApplication.getDrawablesInterface().getHeaderAboutButton() != null)
			aboutbutton.setImageResource(PrilaTraApplication.getDrawablesInterface().getHeaderAboutButton());
	}

	/**
	 * getters, setters
	 */

	public ImageView getExportButton()
	{
		return exportbutton;
	}

	public ImageView getSaveButton()
	{
		return savebutton;
	}

	public ImageView getAboutButton()
	{
		return aboutbutton;
	}

	public void setTitle(String titre)
	{
		if (titre != null)
			titlevw.setText(titre);
	}

	public void setTitle(int titreid)
	{
		// Ids of zero or below are ignored and the current title stays.
		if (titreid > 0)
			titlevw.setText(titreid);
	}

	public void showHeaderButtons(boolean export, boolean save, boolean about)
	{
		// Hides the block first, so it stays invisible but still takes space when no button is
		// requested; any show call below makes it visible again.
		rightlayout.setVisibility(View.INVISIBLE);
		if (export)
			showExportButton();
		else
			hideExportButton();

		if (save)
			showSaveButton();
		else
			hideSaveButton();

		if (about)
		{
			// The block's background is cleared only when the about button is shown.
			rightlayout.setBackgroundResource(0);
			showAboutButton();
		}
		else
			hideAboutButton();
	}

	public void showExportButton()
	{
		if (exportbutton != null)
		{
			rightlayout.setVisibility(View.VISIBLE);
			exportbutton.setVisibility(View.VISIBLE);
		}
	}

	public void hideExportButton()
	{
		// Hidden buttons use GONE, so they give up their space.
		if (exportbutton != null)
			exportbutton.setVisibility(View.GONE);
	}

	public void showSaveButton()
	{
		if (savebutton != null)
		{
			rightlayout.setVisibility(View.VISIBLE);
			savebutton.setVisibility(View.VISIBLE);
		}
	}

	public void hideSaveButton()
	{
		if (savebutton != null)
			savebutton.setVisibility(View.GONE);
	}

	public void showAboutButton()
	{
		if (aboutbutton != null)
		{
			rightlayout.setVisibility(View.VISIBLE);
			aboutbutton.setVisibility(View.VISIBLE);
		}
	}

	public void hideAboutButton()
	{
		if (aboutbutton != null)
			aboutbutton.setVisibility(View.GONE);
	}
}
