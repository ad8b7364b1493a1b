/*
 * Runs one game update on a background thread, then posts the game manager's health, wave and gold
 * to the given Handler as strings in a Bundle.
 */
package com.brateria;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brateria.renderer.view.BasicGLSurfaceView;

public class UpdateThread extends Thread {
	
	Handler mHandler;
	BasicGLSurfaceView view;
	
	UpdateThread(Handler handler, BasicGLSurfaceView view) {
		this.mHandler = handler;
		this.view = view;
	}
	
	public void run() {
		Message msg = mHandler.obtainMessage();	 
		Bundle b = new Bundle();		
	
		// The update runs before the reads so the posted values reflect this step.
		view.getmRenderer().getGameManager().update();
	
		// The receiving Handler reads these values under the keys health, wave and gold.
		b.putString("health", "" + view.getmRenderer().getGameManager().getBaseHealth());			 
		b.putString("wave", "" + view.getmRenderer().getGameManager().getAttackWave());
		b.putString("gold", "" + view.getmRenderer().getGameManager().getGold());
		
		msg.setData(b);
		mHandler.sendMessage(msg);			
	}

}
