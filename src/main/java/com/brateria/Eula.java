package com.brateria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brateria.fld2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the end-user licence (res/raw/eula) on the first run. Accepting is remembered in the
 * shared preferences, so the licence is not asked again; refusing finishes the activity.
 */
class Eula 
{
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	/**
	 * Returns true when the licence was accepted on an earlier run. Otherwise it shows the licence
	 * dialog and returns false.
	 */
	static boolean show(final Activity activity) 
	{
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Context.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) 
		{
			return true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
			}
		});
		builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				activity.finish();
			}
		});
		builder.setMessage(readEula(activity));
		builder.create().show();
		return false;
	}

	private static CharSequence readEula(Activity activity) 
	{
		StringBuilder buffer = new StringBuilder();
		BufferedReader in = null;
		try 
		{
			in = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.eula)));
			String line;
			while ((line = in.readLine()) != null) 
			{
				buffer.append(line).append('\n');
			}
		} 
		catch (IOException e) 
		{
			// Whatever was read before the error is shown.
		} 
		finally 
		{
			if (in != null) 
			{
				try 
				{
					in.close();
				} 
				catch (IOException e) 
				{
					// Nothing left to read.
				}
			}
		}
		return buffer;
	}
}
