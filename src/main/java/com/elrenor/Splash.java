/*
 * Shows the splash layout, then after about three seconds on a background thread opens Index and
 * finishes. Pressing back or destroying the activity clears _active, which ends the wait and
 * cancels the launch.
 */
package com.elrenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {

	/**
	 * volatile, so the waiting thread sees the writes made on the UI thread by onBackPressed and
	 * onDestroy.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 3000;
	protected static final Context SplashScreen = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread splashTread = new Thread() 
		{
			@Override
			public void run() 
			{
				try 
				{
					int waited = 0;
					while (_active && (waited < _splashTime)) 
					{
						sleep(100);
						if (_active) 
						{
							waited += 100;
						}
					}
				} 
				catch (Exception e) 
				{

				} finally 
				{

					if (_active)
					{
						startActivity(new Intent(Splash.this,Index.class));
						finish();
					}
				}
			}
		};
		splashTread.start();
		
	}

	@Override
	public void onBackPressed() 
	{
		_active = false;
		finish();
	}

	@Override
	protected void onDestroy() 
	{
		_active = false;
		super.onDestroy();
	}

}
