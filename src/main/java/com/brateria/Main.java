/*
 * Creates and initializes a GameManagerPTE, then starts a thread whose run loop calls its update
 * over and over with no pause or exit.
 */
package com.brateria;

import com.brateria.opengl.manager.GameManagerPTE;

public class Main extends Thread {

	GameManagerPTE gameManager;
		
	public Main() {
		
	}		
	
	public Main(GameManagerPTE gameManager) {
		this.gameManager = gameManager;		
	}
	
	public static void main(String[] args) {

		GameManagerPTE gameManager = new GameManagerPTE();
		gameManager.init();
		
		Main main = new Main(gameManager);
	
		main.start();
		
	}
	
	public void run() {
		while(true) {
			gameManager.update();			
		}
	}	

}
