/*
 * Runs the game screen: it hosts an OpenGL surface whose renderer owns the game manager, lays a
 * button HUD over it, and builds every popup by numeric id in onCreateDialog, refreshing the
 * gold-dependent ones in onPrepareDialog. Control flows in two directions. The game manager posts
 * Bundles to the handler, which copies health, wave, timer and gold into fields, redraws the HUD,
 * shows the win or lose overlay and opens dialogs. Most dialogs stop the renderer when they open
 * and resume it on close with setStop(false) followed by requestRender. Progress is written to
 * private storage as XML by saveResults during onPause when optSave is set, and is read back
 * through parseResults before loadSavedResults when the player picks continue. The wake lock is
 * acquired in onResume and released in onPause, and onDestroy tears everything down and ends the
 * process.
 */
package com.brateria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.brateria.fld2.R;
import com.brateria.opengl.mesh.Group;
import com.brateria.renderer.view.BasicGLSurfaceView;
import com.brateria.utility.DataHandler;
import com.brateria.vo.GameManagerVO;
import com.brateria.vo.TowerDefenseObject;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity 
{
	/**
	 * The single route to game state: the renderer comes from getmRenderer(), and the game manager
	 * comes from the renderer's getGameManager(). Nearly every method and listener in this
	 * activity reads or writes through this chain rather than keeping its own copy.
	 */
	private BasicGLSurfaceView mGLView;
	/**
	 * Static, so its value is shared by every instance of the activity in the same process. It is
	 * only read, in onCreate, where true opens the intro dialog (id 4). onDestroy ends the
	 * process, so each new launch starts with true again.
	 */
	private static boolean showIntro = true;
	private TextView healthTextView;
	private TextView waveTextView;
	private TextView goldTextView;
	private TextView headerLabelView;
	private TextView impactLabelView;
	private TextView defenseLabelView;
	private TextView rangeLabelView;
	private TextView waveLabelView;

    private GoogleAnalyticsTracker tracker;
	/**
	 * health, wave, gold and timer mirror the last values received by the handler. previousHealth and
	 * previousGold hold the previous values for the HUD colour effect.
	 */
	private int health = 0;
	private int previousHealth = 0;
	private LinearLayout adLayout;
	private LinearLayout layout_health;
	private LinearLayout layout_health_background;
	private LinearLayout layout_health_foreground;
	private LinearLayout layout_stat;
	private LinearLayout layout_stat_background;
	private LinearLayout layout_stat_foreground;
	private LinearLayout win_layout;
	private LinearLayout lose_layout;
	private LinearLayout hud_layout;
	private TextView loseWaveTextView;
	private TextView loseWaveLabelView;

	/**
	 * Indeterminate "please wait" dialog shown at the end of onCreate. The handler dismisses it
	 * when a message carries doneLoading, and onDestroy dismisses it again.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Decides whether onPause writes progress to disk. It is set only by the two buttons of the
	 * exit confirmation built in menu dialog 5, and both of those buttons also finish the
	 * activity.
	 */
	private boolean optSave = false;
	private boolean createDefender;
	private boolean openBaseDialog;
	private boolean openTowerDialog;

	/**
	 * Set in onCreate for releases starting with "2". The tuning dialog (id 19) computes its own
	 * local variable of the same name instead of reading this field.
	 */
	private boolean disableFX;
	
    private int wave = 0;
    private int gold = 0;
    private int previousGold = 0;
	private int timer = 0;
	/**
	 * Drawable alpha on the 0–255 scale. 155 leaves the HUD backgrounds about 61% opaque (155 /
	 * 255 ≈ 0.61), so the 3D scene shows through the buttons.
	 */
	private int buttonAlpha = 155;
	private ImageView statIcon;
	/**
	 * Filled from Build.VERSION.RELEASE in onCreate. Every "startsWith("2")" test in this class
	 * reads it: "2.3.6" selects the reduced mode, while "4.0.4" does not.
	 */
	private String androidVersion = "";
	/**
	 * Reassigned by gameOver, by gameWinner and by intro dialog 4, so it always refers to the
	 * banner created most recently. The earlier banners stay attached to their own layouts.
	 */
	private AdView adView;
	private AnimationDrawable frameAnimation;
	/**
	 * Created in onCreate. It is held between onResume and onPause, so it only keeps the screen
	 * bright while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Page paths sent to the analytics tracker. Every send concatenates one of these with app_ver,
	 * so page views from different app versions are reported separately.
	 */
	private String trackingCreate = "/TowerDefenseTrialcreate";
	private String trackingQuitMenu = "/TowerDefenseTrialQuitMenu";
	private String trackingLoseReplay = "/TowerDefenseTrialLoseReplay";
	private String trackingLoseQuit = "/TowerDefenseTrialLoseQuit";
	private String trackingWinReplay = "/TowerDefenseTrialWinReplay";
	private String trackingWinQuit = "/TowerDefenseTrialWinQuit";
	private String trackingPlay = "/TowerDefenseTrialPlay";
	private String trackingResume = "/TowerDefenseTrialResume";
	private String trackingIntroQuit = "/TowerDefenseTrialIntroQuit";
	private String trackingDiffMenu = "/TowerDefenseTrialDiffMenu";
	private String trackingFXMenu = "/TowerDefenseTrialFXMenu";
	private String trackingBackPressed = "/TowerDefenseTrialBackPressed";
	private String trackingLose = "/TowerDefenseTrailLose2";
	private String trackingWin = "/TowerDefenseTrailWin2";
	/**
	 * Starts as "_v" and has the package version name appended once in onCreate. Every tracked
	 * page uses it as a suffix.
	 */
	private String app_ver = "_v";

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle icicle) 
	{
    	//Keep the screen on while the game is playing
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Only creates the lock. Acquiring and releasing it is left to onResume and onPause, which
        // keeps those two calls paired across the lifecycle.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK , "DoNotDimScreen");
		
	    try 
	    {
	        //---append the version name to the tracking suffix---
	    	// The version name is appended to every tracked page. For example, version 1.2 turns
	    	// "/TowerDefenseTrialPlay" into "/TowerDefenseTrialPlay_v1.2". If the package lookup
	    	// fails, the suffix stays "_v".
	    	app_ver = app_ver + this.getPackageManager()
	        .getPackageInfo(this.getPackageName(), 0).versionName;
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	        Log.v("MainActivity", e.getMessage());
	    }
        
        // Start the tracker
        tracker = GoogleAnalyticsTracker.getInstance();
        // The second argument is the dispatch period of this analytics library, so queued page
        // views are sent in batches every 20 seconds rather than one at a time. The application
        // context is passed so the tracker does not hold on to the activity.
        tracker.start("UA-000000-0", 20, getApplicationContext());
        
		// The first page view is recorded before super.onCreate and before any view exists. Only
		// the tracker and app_ver are needed at this point.
		tracker.trackPageView(trackingCreate + app_ver);

		super.onCreate(icicle);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.surface_view_overlay);		 

		// The renderer is stopped straight away, so nothing is drawn behind the loading dialog and
		// the intro. The play or continue buttons in dialog 4 start it again.
		mGLView = (BasicGLSurfaceView) findViewById(R.id.glsurfaceview);
		mGLView.getmRenderer().setStop(true);//Stop rendering
		// Hands the game manager this activity's handler. From then on, HUD updates and dialog
		// requests reach the activity only as messages to that handler.
		mGLView.getmRenderer().getGameManager().setmHandler(handler);
		
		
		//Check for devices that need reduced animations and no effects
	    androidVersion = Build.VERSION.RELEASE;
	    disableFX = false;
	    // On releases beginning with "2", effects, animation and sound are switched off in the
	    // game manager before play starts. The same prefix test later hides help buttons and skips
	    // dialog backdrop images.
	    if(androidVersion.startsWith("2") )
	    {
	    	disableFX = true;
	    	mGLView.getmRenderer().getGameManager().enable_effects = false;
			mGLView.getmRenderer().getGameManager().enable_animation = false;
			mGLView.getmRenderer().getGameManager().enable_sound = false;
	    }
		
		// Seeds the HUD with the game manager's starting values. The handler overwrites all three
		// text views on every message it receives.
		healthTextView = (TextView) findViewById(R.id.health);
		healthTextView.setText(""
				+ mGLView.getmRenderer().getGameManager().getBaseHealth());
		
		waveLabelView = (TextView) findViewById(R.id.waveLabel);
		waveTextView = (TextView) findViewById(R.id.wave);
		waveTextView.setText(""
				+ mGLView.getmRenderer().getGameManager().getAttackWave());
		goldTextView = (TextView) findViewById(R.id.gold);
		goldTextView.setText("" + mGLView.getmRenderer().getGameManager().getGold());
		layout_stat_background = (LinearLayout) findViewById(R.id.layout_stat_background);
		// Alpha is applied to the background drawables, not to the views, so the text stays fully
		// opaque while the panels are translucent.
		layout_stat_background.getBackground().setAlpha(buttonAlpha);
		layout_stat_foreground = (LinearLayout) findViewById(R.id.layout_stat_foreground);
		layout_stat_foreground.getBackground().setAlpha(buttonAlpha);
		lose_layout = (LinearLayout) findViewById(R.id.lose_layout);
		win_layout = (LinearLayout) findViewById(R.id.win_layout);
		hud_layout = (LinearLayout) findViewById(R.id.hud_layout);
		layout_health_background = (LinearLayout) findViewById(R.id.layout_health_background);
		layout_health_background.getBackground().setAlpha(buttonAlpha);
		layout_health_foreground = (LinearLayout) findViewById(R.id.layout_health_foreground);

		statIcon = (ImageView) findViewById(R.id.icon1);
		headerLabelView = (TextView) findViewById(R.id.headerLabel);
		impactLabelView = (TextView) findViewById(R.id.impact);
		defenseLabelView = (TextView) findViewById(R.id.defense);
		rangeLabelView = (TextView) findViewById(R.id.range);
		
		if(showIntro)showDialog(4);

		// Buy troops button
		Button buyTroopsButton = (Button) findViewById(R.id.button1);
		// Opening troop dialog 2 and stopping the renderer go together. Every button in that
		// dialog calls setStop(false) and requestRender before it dismisses.
		buyTroopsButton.getBackground().setAlpha(buttonAlpha);
		buyTroopsButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showDialog(2);
				mGLView.getmRenderer().setStop(true);//Stop rendering				
			}
		});

		// Checked means paused. Unchecking clears the stop flag and then requests a frame so
		// drawing picks up again straight away.
		final ToggleButton pauseToggle = (ToggleButton) findViewById(R.id.button3);
		pauseToggle.getBackground().setAlpha(buttonAlpha);
		pauseToggle.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (pauseToggle.isChecked()) 
				{
					mGLView.getmRenderer().setStop(true);//Stop rendering
				} 
				else 
				{
					mGLView.getmRenderer().setStop(false);
					mGLView.requestRender();
				}
			}
		});

		// Switches between two zoom factors held by the renderer: 0.5 when checked and 0.9 when
		// unchecked.
		final ToggleButton zoomToggle = (ToggleButton) findViewById(R.id.button2);
		zoomToggle.getBackground().setAlpha(buttonAlpha);
		zoomToggle.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (zoomToggle.isChecked()) 
				{
					mGLView.getmRenderer().setSelectedZoomFactor(.5f);				
				} 
				else 
				{
					mGLView.getmRenderer().setSelectedZoomFactor(0.9f);					
				}
			}
		});

		// Opens menu dialog 5 and stops rendering. The restart and close buttons in that dialog
		// resume rendering; the exit path finishes the activity instead.
		Button menuButton = (Button) findViewById(R.id.button4);
		menuButton.getBackground().setAlpha(buttonAlpha);
		menuButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showDialog(5);
				mGLView.getmRenderer().setStop(true);//Stop rendering
			}
		});

		// Camera rotation buttons: each click passes the literal gesture name "left" or "right" to
		// the renderer's followGesture.
		Button leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.getBackground().setAlpha(buttonAlpha);
		leftButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				mGLView.getmRenderer().followGesture("left");
			}
		});

		Button rightButton = (Button) findViewById(R.id.rightButton);
		rightButton.getBackground().setAlpha(buttonAlpha);
		rightButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				mGLView.getmRenderer().followGesture("right");
			}
		});
		
		// Shows the licence agreement over the game screen. Its behaviour is defined in the Eula
		// class.
		Eula.show(this);

		// Both calls only wire up the lose and win overlays ahead of time. The overlays stay
		// hidden until the handler sees health below 1, or levelComplete with health above 0.
		gameOver();
		gameWinner();

		// Builds the localized "please wait" text followed by "...". The final true argument makes
		// the progress dialog indeterminate; the handler closes it once loading is done.
		StringBuffer wait = new StringBuffer();
		wait.append(this.getResources().getText(R.string.please_wait).toString());
		wait.append("...");

		progressDialog = ProgressDialog.show(MainActivity.this, "", wait.toString(),true);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Quit logs a page view and finishes. Any other item is passed to the superclass, which
		// reports it as not handled.
		switch (item.getItemId()) 
		{
		case R.id.quit:
			tracker.trackPageView(trackingQuitMenu + app_ver);
			finish();			
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Prepares the lose overlay: it attaches an ad banner, fills the waves label and sets up three
	 * buttons. The wave text built here uses the wave field, which is still 0 during onCreate, so
	 * the handler rewrites it on defeat.
	 */
	public void gameOver() 
	{
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adLayout = (LinearLayout) findViewById(R.id.lose_layout_ads);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest());

		loseWaveLabelView = (TextView) findViewById(R.id.loseWaveLabel);
		loseWaveTextView = (TextView) findViewById(R.id.loseWave);
		loseWaveLabelView.setText(new StringBuilder()
				.append(getResources().getText(R.string.waves)
						.toString()).append(" : ").toString());
		// Produces text of the form "<wave> of <total>": with wave 12 and 30 total waves, the
		// label reads "12 of 30", using the localized "of" string.
		loseWaveTextView.setText(new StringBuilder().append(wave)
				.append(" ").append(getResources().getText(R.string.of).toString())
				.append(" ")
				.append(mGLView.getmRenderer().getGameManager()
				.getTotalWaves()).toString());

		// Replay after defeat. The camera goes back to (-350, -350, 700), the same spot the
		// handler uses on win or loss. The game is reset and the camera locations re-initialised
		// before rendering restarts, so the first new frame already shows the fresh game. Finally
		// the overlay is swapped back for the HUD.
		Button retry_button = (Button) findViewById(R.id.retry_button);
		retry_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				tracker.trackPageView(trackingLoseReplay + app_ver);			
				mGLView.getmRenderer().xCamera = -350.0f;
				mGLView.getmRenderer().yCamera = -350.0f;
				mGLView.getmRenderer().zCamera = 700.0f;				
				mGLView.getmRenderer().getGameManager().reset();
				mGLView.getmRenderer().initCamLocations();
				mGLView.getmRenderer().setStop(false);	
				mGLView.getmRenderer().pause = false;
				mGLView.requestRender();				
				lose_layout.setVisibility(android.view.View.GONE);
				hud_layout.setVisibility(android.view.View.VISIBLE);
			}
		});

		// Opens a store listing through an ACTION_VIEW intent. The game stays stopped behind it.
		Button next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent marketIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=org.me.androidgrants"));
				startActivity(marketIntent);
			}
		});

		// Logs the quit from the lose overlay and finishes. optSave is not changed here, so
		// onPause saves only if an earlier exit confirmation had set it.
		Button quit_button = (Button) findViewById(R.id.quit_button);
		quit_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				tracker.trackPageView(trackingLoseQuit + app_ver);			
				finish();
			}
		});		
	}

	/**
	 * Same structure as gameOver, applied to the win overlay. It creates a second banner and
	 * reassigns adView and adLayout to it.
	 */
	public void gameWinner() 
	{
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adLayout = (LinearLayout) findViewById(R.id.win_layout_ads);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest());

		Button replay_button = (Button) findViewById(R.id.replay_button);
		// Replay after a win repeats the retry sequence: reset the camera, reset the game,
		// initialise camera locations, unstop, unpause, request a frame, then swap the win overlay
		// for the HUD.
		replay_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				tracker.trackPageView(trackingWinReplay + app_ver);			
				mGLView.getmRenderer().xCamera = -350.0f;
				mGLView.getmRenderer().yCamera = -350.0f;
				mGLView.getmRenderer().zCamera = 700.0f;
				mGLView.getmRenderer().getGameManager().reset();
				mGLView.getmRenderer().initCamLocations();
				mGLView.getmRenderer().setStop(false);
				mGLView.getmRenderer().pause = false;
				mGLView.requestRender();
				win_layout.setVisibility(android.view.View.GONE);
				hud_layout.setVisibility(android.view.View.VISIBLE);
			}
		});

		// Opens a store listing through an ACTION_VIEW intent, the same way as the next button on
		// the lose overlay.
		Button next_button2 = (Button) findViewById(R.id.next_button2);
		next_button2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent marketIntent = 
						new Intent(Intent.ACTION_VIEW,Uri.parse("http://market.android.com/details?id=org.me.androidtowerdefense"));
				startActivity(marketIntent);
			}
		});

		// Logs the quit from the win overlay and finishes the activity.
		Button exit_button = (Button) findViewById(R.id.exit_button);
		exit_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				tracker.trackPageView(trackingWinQuit + app_ver);
				finish();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Android calls this only once per id and caches the result, while onPrepareDialog runs on
		// every showDialog. Labels filled here, such as firepower, defense, range and cost,
		// therefore keep their first values, and anything that depends on current gold is
		// refreshed in onPrepareDialog. removeDialog(4) throws the cached intro away so it is
		// rebuilt the next time.
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		// Every dialog is non-cancelable, so the back key and outside taps do nothing. Each dialog
		// must close through its own buttons, and those buttons are what restart rendering.
		dialog.setCancelable(false);

		switch (id) 
		{		
		//GAME OVER DIALOG - game over layout!
		case 0:
			// Ids 0 and 3 only get a layout and a title and have no listeners. The handler uses
			// the inline lose and win overlays instead of these dialogs.
			dialog.setContentView(R.layout.dialog_gameover);
			dialog.setTitle(R.string.game_over);
			break;

			//BUY TOWER DIALOG - Create Tower Layout! Buy towers 1, 2, 3
		case 1:
			dialog.setContentView(R.layout.dialog_tower);
			dialog.setTitle(R.string.buy_tower);

			// The backdrop image is loaded only on releases that do not start with "2", matching
			// the reduced mode chosen in onCreate.
			if(!androidVersion.startsWith("2"))
			{
				ImageView backdrop = (ImageView)dialog.findViewById(R.id.buy_towerintro);
				backdrop.setImageResource(R.drawable.buy_towerintro);				
			}
			
			TextView impactTowerLabel1 = (TextView) dialog.findViewById(R.id.impactLabel1);
			impactTowerLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerImpact1()).toString());
			TextView defenseTowerLabel1 = (TextView) dialog.findViewById(R.id.defenseLabel1);
			defenseTowerLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerHealth1()).toString());
			TextView rangleTowerLabel1 = (TextView) dialog.findViewById(R.id.rangleLabel1);
			rangleTowerLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerRange1()).toString());
			TextView costTowerLabel1 = (TextView) dialog.findViewById(R.id.costLabel1);
			costTowerLabel1.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getTowerCost1() + ")");

			Button buyButton1 = (Button) dialog.findViewById(R.id.buy_button1);
			buyButton1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Gold is read fresh from the game manager, not from the handler's copy, so
					// the check uses the current balance. The gold field is overwritten as a side
					// effect. For example, with 150 gold and a cost of 100, the manager is left
					// with 50 and the create-tower flag is raised; with 80 gold, a toast appears
					// and nothing is bought.
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getTowerCost1();
					// The purchase is allowed when gold equals the cost, matching onPrepareDialog,
					// which locks a slot only when the cost is greater than gold. Because a locked
					// button is not clickable, the toast branch is only a fallback.
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerDialog(false);
						// The activity only raises a flag. Building the tower is left to the game
						// manager, which reads the flag during its own update.
						mGLView.getmRenderer().getGameManager().setCreateTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					// Rendering resumes whether or not the purchase went through, because the
					// dialog closes in both cases.
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();
					// dismissDialog keeps the built dialog cached, so the next showDialog(1)
					// reuses it and only onPrepareDialog refreshes the locks and totals.
					dismissDialog(1);
				}
			});

			TextView impactTowerLabel2 = (TextView) dialog.findViewById(R.id.impactLabel2);
			impactTowerLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerImpact2()).toString());
			TextView defenseTowerLabel2 = (TextView) dialog.findViewById(R.id.defenseLabel2);
			defenseTowerLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerHealth2()).toString());
			TextView rangleTowerLabel2 = (TextView) dialog.findViewById(R.id.rangleLabel2);
			rangleTowerLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerRange2()).toString());
			TextView costTowerLabel2 = (TextView) dialog.findViewById(R.id.costLabel2);
			costTowerLabel2.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getTowerCost2() + ")");
			Button buyButton2 = (Button) dialog.findViewById(R.id.buy_button2);
			buyButton2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getTowerCost2();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerDialog(false);
						mGLView.getmRenderer().getGameManager().setCreateTower2(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();
					dismissDialog(1);
				}
			});
			TextView impactTowerLabel3 = (TextView) dialog.findViewById(R.id.impactLabel3);
			impactTowerLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerImpact3()).toString());
			TextView defenseTowerLabel3 = (TextView) dialog.findViewById(R.id.defenseLabel3);
			defenseTowerLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerHealth3()).toString());
			TextView rangleTowerLabel3 = (TextView) dialog.findViewById(R.id.rangleLabel3);
			rangleTowerLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getTowerRange3()).toString());
			TextView costTowerLabel3 = (TextView) dialog.findViewById(R.id.costLabel3);
			costTowerLabel3.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getTowerCost3() + ")");
			Button buyButton3 = (Button) dialog.findViewById(R.id.buy_button3);
			buyButton3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getTowerCost3();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerDialog(false);
						mGLView.getmRenderer().getGameManager().setCreateTower3(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(1);
				}
			});
			
			// Quit button
			Button quit_tower = (Button) dialog.findViewById(R.id.quit_button);
			quit_tower.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Cancelling clears the game manager's open-tower flag, just as a successful
					// purchase does, and then resumes rendering.
					mGLView.getmRenderer().getGameManager().setOpenTowerDialog(false);
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();
					dismissDialog(1);
				}
			});
			
			break;

			//BUY TROOPS DIALOG - Create Defenders Layout! Buy defenders 1, 2, 3
		case 2:
			dialog.setContentView(R.layout.dialog_troops);
			dialog.setTitle(R.string.buy_troops);

			if(!androidVersion.startsWith("2"))
			{
				ImageView backdrop = (ImageView)dialog.findViewById(R.id.backdrop);
				backdrop.setImageResource(R.drawable.buy_troopsintro);			
			}
			
			TextView impactLabel1 = (TextView) dialog.findViewById(R.id.impactLabel1);
			impactLabel1.setText(new StringBuilder().append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getDefenderImpact1()).toString());
			TextView defenseLabel1 = (TextView) dialog.findViewById(R.id.defenseLabel1);
			defenseLabel1.setText(new StringBuilder().append(getResources().getText(R.string.defense).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderHealth1()).toString());
			TextView rangleLabel1 = (TextView) dialog.findViewById(R.id.rangleLabel1);
			rangleLabel1.setText(new StringBuilder().append(getResources().getText(R.string.range).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderRange1()).toString());
			TextView costLabel1 = (TextView) dialog.findViewById(R.id.costLabel1);
			costLabel1.setText("(" + getResources().getText(R.string.cost).toString() + ":"
							+ mGLView.getmRenderer().getGameManager().getDefenderCost1() + ")");

			Button buy_troops1 = (Button) dialog.findViewById(R.id.buy_button);
			buy_troops1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Same flow as the tower purchase, but there is no toast when gold is short,
					// and the base dialog flag is cleared only when the purchase succeeds.
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int defenderCost1 = mGLView.getmRenderer().getGameManager().getDefenderCost1();
					if (gold >= defenderCost1) 
					{	
						mGLView.getmRenderer().getGameManager().setGold(
								gold - defenderCost1);
						mGLView.getmRenderer().getGameManager().setOpenBaseDialog(false);
						// As with towers, the activity only sets a create flag here; the defender
						// itself is added by the game manager.
						mGLView.getmRenderer().getGameManager().setCreateDefender1(true);
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(2);					
				}
			});
			
			TextView impactLabel2 = (TextView) dialog.findViewById(R.id.impactLabel2);
			impactLabel2.setText(new StringBuilder().append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getDefenderImpact2()).toString());
			TextView defenseLabel2 = (TextView) dialog.findViewById(R.id.defenseLabel2);
			defenseLabel2.setText(new StringBuilder().append(getResources().getText(R.string.defense).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderHealth2()).toString());
			TextView rangleLabel2 = (TextView) dialog.findViewById(R.id.rangeLabel2);
			rangleLabel2.setText(new StringBuilder().append(getResources().getText(R.string.range).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderRange2()).toString());
			TextView costLabel2 = (TextView) dialog.findViewById(R.id.costLabel2);
			costLabel2.setText("(" + getResources().getText(R.string.cost).toString() + ":"
							+ mGLView.getmRenderer().getGameManager().getDefenderCost2() + ")");

			Button buy_troops2 = (Button) dialog.findViewById(R.id.buy_button2);
			buy_troops2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int defenderCost = mGLView.getmRenderer().getGameManager().getDefenderCost2();
					if (gold >= defenderCost) 
					{	
						mGLView.getmRenderer().getGameManager().setGold(
								gold - defenderCost);
						mGLView.getmRenderer().getGameManager().setOpenBaseDialog(false);
						mGLView.getmRenderer().getGameManager().setCreateDefender2(true);
					}		
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(2);	
				}
			});
			
			TextView impactLabel3 = (TextView) dialog.findViewById(R.id.impactLabel3);
			impactLabel3.setText(new StringBuilder().append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getDefenderImpact3()).toString());
			TextView defenseLabel3 = (TextView) dialog.findViewById(R.id.defenseLabel3);
			defenseLabel3.setText(new StringBuilder().append(getResources().getText(R.string.defense).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderHealth3()).toString());
			TextView rangleLabel3 = (TextView) dialog.findViewById(R.id.rangeLabel3);
			rangleLabel3.setText(new StringBuilder().append(getResources().getText(R.string.range).toString())
					.append(":").append(mGLView.getmRenderer().getGameManager().getDefenderRange3()).toString());
			TextView costLabel3 = (TextView) dialog.findViewById(R.id.costLabel3);
			costLabel3.setText("(" + getResources().getText(R.string.cost).toString() + ":"
							+ mGLView.getmRenderer().getGameManager().getDefenderCost3() + ")");

			Button buy_troops3 = (Button) dialog.findViewById(R.id.buy_button3);
			buy_troops3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int defenderCost = mGLView.getmRenderer().getGameManager().getDefenderCost3();
					if (gold >= defenderCost) 
					{	
						mGLView.getmRenderer().getGameManager().setGold(
								gold - defenderCost);
						mGLView.getmRenderer().getGameManager().setOpenBaseDialog(false);
						mGLView.getmRenderer().getGameManager().setCreateDefender3(true);
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(2);	
				}
			});			
			
			// Quit button
			Button quit_troops = (Button) dialog.findViewById(R.id.quit_button);
			quit_troops.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Cancelling clears the base dialog flag before resuming rendering, so the
					// troop dialog exits the same way however it is left.
					mGLView.getmRenderer().getGameManager().setOpenBaseDialog(false);
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(2);					
				}
			});
			
			break;

			//WIN DIALOG - game won layout!
		case 3:
			// The win dialog carries only a layout and a title. Victory is shown through the win
			// overlay built in gameWinner.
			dialog.setContentView(R.layout.dialog_winner);
			dialog.setTitle(R.string.victory);
			break;

			//INTRO DIALOG - Intro Layout! new game, continue, help, settings
		case 4:	   

			// Both title icons must be requested before setContentView, for the same reason as the
			// window feature requests in onCreate.
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.requestWindowFeature(Window.FEATURE_RIGHT_ICON);

			dialog.setContentView(R.layout.dialog_intro);
			dialog.setTitle(R.string.intro);

			// A new banner is created each time this dialog is built, so after removeDialog(4) a
			// later showDialog(4) adds a fresh one.
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			adLayout = (LinearLayout) dialog.findViewById(R.id.layout_ads);
			adLayout.addView(adView);
			adView.loadAd(new AdRequest());
			
			// new game
			Button play_button = (Button) dialog.findViewById(R.id.play_button);
			// New game. The click does nothing until the game manager reports resourcesLoaded, so
			// a press made while loading is simply ignored.
			play_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					//Check to make sure resources are loaded!
					if(mGLView.getmRenderer().getGameManager().resourcesLoaded)
					{
						tracker.trackPageView(trackingPlay + app_ver);					
						// removeDialog, unlike dismissDialog, also discards the cached intro, so
						// it does not linger in memory while the game runs.
						removeDialog(4);
						mGLView.getmRenderer().getGameManager().play();
						mGLView.getmRenderer().setStop(false);//UnPause rendering
						mGLView.requestRender();					
					}				
				}
			});

			// continue
			Button resume_button = (Button) dialog.findViewById(R.id.continue_button);
			// Continue. parseResults must run before loadSavedResults: the XML handler fills the
			// game manager with the saved values, and loadSavedResults then applies them. Play
			// starts only after both steps.
			resume_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					//Check to make sure resources are loaded!
					if(mGLView.getmRenderer().getGameManager().resourcesLoaded)
					{
						tracker.trackPageView(trackingResume + app_ver);
						removeDialog(4);
						parseResults(mGLView.getmRenderer().getGameManager());
						mGLView.getmRenderer().getGameManager().loadSavedResults();
						mGLView.getmRenderer().getGameManager().play();
						mGLView.getmRenderer().setStop(false);// UnPause rendering
						mGLView.requestRender();						
					}
				}
			});

			// Buy full version
			Button buy2_button = (Button) dialog.findViewById(R.id.buy2_button);
			// Removes the intro and opens a store listing through an ACTION_VIEW intent. The
			// renderer is still stopped at this point.
			buy2_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					removeDialog(4);
					Intent marketIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://market.android.com/details?id=org.me.androidgrants"));
					startActivity(marketIntent);
				}
			});

			// help button
			Button help_button = (Button) dialog.findViewById(R.id.help_button);
			// Opens the first tutorial page (id 9) on top of the intro. The tutorial pages chain
			// through ids 9 to 16.
			help_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					showDialog(9);
				}
			});
			
			// The help entry is hidden on releases starting with "2". Menu dialog 5 applies the
			// same rule to its own help button.
			if(androidVersion.startsWith("2"))
			{
				help_button.setVisibility(android.view.View.GONE);				
			}			
			
			// settings button
			Button settings_button = (Button) dialog.findViewById(R.id.settings_button);
			// Settings opens only after resources are loaded, because the options lead to the
			// tuning dialog, which writes straight into game manager fields.
			settings_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(mGLView.getmRenderer().getGameManager().resourcesLoaded)
					{				
						showDialog(18);
					}
				}
			});

			// close button
			Button close_button = (Button) dialog.findViewById(R.id.close_button);
			// Closing the intro discards it and finishes the activity, so the game never starts.
			close_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					removeDialog(4);
					finish();					
				}
			});

			break;
			
			//MENU DIALOG - Menu! restart, help, exit and save, settings
		case 5:
			// In-game menu. It is reached only from the menu button, which has already stopped
			// rendering.
			dialog.setContentView(R.layout.dialog_menu);
			dialog.setTitle(R.string.menu);
			
			// Restart button
			Button restart_button = (Button) dialog.findViewById(R.id.restart_button);
			// Restart resets the game in place, without moving the camera, and then resumes
			// rendering.
			restart_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mGLView.getmRenderer().getGameManager().reset();
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();
					dismissDialog(5);
				}
			});
			
			// help button
			Button help_button1 = (Button) dialog.findViewById(R.id.help_button);
			help_button1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					showDialog(9);
				}
			});
			
			if(androidVersion.startsWith("2"))
			{
				help_button1.setVisibility(android.view.View.GONE);				
			}			

			// The builder is created once per build of this menu. Each Exit click calls create()
			// again, so every confirmation is a new AlertDialog.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.save_progress)
					.setCancelable(false)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
					{						
						public void onClick(DialogInterface dialog, int id) 
						{
							// finish() only schedules the shutdown, and onPause runs after this
							// click handler returns. optSave is therefore already true when
							// onPause decides whether to save.
							dismissDialog(5);
							finish();
							optSave = true;
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
					{						
						public void onClick(DialogInterface dialog, int id) 
						{
							// Same order as the yes branch, but with optSave false, onPause skips
							// saveResults and no progress is written.
							dismissDialog(5);
							finish();
							optSave = false;
						}
					});

			// Exit button
			Button exit = (Button) dialog.findViewById(R.id.exit);
			// Exit logs the page and asks whether to save. The menu stays open until the user
			// picks yes or no.
			exit.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					tracker.trackPageView(trackingIntroQuit + app_ver);
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			// Options button
			Button settings_button2 = (Button) dialog.findViewById(R.id.settings_button);
			// Opens options dialog 18 on top of the menu. Unlike the intro's settings button, it
			// does not check resourcesLoaded.
			settings_button2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					showDialog(18);
				}
			});

			// Close button
			Button close = (Button) dialog.findViewById(R.id.close);
			// Close resumes rendering and leaves the game state untouched.
			close.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();
					dismissDialog(5);
				}
			});
			
			break; 		
			
			//UPGRADE TOWER 1 DIALOG - Upgrade levels 1, 2, 3
		case 6:
			// Upgrade dialog for the first tower type. It offers three levels, and onPrepareDialog
			// decides which one is buyable.
			dialog.setContentView(R.layout.dialog_tower_1);
			dialog.setTitle(R.string.upgrade_tower);

			TextView up1ImpactLabel1 = (TextView) dialog.findViewById(R.id.impactLabel1);
			up1ImpactLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Impact1()).toString());
			TextView up1DefenseLabel1 = (TextView) dialog.findViewById(R.id.defenseLabel1);
			up1DefenseLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Health1()).toString());
			TextView up1RangleLabel1 = (TextView) dialog.findViewById(R.id.rangleLabel1);
			up1RangleLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Range1()).toString());
			TextView up1CostLabel1 = (TextView) dialog.findViewById(R.id.costLabel1);
			up1CostLabel1.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost1() + ")");

			Button upgrade1Button1 = (Button) dialog.findViewById(R.id.buy_button1);
			upgrade1Button1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Gold is re-read and checked against this level's cost. On success the
					// upgrade level is set before the upgrade flag is raised, so when the game
					// manager acts on the flag it already knows the level.
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost1();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog1(false);
						// Each button sets a different level: 1, 2 or 3 for the first, second and
						// third button.
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(1);						
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);////Unpause rendering
					mGLView.requestRender();					
					dismissDialog(6);
				}
			});

			TextView up1ImpactLabel2 = (TextView) dialog.findViewById(R.id.impactLabel2);
			up1ImpactLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Impact2()).toString());
			TextView up1DefenseLabel2 = (TextView) dialog.findViewById(R.id.defenseLabel2);
			up1DefenseLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Health2()).toString());
			TextView up1RangleLabel2 = (TextView) dialog.findViewById(R.id.rangleLabel2);
			up1RangleLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Range2()).toString());
			TextView up1CostLabel2 = (TextView) dialog.findViewById(R.id.costLabel2);
			up1CostLabel2.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost2() + ")");

			Button upgrade1Button2 = (Button) dialog.findViewById(R.id.buy_button2);
			upgrade1Button2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost2();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog1(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(2);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);////Unpause rendering
					mGLView.requestRender();					
					dismissDialog(6);
				}
			});
			
			TextView up1ImpactLabel3 = (TextView) dialog.findViewById(R.id.impactLabel3);
			up1ImpactLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Impact3()).toString());
			TextView up1DefenseLabel3 = (TextView) dialog.findViewById(R.id.defenseLabel3);
			up1DefenseLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Health3()).toString());
			TextView up1RangleLabel3 = (TextView) dialog.findViewById(R.id.rangleLabel3);
			up1RangleLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower1Range3()).toString());
			TextView up1CostLabel3 = (TextView) dialog.findViewById(R.id.costLabel3);
			up1CostLabel3.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost3() + ")");

			Button upgrade1Button3 = (Button) dialog.findViewById(R.id.buy_button3);
			upgrade1Button3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost3();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog1(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(3);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);////Unpause rendering
					mGLView.requestRender();					
					dismissDialog(6);
				}
			});

			// Quit button
			Button quit_upgrade1 = (Button) dialog.findViewById(R.id.quit_button);
			quit_upgrade1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Cancelling clears this dialog's open flag and resumes rendering without
					// buying anything.
					mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog1(false);
					mGLView.getmRenderer().setStop(false);////Unpause rendering
					mGLView.requestRender();					
					dismissDialog(6);					
				}
			});

			break; 
			
			//UPGRADE TOWER 2 DIALOG - Upgrade levels 1, 2, 3
		case 7:
			// Upgrade dialog for the second tower type. It uses its own costs and open flag but
			// the same three-level structure as dialog 6.
			dialog.setContentView(R.layout.dialog_tower_2);
			dialog.setTitle(R.string.upgrade_tower);

			TextView up2ImpactLabel1 = (TextView) dialog.findViewById(R.id.impactLabel1);
			up2ImpactLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Impact1()).toString());
			TextView up2DefenseLabel1 = (TextView) dialog.findViewById(R.id.defenseLabel1);
			up2DefenseLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Health1()).toString());
			TextView up2RangleLabel1 = (TextView) dialog.findViewById(R.id.rangleLabel1);
			up2RangleLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Range1()).toString());
			TextView up2CostLabel1 = (TextView) dialog.findViewById(R.id.costLabel1);
			up2CostLabel1.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost1() + ")");

			Button upgrade2Button1 = (Button) dialog.findViewById(R.id.buy_button1);
			upgrade2Button1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost1();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog2(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(1);
						// Like dialogs 6 and 8, this one raises the upgrade through
						// setUpgradeTower1, with the chosen level set just before.
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(7);
				}
			});

			TextView up2ImpactLabel2 = (TextView) dialog.findViewById(R.id.impactLabel2);
			up2ImpactLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Impact2()).toString());
			TextView up2DefenseLabel2 = (TextView) dialog.findViewById(R.id.defenseLabel2);
			up2DefenseLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Health2()).toString());
			TextView up2RangleLabel2 = (TextView) dialog.findViewById(R.id.rangleLabel2);
			up2RangleLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Range2()).toString());
			TextView up2CostLabel2 = (TextView) dialog.findViewById(R.id.costLabel2);
			up2CostLabel2.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost2() + ")");

			Button upgrade2Button2 = (Button) dialog.findViewById(R.id.buy_button2);
			upgrade2Button2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost2();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog2(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(2);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);////Unpause rendering
					mGLView.requestRender();					
					dismissDialog(7);
				}
			});
			
			TextView up2ImpactLabel3 = (TextView) dialog.findViewById(R.id.impactLabel3);
			up2ImpactLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Impact3()).toString());
			TextView up2DefenseLabel3 = (TextView) dialog.findViewById(R.id.defenseLabel3);
			up2DefenseLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Health3()).toString());
			TextView up2RangleLabel3 = (TextView) dialog.findViewById(R.id.rangleLabel3);
			up2RangleLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower2Range3()).toString());
			TextView up2CostLabel3 = (TextView) dialog.findViewById(R.id.costLabel3);
			up2CostLabel3.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost3() + ")");

			Button upgrade2Button3 = (Button) dialog.findViewById(R.id.buy_button3);
			upgrade2Button3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost3();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog2(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(3);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(7);
				}
			});

			// Quit button
			Button quit_upgrade2 = (Button) dialog.findViewById(R.id.quit_button);
			quit_upgrade2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog2(false);
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(7);					
				}
			});

			break; 
			
			//UPGRADE TOWER 3 DIALOG - Upgrade levels 1, 2, 3
		case 8:
			// Upgrade dialog for the third tower type, built the same way as dialogs 6 and 7 with
			// this tower's getters.
			dialog.setContentView(R.layout.dialog_tower_3);
			dialog.setTitle(R.string.upgrade_tower);

			TextView up3ImpactLabel1 = (TextView) dialog.findViewById(R.id.impactLabel1);
			up3ImpactLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Impact1()).toString());
			TextView up3DefenseLabel1 = (TextView) dialog.findViewById(R.id.defenseLabel1);
			up3DefenseLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Health1()).toString());
			TextView up3RangleLabel1 = (TextView) dialog.findViewById(R.id.rangleLabel1);
			up3RangleLabel1.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Range1()).toString());
			TextView up3CostLabel1 = (TextView) dialog.findViewById(R.id.costLabel1);
			up3CostLabel1.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost1() + ")");

			Button upgrade3Button1 = (Button) dialog.findViewById(R.id.buy_button1);
			upgrade3Button1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost1();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog3(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(1);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(8);
				}
			});

			TextView up3ImpactLabel2 = (TextView) dialog.findViewById(R.id.impactLabel2);
			up3ImpactLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Impact2()).toString());
			TextView up3DefenseLabel2 = (TextView) dialog.findViewById(R.id.defenseLabel2);
			up3DefenseLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Health2()).toString());
			TextView up3RangleLabel2 = (TextView) dialog.findViewById(R.id.rangleLabel2);
			up3RangleLabel2.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Range2()).toString());
			TextView up3CostLabel2 = (TextView) dialog.findViewById(R.id.costLabel2);
			up3CostLabel2.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost2() + ")");

			Button upgrade3Button2 = (Button) dialog.findViewById(R.id.buy_button2);
			upgrade3Button2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost2();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog3(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(2);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(8);
				}
			});
			
			TextView up3ImpactLabel3 = (TextView) dialog.findViewById(R.id.impactLabel3);
			up3ImpactLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.firepower).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Impact3()).toString());
			TextView up3DefenseLabel3 = (TextView) dialog.findViewById(R.id.defenseLabel3);
			up3DefenseLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.defense).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Health3()).toString());
			TextView up3RangleLabel3 = (TextView) dialog.findViewById(R.id.rangleLabel3);
			up3RangleLabel3.setText(new StringBuilder()
					.append(getResources().getText(R.string.range).toString()).append(":")
					.append(mGLView.getmRenderer().getGameManager().getUpgradeTower3Range3()).toString());
			TextView up3CostLabel3 = (TextView) dialog.findViewById(R.id.costLabel3);
			up3CostLabel3.setText("(" +getResources().getText(R.string.cost).toString() + ":"
					+ mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost3() + ")");

			Button upgrade3Button3 = (Button) dialog.findViewById(R.id.buy_button3);
			upgrade3Button3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					gold = mGLView.getmRenderer().getGameManager().getGold();
					int towerCost = mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost3();
					if (gold >= towerCost) 
					{
						mGLView.getmRenderer().getGameManager().setGold(
								gold - towerCost);
						mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog3(false);
						mGLView.getmRenderer().getGameManager().setUpgradeLevel(3);
						mGLView.getmRenderer().getGameManager().setUpgradeTower1(true);
					}
					else
					{
						Toast.makeText(MainActivity.this, R.string.not_enough_gold, Toast.LENGTH_SHORT).show();
					}
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(8);
				}
			});

			// Quit button
			Button quit_upgrade3 = (Button) dialog.findViewById(R.id.quit_button);
			quit_upgrade3.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mGLView.getmRenderer().getGameManager().setOpenTowerUpgradeDialog3(false);
					mGLView.getmRenderer().setStop(false);//Unpause rendering
					mGLView.requestRender();					
					dismissDialog(8);					
				}
			});

			break; 
		
			//HELP DIALOG - How to Play Layout!			
		case 9:
			// Tutorial page one. The pages 9 to 16 share one layout and differ only in title,
			// image and text. Each page dismisses itself before showing its neighbour, so only one
			// page is visible at a time.
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("DEFEND THE BASE");

			ImageView tut1 = (ImageView)dialog.findViewById(R.id.tut);
			tut1.setImageResource(R.drawable.tut1);								
			
			TextView tutText1 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText1.setText(R.string.tut_1);				

			// Close on any page simply dismisses it. Whatever was underneath, the intro or the
			// menu, stays open.
			Button closeButton1 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(9);				
				}
			});

			// The first page has nothing before it, so its back button behaves like close.
			Button backButton1 = (Button) dialog.findViewById(R.id.back_button);
			backButton1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(9);
				}
			});

			// Goes forward by dismissing this page and showing the next id.
			Button nextButton1 = (Button) dialog.findViewById(R.id.next_button);
			nextButton1.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					dismissDialog(9);
					showDialog(10);					
				}
			});

			break;
			
			//HELP DIALOG - How to Play Layout!			
		case 10:
			// Page two. Back returns to id 9 and next goes to id 11.
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("HOLD THE LINE");

			ImageView tut2 = (ImageView)dialog.findViewById(R.id.tut);
			tut2.setImageResource(R.drawable.tut2);								
			
			TextView tutText2 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText2.setText(R.string.tut_2);				

			Button closeButton2 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(10);				
				}
			});

			Button backButton2 = (Button) dialog.findViewById(R.id.back_button);
			backButton2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(10);
					showDialog(9);
				}
			});

			Button nextButton2 = (Button) dialog.findViewById(R.id.next_button);
			nextButton2.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					dismissDialog(10);
					showDialog(11);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 11:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE TOWERS TO DEFEND THE BASE.");

			ImageView tut31 = (ImageView)dialog.findViewById(R.id.tut);
			tut31.setImageResource(R.drawable.tut3_1);								
		
			TextView tutText31 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText31.setText(R.string.tut_3_1);				

			Button closeButton31 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton31.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(11);				
				}
			});

			Button backButton31 = (Button) dialog.findViewById(R.id.back_button);
			backButton31.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(11);
					showDialog(10);
				}
			});

			Button nextButton31 = (Button) dialog.findViewById(R.id.next_button);
			nextButton31.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					dismissDialog(11);
					showDialog(12);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 12:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE TOWERS TO DEFEND THE BASE.");

			ImageView tut32 = (ImageView)dialog.findViewById(R.id.tut);
			tut32.setImageResource(R.drawable.tut3_2);								
			
			TextView tutText32 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText32.setText(R.string.tut_3_2);				

			Button closeButton32 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton32.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(12);				
				}
			});

			Button backButton32 = (Button) dialog.findViewById(R.id.back_button);
			backButton32.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(12);
					showDialog(11);
				}
			});

			Button nextButton32 = (Button) dialog.findViewById(R.id.next_button);
			nextButton32.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					dismissDialog(12);			
					showDialog(13);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 13:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE TOWERS TO DEFEND THE BASE.");

			ImageView tut33 = (ImageView)dialog.findViewById(R.id.tut);
			tut33.setImageResource(R.drawable.tut3_3);								
			
			TextView tutText33 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText33.setText(R.string.tut_3_3);				

			Button closeButton33 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton33.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(13);				
				}
			});

			Button backButton33 = (Button) dialog.findViewById(R.id.back_button);
			backButton33.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(13);
					showDialog(12);
				}
			});

			Button nextButton33 = (Button) dialog.findViewById(R.id.next_button);
			nextButton33.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{									
					dismissDialog(13);			
					showDialog(14);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 14:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE GROUND TROOPS TO SUPPORT TOWERS.");

			ImageView tut41 = (ImageView)dialog.findViewById(R.id.tut);
			tut41.setImageResource(R.drawable.tut4_1);								
			
			TextView tutText41 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText41.setText(R.string.tut_4_1);				

			Button closeButton41 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton41.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(14);				
				}
			});

			Button backButton41 = (Button) dialog.findViewById(R.id.back_button);
			backButton41.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(14);
					showDialog(13);
				}
			});

			Button nextButton41 = (Button) dialog.findViewById(R.id.next_button);
			nextButton41.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{									
					dismissDialog(14);			
					showDialog(15);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 15:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE GROUND TROOPS TO SUPPORT TOWERS.");

			ImageView tut42 = (ImageView)dialog.findViewById(R.id.tut);
			tut42.setImageResource(R.drawable.tut4_2);								
			
			TextView tutText42 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText42.setText(R.string.tut_4_2);				

			Button closeButton42 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton42.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(15);				
				}
			});

			Button backButton42 = (Button) dialog.findViewById(R.id.back_button);
			backButton42.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(15);
					showDialog(14);
				}
			});

			Button nextButton42 = (Button) dialog.findViewById(R.id.next_button);
			nextButton42.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{									
					dismissDialog(15);			
					showDialog(16);					
				}
			});

			break;	
			
			//HELP DIALOG - How to Play Layout!			
		case 16:
			dialog.setContentView(R.layout.dialog_tutorial);
			dialog.setTitle("CREATE GROUND TROOPS TO SUPPORT TOWERS.");

			ImageView tut43 = (ImageView)dialog.findViewById(R.id.tut);
			tut43.setImageResource(R.drawable.tut4_3);								
			
			TextView tutText43 = (TextView) dialog.findViewById(R.id.tutorialLabel);
			tutText43.setText(R.string.tut_4_3);				

			Button closeButton43 = (Button) dialog.findViewById(R.id.close_button); 
			closeButton43.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(16);				
				}
			});

			Button backButton43 = (Button) dialog.findViewById(R.id.back_button);
			backButton43.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(16);
					showDialog(15);
				}
			});

			Button nextButton43 = (Button) dialog.findViewById(R.id.next_button);
			nextButton43.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					// The last page has nothing after it, so next only closes it.
					dismissDialog(16);					
				}
			});

			break;		

			//DIFFICULTY DIALOG - Set the difficulty!
		case 17:
			// Difficulty picker. The game manager stores difficulty as a double and the three
			// levels are 1.0, 2.0 and 3.0.
			dialog.setContentView(R.layout.dialog_difficulty);

			// Easy difficulty
			RadioButton radio_easy = (RadioButton) dialog.findViewById(R.id.radio_easy);
			// The matching radio button is pre-checked by an exact comparison. A difficulty value
			// other than 1.0, 2.0 or 3.0 leaves none of them checked.
			if(mGLView.getmRenderer().getGameManager().getDifficulty() == 1.0)
			{
				radio_easy.setChecked(true);	
			}
			radio_easy.setOnClickListener(new View.OnClickListener() 			
			{
				@Override
				public void onClick(View v) 
				{
					mGLView.getmRenderer().getGameManager().setDifficulty(1.0);
					// The total wave count changes only if the handler's current wave is below the
					// new total. For example, at wave 45, choosing easy sets difficulty 1.0 but
					// keeps the old total, because 45 is not below 30.
					if(wave < 30)
					{
						mGLView.getmRenderer().getGameManager().setTotalWaves(30);
					}
				}				
			});

			// Normal difficulty
			RadioButton radio_normal = (RadioButton) dialog.findViewById(R.id.radio_normal);
			if(mGLView.getmRenderer().getGameManager().getDifficulty() == 2.0)
			{
				radio_normal.setChecked(true);	
			}
			radio_normal.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					// Normal raises the total to 70 under the same rule: at wave 10 the total
					// becomes 70, while at wave 80 it stays as it was.
					mGLView.getmRenderer().getGameManager().setDifficulty(2.0);
					if(wave < 70)
					{
						mGLView.getmRenderer().getGameManager().setTotalWaves(70);
					}
				}
			});

			// Hard difficulty 
			RadioButton radio_hard = (RadioButton) dialog.findViewById(R.id.radio_hard);
			if(mGLView.getmRenderer().getGameManager().getDifficulty() == 3.0)
			{
				radio_hard.setChecked(true);	
			}
			radio_hard.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Hard uses a total of 100, under the same wave check as easy and normal.
					mGLView.getmRenderer().getGameManager().setDifficulty(3.0);
					if(wave<100)
					{
						mGLView.getmRenderer().getGameManager().setTotalWaves(100);						
					}
				}				
			});

			// Close button
			Button closeButton = (Button) dialog.findViewById(R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(17);
				}
			});

			break;

			//OPTIONS DIALOG - Options Layout! difficulty, tuning
		case 18:
			// Options hub. Each button logs a page view and opens a child dialog on top of this
			// one.
			dialog.setContentView(R.layout.dialog_options);

			// Difficulty button
			Button diff_button = (Button) dialog.findViewById(R.id.diff_button);
			diff_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					tracker.trackPageView(trackingDiffMenu + app_ver);					
					showDialog(17);
				}
			});

			// Tuning button
			Button tuning_button = (Button) dialog.findViewById(R.id.tuning_button);
			tuning_button.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					tracker.trackPageView(trackingFXMenu + app_ver);
					showDialog(19);
				}
			});

			// Close button
			Button closeButtonsett = (Button) dialog.findViewById(R.id.close);
			closeButtonsett.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{					
					dismissDialog(18);
				}
			});
			
			break;
			
			//Tuning DIALOG - Tuning Layout! Can adjust effects, sounds, animation, lighting
		case 19:
			// Tuning dialog. Each checkbox writes straight into the game manager's enable flags,
			// and the rating bar drives the light level.
			dialog.setContentView(R.layout.dialog_tuning);

			/**
			 * Check if effects, sounds and animation should be disabled automatically
			 */
        	boolean disableFX = false;
    		// A local copy that hides the field of the same name. It recomputes the release test
    		// because this dialog can be built long after onCreate.
    		if(androidVersion.startsWith("2"))
    		{
    			disableFX = true;
    		}

			CheckBox effectscheckbox = (CheckBox) dialog.findViewById(R.id.effectscheckbox);
			// On releases starting with "2", each checkbox is shown unchecked and its flag is
			// forced off when the dialog is first built. Because dialogs are cached, this happens
			// only once.
			if(disableFX)
			{				
				effectscheckbox.setChecked(false);	
				mGLView.getmRenderer().getGameManager().enable_effects = false;					
			}
			effectscheckbox.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked()) 
					{
						mGLView.getmRenderer().getGameManager().enable_effects = true;
					}				
					else
					{
						mGLView.getmRenderer().getGameManager().enable_effects = false;
					}
				}
			});				
			
			CheckBox soundscheckbox = (CheckBox) dialog.findViewById(R.id.soundscheckbox);				
			if(disableFX)
			{
				soundscheckbox.setChecked(false);
				mGLView.getmRenderer().getGameManager().enable_sound = false;
			}
			soundscheckbox.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked()) 
					{
						mGLView.getmRenderer().getGameManager().enable_sound = true;
						// Turning sound back on also calls enablingSounds on the game manager, not
						// just the flag. Switching it off only clears the flag.
						mGLView.getmRenderer().getGameManager().enablingSounds();							
					}				
					else
					{
						mGLView.getmRenderer().getGameManager().enable_sound = false;
					}
				}
			});

			CheckBox animationcheckbox = (CheckBox) dialog.findViewById(R.id.animationcheckbox);				
			if(disableFX)
			{
				animationcheckbox.setChecked(false);
				mGLView.getmRenderer().getGameManager().enable_animation = false;
			}
			animationcheckbox.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					if (((CheckBox) v).isChecked()) 
					{
						mGLView.getmRenderer().getGameManager().enable_animation = true;
					}				
					else
					{
						mGLView.getmRenderer().getGameManager().enable_animation = false;
					}
				}
			});			
			
			RatingBar ratingbar = (RatingBar) dialog.findViewById(R.id.ratingbar);
			ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
			{
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) 
				{	
					// The rating becomes the renderer's brightness, and updateLight tells the
					// renderer that the lighting needs to be applied again.
					mGLView.getmRenderer().brightness = rating;
					mGLView.getmRenderer().updateLight = true;
				}	
			});
			
			// Close button
			Button closeButtonTUN = (Button) dialog.findViewById(R.id.close);				
			closeButtonTUN.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					dismissDialog(19);
				}
			});
			
			break;	
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
	{
		// Runs on every showDialog, including for cached dialogs, so this is where anything that
		// depends on current gold or on the picked tower is refreshed.
		super.onPrepareDialog(id, dialog, args);
		// Gold is read once here and used for every affordability test below, so all slots are
		// judged against the same balance.
		int gold = mGLView.getmRenderer().getGameManager().getGold();
		int upgradeLevel = 0;
		
		switch (id) 
		{
		case 1:
			TextView goldTotal = (TextView) dialog.findViewById(R.id.goldTotal);
			goldTotal.setText(new StringBuilder().append(gold).toString());
			TextView troopTotal = (TextView) dialog.findViewById(R.id.troopTotal);
			troopTotal.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTroops());
			TextView towerTotal = (TextView) dialog.findViewById(R.id.towerTotal);
			towerTotal.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTowers());
			
			LinearLayout layoutTowerfore1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_foreground);
			TextView headerTowerLabel1 = (TextView) dialog.findViewById(R.id.headerLabel1);
			TextView blankTowerLabel1 = (TextView) dialog.findViewById(R.id.blankLabel1);
			Button buy_Tower1 = (Button) dialog.findViewById(R.id.buy_button1);

			// A slot locks only when its cost is greater than gold. With 100 gold, a cost of 100
			// stays buyable and a cost of 101 is locked.
			if (mGLView.getmRenderer().getGameManager().getTowerCost1() > gold) 
			{
				freeze(layoutTowerfore1,headerTowerLabel1,blankTowerLabel1,buy_Tower1);				
			}				
			else 
			{
				unfreeze(layoutTowerfore1,headerTowerLabel1,blankTowerLabel1,buy_Tower1);				
			}	
			
			LinearLayout layoutTowerfore2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_foreground);
			TextView headerTowerLabel2 = (TextView) dialog.findViewById(R.id.headerLabel2);
			TextView blankTowerLabel2 = (TextView) dialog.findViewById(R.id.blankLabel2);
			Button buy_Tower2 = (Button) dialog.findViewById(R.id.buy_button2);

			if (mGLView.getmRenderer().getGameManager().getTowerCost2() > gold) 
			{
				freeze(layoutTowerfore2,headerTowerLabel2,blankTowerLabel2,buy_Tower2);			
			}
			else 
			{
				unfreeze(layoutTowerfore2,headerTowerLabel2,blankTowerLabel2,buy_Tower2);			
			}	
			
			LinearLayout layoutTowerfore3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_foreground);
			TextView headerTowerLabel3 = (TextView) dialog.findViewById(R.id.headerLabel3);
			TextView blankTowerLabel3 = (TextView) dialog.findViewById(R.id.blankLabel3);
			Button buy_Tower3 = (Button) dialog.findViewById(R.id.buy_button3);

			if (mGLView.getmRenderer().getGameManager().getTowerCost3() > gold) 
			{
				freeze(layoutTowerfore3,headerTowerLabel3,blankTowerLabel3,buy_Tower3);					
			}
			else 
			{
				unfreeze(layoutTowerfore3,headerTowerLabel3,blankTowerLabel3,buy_Tower3);				
			}
			break;

		case 2:
			// The troop dialog refreshes its gold, troop and tower totals in the same way as the
			// tower dialog above.
			goldTotal = (TextView) dialog.findViewById(R.id.goldTotal);
			goldTotal.setText(""	+ mGLView.getmRenderer().getGameManager().getGold());
			troopTotal = (TextView) dialog.findViewById(R.id.troopTotal);
			troopTotal.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTroops());
			towerTotal = (TextView) dialog.findViewById(R.id.towerTotal);
			towerTotal.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTowers());
			
			LinearLayout layoutfore1 = (LinearLayout) dialog.findViewById(R.id.layout_troop1_foreground);
			TextView headerLabel1 = (TextView) dialog.findViewById(R.id.headerLabel1);
			TextView blankLabel1 = (TextView) dialog.findViewById(R.id.blankLabel1);
			Button buy_troops1 = (Button) dialog.findViewById(R.id.buy_button);

			// The same affordability rule as for towers, applied to the three defender costs.
			if (mGLView.getmRenderer().getGameManager().getDefenderCost1() > gold) 
			{
				freeze(layoutfore1,headerLabel1,blankLabel1,buy_troops1);				
			}				
			else 
			{
				unfreeze(layoutfore1,headerLabel1,blankLabel1,buy_troops1);				
			}	
			
			LinearLayout layoutfore2 = (LinearLayout) dialog.findViewById(R.id.layout_troop2_foreground);
			TextView headerLabel2 = (TextView) dialog.findViewById(R.id.headerLabel2);
			TextView blankLabel2 = (TextView) dialog.findViewById(R.id.blankLabel2);
			Button buy_troops2 = (Button) dialog.findViewById(R.id.buy_button2);

			if (mGLView.getmRenderer().getGameManager().getDefenderCost2() > gold) 
			{
				freeze(layoutfore2,headerLabel2,blankLabel2,buy_troops2);			
			}
			else 
			{
				unfreeze(layoutfore2,headerLabel2,blankLabel2,buy_troops2);			
			}	
			
			LinearLayout layoutfore3 = (LinearLayout) dialog.findViewById(R.id.layout_troop3_foreground);
			TextView headerLabel3 = (TextView) dialog.findViewById(R.id.headerLabel3);
			TextView blankLabel3 = (TextView) dialog.findViewById(R.id.blankLabel3);
			Button buy_troops3 = (Button) dialog.findViewById(R.id.buy_button3);

			if (mGLView.getmRenderer().getGameManager().getDefenderCost3() > gold) 
			{
				freeze(layoutfore3,headerLabel3,blankLabel3,buy_troops3);					
			}
			else 
			{
				unfreeze(layoutfore3,headerLabel3,blankLabel3,buy_troops3);				
			}
			break;
			
			//UPGRADE Tower1 DIALOG - lock, unlock or mark sold each upgrade level
		case 6:
			TextView up1goldTotal1 = (TextView) dialog.findViewById(R.id.goldTotal);
			up1goldTotal1.setText(""	+ mGLView.getmRenderer().getGameManager().getGold());
			
			TextView up1TroopTotal1 = (TextView) dialog.findViewById(R.id.troopTotal);
			up1TroopTotal1.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTroops());
			TextView upTowerTotal1 = (TextView) dialog.findViewById(R.id.towerTotal);
			upTowerTotal1.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTowers());
			
			// The upgrade level comes from the tower object attached to the picked object. If
			// either one is missing, it stays 0, so only the first level is offered.
			if (mGLView.getmRenderer().getGameManager().getPickedObject() != null && 
				mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject()!=null) 
			{
				upgradeLevel = mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getUpgradeLevel();	
			}
			
			LinearLayout up1layoutback1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_background);
			up1layoutback1.setVisibility(View.VISIBLE);
			LinearLayout up1layoutfore1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_foreground);
			TextView up1headerLabel1 = (TextView) dialog.findViewById(R.id.headerLabel1);
			TextView up1blankLabel1 = (TextView) dialog.findViewById(R.id.blankLabel1);
			Button up1buyButton1 = (Button) dialog.findViewById(R.id.buy_button1);

			// Slot n (1 to 3) follows one rule. If the level equals n − 1, the slot is buyable
			// when affordable. If the level is greater, the slot is marked sold. Otherwise it is
			// locked. With level 1, slot 1 shows sold, slot 2 shows buy or locked depending on
			// gold, and slot 3 is locked.
			if(upgradeLevel == 0)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost1() > gold)
				{
					freeze(up1layoutfore1,up1headerLabel1,up1blankLabel1,up1buyButton1);					
				}				
				else
				{
					unfreeze(up1layoutfore1,up1headerLabel1,up1blankLabel1,up1buyButton1);				
				}				
			}
			else if(upgradeLevel > 0)
			{				
				// sold also makes the button unclickable, so an upgrade already owned cannot be
				// bought again.
				sold(up1layoutfore1,up1headerLabel1,up1blankLabel1,up1buyButton1);						
			}
			else
			{
				freeze(up1layoutfore1,up1headerLabel1,up1blankLabel1,up1buyButton1);	
			}
				
			LinearLayout up1layoutback2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_background);
			up1layoutback2.setVisibility(View.VISIBLE);
			LinearLayout up1layoutfore2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_foreground);
			TextView up1headerLabel2 = (TextView) dialog.findViewById(R.id.headerLabel2);
			TextView up1blankLabel2 = (TextView) dialog.findViewById(R.id.blankLabel2);
			Button up1buyButton2 = (Button) dialog.findViewById(R.id.buy_button2);
			
			// Slot 2 is buyable only at level 1, shows sold from level 2 upwards, and is locked at
			// level 0.
			if(upgradeLevel == 1)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost2() > gold)
				{
					freeze(up1layoutfore2,up1headerLabel2,up1blankLabel2,up1buyButton2);
				}			
				else 
				{
					unfreeze(up1layoutfore2,up1headerLabel2,up1blankLabel2,up1buyButton2);				
				}
			}
			else if (upgradeLevel > 1)
			{				
				sold(up1layoutfore2,up1headerLabel2,up1blankLabel2,up1buyButton2);					
			}
			else 
			{
				freeze(up1layoutfore2,up1headerLabel2,up1blankLabel2,up1buyButton2);				
			}
				
			LinearLayout up1layoutback3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_background);
			up1layoutback3.setVisibility(View.VISIBLE);
			LinearLayout up1layoutfore3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_foreground);
			TextView up1headerLabel3 = (TextView) dialog.findViewById(R.id.headerLabel3);
			TextView up1blankLabel3 = (TextView) dialog.findViewById(R.id.blankLabel3);
			Button up1buyButton3 = (Button) dialog.findViewById(R.id.buy_button3);

			if(upgradeLevel == 2)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower1Cost3() > gold)
				{
					freeze(up1layoutfore3,up1headerLabel3,up1blankLabel3,up1buyButton3);					
				}								
				else 
				{
					unfreeze(up1layoutfore3,up1headerLabel3,up1blankLabel3,up1buyButton3);					
				}
			}
			else if(upgradeLevel > 2)
			{				
				sold(up1layoutfore3,up1headerLabel3,up1blankLabel3,up1buyButton3);					
			}
			else 
			{
				freeze(up1layoutfore3,up1headerLabel3,up1blankLabel3,up1buyButton3);				
			}				
			break;	
			
			//UPGRADE Tower2 DIALOG - lock, unlock or mark sold each upgrade level
		case 7:
			TextView up1goldTotal2 = (TextView) dialog.findViewById(R.id.goldTotal);
			up1goldTotal2.setText(""	+ mGLView.getmRenderer().getGameManager().getGold());
			// Dialog 7 reads the upgrade level the same way, but through the picked object's tower
			// object directly, and then applies the slot rule to the second tower type's costs.
			upgradeLevel = mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getUpgradeLevel();

			TextView up1TroopTotal2 = (TextView) dialog.findViewById(R.id.troopTotal);
			up1TroopTotal2.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTroops());
			TextView upTowerTotal2 = (TextView) dialog.findViewById(R.id.towerTotal);
			upTowerTotal2.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTowers());
			
			LinearLayout up2layoutback1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_background);
			up2layoutback1.setVisibility(View.VISIBLE);
			LinearLayout up2layoutfore1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_foreground);
			TextView up2headerLabel1 = (TextView) dialog.findViewById(R.id.headerLabel1);
			TextView up2blankLabel1 = (TextView) dialog.findViewById(R.id.blankLabel1);
			Button up2buyButton1 = (Button) dialog.findViewById(R.id.buy_button1);

			if(upgradeLevel == 0)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost1() > gold)
				{
					freeze(up2layoutfore1,up2headerLabel1,up2blankLabel1,up2buyButton1);					
				}				
				else
				{
					unfreeze(up2layoutfore1,up2headerLabel1,up2blankLabel1,up2buyButton1);				
				}				
			}
			else if(upgradeLevel > 0)
			{				
				sold(up2layoutfore1,up2headerLabel1,up2blankLabel1,up2buyButton1);						
			}
			else
			{
				freeze(up2layoutfore1,up2headerLabel1,up2blankLabel1,up2buyButton1);	
			}
				
			LinearLayout up2layoutback2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_background);
			up2layoutback2.setVisibility(View.VISIBLE);
			LinearLayout up2layoutfore2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_foreground);
			TextView up2headerLabel2 = (TextView) dialog.findViewById(R.id.headerLabel2);
			TextView up2blankLabel2 = (TextView) dialog.findViewById(R.id.blankLabel2);
			Button up2buyButton2 = (Button) dialog.findViewById(R.id.buy_button2);
			
			if(upgradeLevel == 1)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost2() > gold)
				{
					freeze(up2layoutfore2,up2headerLabel2,up2blankLabel2,up2buyButton2);
				}			
				else 
				{
					unfreeze(up2layoutfore2,up2headerLabel2,up2blankLabel2,up2buyButton2);				
				}
			}
			else if (upgradeLevel > 1)
			{				
				sold(up2layoutfore2,up2headerLabel2,up2blankLabel2,up2buyButton2);					
			}
			else 
			{
				freeze(up2layoutfore2,up2headerLabel2,up2blankLabel2,up2buyButton2);				
			}
				
			LinearLayout up2layoutback3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_background);
			up2layoutback3.setVisibility(View.VISIBLE);
			LinearLayout up2layoutfore3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_foreground);
			TextView up2headerLabel3 = (TextView) dialog.findViewById(R.id.headerLabel3);
			TextView up2blankLabel3 = (TextView) dialog.findViewById(R.id.blankLabel3);
			Button up2buyButton3 = (Button) dialog.findViewById(R.id.buy_button3);

			if(upgradeLevel == 2)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower2Cost3() > gold)
				{
					freeze(up2layoutfore3,up2headerLabel3,up2blankLabel3,up2buyButton3);					
				}								
				else 
				{
					unfreeze(up2layoutfore3,up2headerLabel3,up2blankLabel3,up2buyButton3);					
				}
			}
			else if(upgradeLevel > 2)
			{				
				sold(up2layoutfore3,up2headerLabel3,up2blankLabel3,up2buyButton3);					
			}
			else 
			{
				freeze(up2layoutfore3,up2headerLabel3,up2blankLabel3,up2buyButton3);				
			}				
			break;	
			
			//UPGRADE Tower3 DIALOG - lock, unlock or mark sold each upgrade level
		case 8:
			TextView up1goldTotal3 = (TextView) dialog.findViewById(R.id.goldTotal);
			up1goldTotal3.setText(""	+ mGLView.getmRenderer().getGameManager().getGold());
			
			TextView up1TroopTotal3 = (TextView) dialog.findViewById(R.id.troopTotal);
			up1TroopTotal3.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTroops());
			TextView upTowerTotal3 = (TextView) dialog.findViewById(R.id.towerTotal);
			upTowerTotal3.setText(""	+ mGLView.getmRenderer().getGameManager().getTotalTowers());
			// Dialog 8 applies the same slot rule to the third tower type, with the level read
			// directly from the picked object's tower object.
			upgradeLevel = mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getUpgradeLevel();
			
			LinearLayout up3layoutback1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_background);
			up3layoutback1.setVisibility(View.VISIBLE);
			LinearLayout up3layoutfore1 = (LinearLayout) dialog.findViewById(R.id.layout_tower1_foreground);
			TextView up3headerLabel1 = (TextView) dialog.findViewById(R.id.headerLabel1);
			TextView up3blankLabel1 = (TextView) dialog.findViewById(R.id.blankLabel1);
			Button up3buyButton1 = (Button) dialog.findViewById(R.id.buy_button1);

			if(upgradeLevel == 0)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost1() > gold)
				{
					freeze(up3layoutfore1,up3headerLabel1,up3blankLabel1,up3buyButton1);					
				}				
				else
				{
					unfreeze(up3layoutfore1,up3headerLabel1,up3blankLabel1,up3buyButton1);				
				}				
			}
			else if(upgradeLevel > 0)
			{				
				sold(up3layoutfore1,up3headerLabel1,up3blankLabel1,up3buyButton1);						
			}
			else
			{
				freeze(up3layoutfore1,up3headerLabel1,up3blankLabel1,up3buyButton1);	
			}
				
			LinearLayout up3layoutback2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_background);
			up3layoutback2.setVisibility(View.VISIBLE);
			LinearLayout up3layoutfore2 = (LinearLayout) dialog.findViewById(R.id.layout_tower2_foreground);
			TextView up3headerLabel2 = (TextView) dialog.findViewById(R.id.headerLabel2);
			TextView up3blankLabel2 = (TextView) dialog.findViewById(R.id.blankLabel2);
			Button up3buyButton2 = (Button) dialog.findViewById(R.id.buy_button2);
			
			if(upgradeLevel == 1)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost2() > gold)
				{
					freeze(up3layoutfore2,up3headerLabel2,up3blankLabel2,up3buyButton2);
				}			
				else 
				{
					unfreeze(up3layoutfore2,up3headerLabel2,up3blankLabel2,up3buyButton2);				
				}
			}
			else if (upgradeLevel > 1)
			{				
				sold(up3layoutfore2,up3headerLabel2,up3blankLabel2,up3buyButton2);					
			}
			else 
			{
				freeze(up3layoutfore2,up3headerLabel2,up3blankLabel2,up3buyButton2);				
			}
				
			LinearLayout up3layoutback3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_background);
			up3layoutback3.setVisibility(View.VISIBLE);
			LinearLayout up3layoutfore3 = (LinearLayout) dialog.findViewById(R.id.layout_tower3_foreground);
			TextView up3headerLabel3 = (TextView) dialog.findViewById(R.id.headerLabel3);
			TextView up3blankLabel3 = (TextView) dialog.findViewById(R.id.blankLabel3);
			Button up3buyButton3 = (Button) dialog.findViewById(R.id.buy_button3);

			if(upgradeLevel == 2)
			{
				if(mGLView.getmRenderer().getGameManager().getUpgradeTower3Cost3() > gold)
				{
					freeze(up3layoutfore3,up3headerLabel3,up3blankLabel3,up3buyButton3);					
				}								
				else 
				{
					unfreeze(up3layoutfore3,up3headerLabel3,up3blankLabel3,up3buyButton3);					
				}
			}
			else if(upgradeLevel > 2)
			{				
				sold(up3layoutfore3,up3headerLabel3,up3blankLabel3,up3buyButton3);					
			}
			else 
			{
				freeze(up3layoutfore3,up3headerLabel3,up3blankLabel3,up3buyButton3);				
			}				
			break;	
				
		default:
			break;
		}
	}

	@Override
	protected void onPause() 
	{		
		// The GL view is paused first and the sounds are released next. The progress save, when
		// requested, runs last, after rendering has stopped.
		super.onPause();
		Log.w("MainActivity", "onPause: ");
		if (mGLView != null) 
		{
			// The renderer and game manager are null-checked here, so a pause during early
			// creation skips releasing sounds and saving.
			mGLView.onPause();
			if(mGLView.getmRenderer() != null && mGLView.getmRenderer().getGameManager() != null)
			{
				if(mGLView.getmRenderer().getGameManager().sounds != null)
				{
					mGLView.getmRenderer().getGameManager().sounds.release();	
				}
				// Any failure in saveResults is printed and swallowed, so the pause always
				// continues to the wake lock release below.
				if(optSave)
				{
					try
					{
						saveResults(mGLView.getmRenderer().getGameManager(),
								mGLView.getmRenderer().getGameManager()
										.getDefenderManager());
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}	
				}				
			}			
		}	
		// Pairs with the acquire in onResume. The lock is released on every pause whether or not a
		// save happened.
		wakeLock.release();
		
	}

	@Override
	protected void onResume() 
	{		
		// The GL view resumes, the scene root is cleared, and the static Group colour values are
		// set back to 0. Sounds are released once more on resume as well.
		super.onResume();
		Log.w("MainActivity", "onResume: ");
		if (mGLView != null) 
		{
			mGLView.onResume();
			mGLView.getmRenderer().getRoot().clearAll();
			// Group's colour values are static and shared by the whole process, so they are reset
			// here and in onDestroy.
			Group.red = 0;
			Group.green = 0;
			Group.blue = 0;
			if(mGLView.getmRenderer().getGameManager().sounds != null)
			{
				mGLView.getmRenderer().getGameManager().sounds.release();	
			}
		}		
		// Keeps the screen from dimming while the activity is visible. It is released again in
		// onPause.
		wakeLock.acquire();
	}
	
	@Override
	public void onBackPressed() 
	{
		// super is not called, so the back key never finishes the activity. It only logs and
		// records a page view; leaving the game goes through quit, exit or close buttons.
		Log.w("MainActivity", "onBackPressed Called");
		tracker.trackPageView(trackingBackPressed + app_ver);
	}

	@Override
	protected void onDestroy() 
	{		
		// Clears the scene and the static colours, releases sounds and removes all game objects,
		// then strips drawable callbacks from the root view.
		super.onDestroy();
		if (mGLView != null) 
		{
			mGLView.getmRenderer().getRoot().clearAll();
			Group.red = 0;
			Group.green = 0;
			Group.blue = 0;

			if(mGLView.getmRenderer().getGameManager().sounds != null)
			{
				mGLView.getmRenderer().getGameManager().sounds.release();	
			}
			// Empties the game manager's object collections as the last step of GL-side cleanup.
			mGLView.getmRenderer().getGameManager().removeAll();
		}
		Log.w("MainActivity", "onDestroy: ");
		
		// The whole HUD tree under the root view is detached from its drawables and emptied by
		// unbindDrawables.
		unbindDrawables(findViewById(R.id.RootView));
		
		// A throwaway Dialog inflates each dialog layout in turn, so unbindDrawables can strip the
		// view tree built from it. The dialogs cached by showDialog are separate objects and are
		// not touched here.
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialog_difficulty);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_intro);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_menu);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_options);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tower);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tower_1);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tower_2);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tower_3);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_troops);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tuning);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_tutorial);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_gameover);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		dialog.setContentView(R.layout.dialog_winner);
		unbindDrawables(dialog.findViewById(R.id.layout_root));
		
		// The loading dialog is dismissed in case the doneLoading message never arrived.
		progressDialog.dismiss();
		System.gc();
		// Ends the whole process. Static state such as showIntro and Group's colour values starts
		// fresh on the next launch.
		System.exit(0);
	}
	
	/**
	 * Greys out a purchase slot and makes its button unclickable with a "locked" label. It is used
	 * when the slot cannot be afforded or its level has not been reached.
	 */
	public void freeze(LinearLayout layoutfore,	TextView headerLabel, TextView blankLabel, Button buyButton) 
	{
		layoutfore.setBackgroundColor(Color.DKGRAY);
		headerLabel.setBackgroundColor(Color.DKGRAY);
		blankLabel.setBackgroundColor(Color.DKGRAY);	
		buyButton.setText(R.string.locked);
		buyButton.setClickable(false);
	}

	/**
	 * Looks like freeze but labels the button "sold". It marks upgrade levels the picked tower
	 * already has.
	 */
	public void sold(LinearLayout layoutfore,
			TextView headerLabel, TextView blankLabel, Button buyButton) 
	{
		layoutfore.setBackgroundColor(Color.DKGRAY);
		headerLabel.setBackgroundColor(Color.DKGRAY);
		blankLabel.setBackgroundColor(Color.DKGRAY);	
		buyButton.setText(R.string.sold);
		buyButton.setClickable(false);
	}
		
	/**
	 * Paints the slot green and restores the "buy" label and clickability. Cached dialogs reuse
	 * their buttons, so a slot locked on one showing must be unlocked again when gold allows.
	 */
	public void unfreeze(LinearLayout layoutfore,
			TextView headerLabel, TextView blankLabel, Button buyButton) 
	{
		layoutfore.setBackgroundColor(Color.GREEN);
		headerLabel.setBackgroundColor(Color.GREEN);
		blankLabel.setBackgroundColor(Color.GREEN);	
		buyButton.setText(R.string.buy);
		buyButton.setClickable(true);
	}

	@SuppressWarnings("WeakerAccess")
	final Handler handler = new Handler()
	{				
		@SuppressWarnings("null")
		public void handleMessage(Message msg) 
		{
	          // Keys missing from the Bundle read as 0 or false, so a message without "health"
	          // would count as a defeat below.
	          health = msg.getData().getInt("health");
	          wave = msg.getData().getInt("wave");
	          timer = msg.getData().getInt("timer");
	          gold = msg.getData().getInt("gold");
	          boolean openBaseDialog = msg.getData().getBoolean("openBaseDialog");
	          boolean openTowerUpgradeDialog1 = msg.getData().getBoolean("openTowerUpgradeDialog1");
	          boolean openTowerUpgradeDialog2 = msg.getData().getBoolean("openTowerUpgradeDialog2");
	          boolean openTowerUpgradeDialog3 = msg.getData().getBoolean("openTowerUpgradeDialog3");
	          boolean openTowerDialog = msg.getData().getBoolean("openTowerDialog");
	          boolean openStatDialog = msg.getData().getBoolean("openStatDialog");
	          boolean levelComplete = msg.getData().getBoolean("levelComplete");
	          boolean waiting = msg.getData().getBoolean("waiting");
	          boolean doneLoading = msg.getData().getBoolean("doneLoading");
	          
	          // Closes the startup progress dialog once the game manager reports that loading has
	          // finished.
	          if(doneLoading){progressDialog.dismiss();}//close the progress dialog	          

	          // Health grows large and red only on a message where it dropped, and previousHealth
	          // is updated in both branches. With 20 then 18, the text turns red; if the next
	          // message also says 18, it goes back to white at 14 sp.
	          healthTextView.setText("" + health);
	          //Animated Text for Health
	          if(previousHealth > health)
	          {
				healthTextView.setTextColor(Color.RED);
				healthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				previousHealth = health;	        	  
	          }
	          else
	          {
				healthTextView.setTextColor(Color.WHITE);
				healthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				previousHealth = health;	        	  
	          }	 
	          
	          // While waiting between waves, the label switches to the countdown. Integer division
	          // turns milliseconds into whole seconds, so 4500 ms shows as "4".
	          if(waiting)
	          {
	        	  waveLabelView.setText(getResources().getText(R.string.attack_in).toString() + ":");
		          waveTextView.setText("" + timer/1000); // convert milliseconds to seconds
	          }
	          else
	          {
	        	  waveLabelView.setText(getResources().getText(R.string.wave).toString() + ":");
		          // During a wave, the text reads "<wave>/<total>", such as "3/30", using the game
		          // manager's current total.
		          waveTextView.setText(wave + "/" + mGLView.getmRenderer().getGameManager().getTotalWaves());	        	  
	          }
	          
	          // Gold works like health but in the other direction: an increase flashes yellow at
	          // 24 sp for one message, and any other change shows white at 14 sp.
	          goldTextView.setText("" + gold);	
	          //Animated Text for Gold
	          if(previousGold < gold)
	          {
	        	  goldTextView.setTextColor(Color.YELLOW);
	        	  goldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	        	  previousGold = gold;	        	  
	          }
	          else
	          {
	        	  goldTextView.setTextColor(Color.WHITE);
	        	  goldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	        	  previousGold = gold;	        	  
	          }
		       
          		          
		      // Defeat moves the camera to the overview position, stops and pauses the renderer,
		      // plays the defeat sound and swaps the HUD for the lose overlay. This runs on every
		      // message whose health is below 1.
		      if (health < 1) 
		      {
		        mGLView.getmRenderer().xCamera = -350.0f;
		        mGLView.getmRenderer().yCamera = -350.0f;
		        mGLView.getmRenderer().zCamera = 700.0f;		        
		        mGLView.getmRenderer().setStop(true);
		        mGLView.getmRenderer().setPause(true);
		        mGLView.getmRenderer().getGameManager().playDefeatSound();
		        lose_layout.setVisibility(android.view.View.VISIBLE);
		        hud_layout.setVisibility(android.view.View.GONE);

				// The lose text set in gameOver used the wave value from onCreate, so it is
				// rewritten here with the final wave.
				loseWaveLabelView.setText(getResources().getText(R.string.waves)
						.toString() + " : ");
				loseWaveTextView.setText(wave + " " + getResources().getText(R.string.of).toString() 
						+ " " + mGLView.getmRenderer().getGameManager().getTotalWaves());

		        tracker.trackPageView(trackingLose + app_ver);		        
		      }
		      
		      // Victory requires health above 0, so the defeat and victory branches can never both
		      // run for the same message.
		      if (levelComplete && health > 0) 
		      {
		        mGLView.getmRenderer().xCamera = -350.0f;
		        mGLView.getmRenderer().yCamera = -350.0f;
		        mGLView.getmRenderer().zCamera = 700.0f;
		        mGLView.getmRenderer().setStop(true);
		        mGLView.getmRenderer().setPause(true);
		        mGLView.getmRenderer().getGameManager().playVictorySound();
		        win_layout.setVisibility(android.view.View.VISIBLE);
		        hud_layout.setVisibility(android.view.View.GONE);	        
		        tracker.trackPageView(trackingWin + app_ver);   
		      }

	        // The tower and upgrade dialogs stop rendering when the game manager asks for them.
	        // Their own buttons clear the request flags and resume rendering.
	        if(openTowerDialog) 
	        {
	        	showDialog(1);
	        	mGLView.getmRenderer().setStop(true);//Stop rendering
	        }
	        	        
	        if(openTowerUpgradeDialog1) 
	        {
	        	showDialog(6);
	        	mGLView.getmRenderer().setStop(true);//Stop rendering
	        }
	        
	        if(openTowerUpgradeDialog2) 
	        {
	        	showDialog(7);
	        	mGLView.getmRenderer().setStop(true);//Stop rendering
	        }
	        
	        if(openTowerUpgradeDialog3) 
	        {
	        	showDialog(8);
	        	mGLView.getmRenderer().setStop(true);//Stop rendering
	        }
	        
	        // The troop dialog is opened without stopping rendering here; only the HUD buy troops
	        // button stops it.
	        if(openBaseDialog)
	        {
	        	showDialog(2);
	        }	
	        
            // The stats panel describes the picked object. A name starting with "wall" reads its
            // stats from the attached tower object, and a name starting with "defender" reads them
            // from the object itself. With any other name, the panel stays visible and keeps its
            // previous contents.
            if(openStatDialog)
            {
        		layout_stat_background.setVisibility(android.view.View.VISIBLE);
        		// getPickedObject() is dereferenced without a check, so a message with
        		// openStatDialog set assumes an object is picked.
        		String name = mGLView.getmRenderer().getGameManager().getPickedObject().getName();      		
        		if(name.startsWith("wall")) 
        		{    
                	if(mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject() != null) 
                	{        
                		String towerName = mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getName();
                		
                	// The icon is chosen by the tower name prefix "tower1_", "tower2_" or
                	// "tower3_". Any other prefix leaves the icon that was shown before.
                	if(towerName.startsWith("tower1_"))
                	{
                		statIcon.setBackgroundResource(R.drawable.lasertower);
                	}
                	else if(towerName.startsWith("tower2_"))
                	{
                		statIcon.setBackgroundResource(R.drawable.jammertower);
                	}
                	else if(towerName.startsWith("tower3_"))
                	{
                		statIcon.setBackgroundResource(R.drawable.flametower);
                	}

                	headerLabelView.setText("tower".toUpperCase());
                	try
                	{
                		// A NullPointerException from any of these getters, for example a missing
                		// projectile handler, is caught below and hides the panel instead of
                		// crashing.
                		impactLabelView.setText("F:" + mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getProjectileHandler().getImpact());
                		// Health is shown as a truncated int: 87.6 becomes 87, since
                		// Double.intValue drops the fraction.
                		defenseLabelView.setText(new StringBuilder().append(getResources().getText(R.string.defense).toString())
            				    .append(Double.valueOf(mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getHealth()).intValue())
            				    .toString());
                		rangeLabelView.setText("R:" + mGLView.getmRenderer().getGameManager().getPickedObject().getCoTowerDefenseObject().getProjectileHandler().getMaxRange());
                	}
					catch (NullPointerException ex)
					{
						layout_stat_background.setVisibility(android.view.View.GONE);
					}                    
                	}
                	else 
                	{
                		// A wall with no tower attached has no stats to show, so the panel is
                		// hidden.
                		layout_stat_background.setVisibility(android.view.View.GONE);
                	}
            	}
        		else if(name.startsWith("defender"))
        		{
        			// The defender icon is chosen by the prefix "defender1_", "defender2_" or
        			// "defender3_".
        			if(name.startsWith("defender1_"))
        			{
        				statIcon.setBackgroundResource(R.drawable.defender1);
        			}
        			else if(name.startsWith("defender2_"))
        			{
        				statIcon.setBackgroundResource(R.drawable.defender2);        				
        			}
        			else if(name.startsWith("defender3_"))
        			{
        				statIcon.setBackgroundResource(R.drawable.defender3);        				
        			}

        			try
                	{
        				headerLabelView.setText("defender".toUpperCase());
        				// Defender stats come straight from the picked object's projectile handler
        				// and health. A null part hides the panel, as in the tower branch.
        				impactLabelView.setText("F:" + mGLView.getmRenderer().getGameManager().getPickedObject().getProjectileHandler().getImpact());
        				defenseLabelView.setText(new StringBuilder().append(getResources().getText(R.string.defense).toString())
    	    				.append(Double.valueOf(mGLView.getmRenderer().getGameManager().getPickedObject().getHealth()).intValue())
    	    				.toString());
        				rangeLabelView.setText("R:" + mGLView.getmRenderer().getGameManager().getPickedObject().getProjectileHandler().getMaxRange());        				
                	}
					catch (NullPointerException ex)
					{
						layout_stat_background.setVisibility(android.view.View.GONE);
					}                    
					
        		}
        	}
        	else 
        	{
        		layout_stat_background.setVisibility(android.view.View.GONE);
        	}
	      }
	};

	/**
	 * State for scaleTransistion: count numbers the calls, scale is the current value, and the two
	 * flags give the direction.
	 */
	int count = 0;
	int scale = 0;
	boolean scaleUp = true;
	boolean scaleDown = false;
	/**
	 * Every call increments count, and only every 100th call changes scale, by one step. scale
	 * starts at 0 and reaches 20 after 20 steps (2000 calls). The next step, at call 2100, clears
	 * scaleUp, and scale then stays put unless scaleDown is true. When scaleDown is true, scale
	 * falls one step at a time to 14.
	 */
	public int scaleTransistion()
	{
		final int scaleMax = 20;
		final int scaleMin = 14;
		count++;
		if(count == 100)
		{
			if(scaleUp)
			{					
				if(scale < scaleMax)
				{
					scale++;						
				}					
				else 
				{					
					scale = scaleMax;
					scaleUp = false;
				}					
			}
			else if(scaleDown)
			{
				if(scale > scaleMin)
				{
					scale--;						
				}					
				else 
				{					
					scale = scaleMin;
					scaleDown = false;
				}					
			}				
			// Resetting count restarts the 100-call interval between steps.
			count=0;
		}
		// Returns the current scale on every call, whether or not it changed.
		return scale;		
	}
	

	/**
	 * Writes the current game to "fld_progress.xml" in private storage, replacing any earlier
	 * file. Nothing is written after a defeat or a completed level, so an older save stays as it
	 * was.
	 */
	public String saveResults(GameManagerVO gameManagerVO, ArrayList<TowerDefenseObject> defenderManager) throws Exception 
	{
		String filePath = "";
		int health = gameManagerVO.getBaseHealth();
		// The number of live attackers decides whether the wave counters are stepped back below.
		int attackers = mGLView.getmRenderer().getGameManager().getAttackerManager().size();
		boolean levelComplete = mGLView.getmRenderer().getGameManager().isLevelComplete();

		if (health > 0 && !levelComplete) 
		{
			int gold = gameManagerVO.getGold();
			int wave = gameManagerVO.getAttackWave();
			int waveCounter = gameManagerVO.getWaveCounter();
			int altWave = gameManagerVO.getAltwave();
			int attackQuad = gameManagerVO.quadrant;
			boolean incQuad = gameManagerVO.incQuad;

			// If attackers are still on the field, wave, waveCounter and altWave are all saved one
			// lower, so the save points to the wave before the one being fought: wave 5 is stored
			// as 4.
			if(attackers != 0)
			{
				wave--;
				waveCounter--;
				altWave--;
			}
			// With the field clear and incQuad set, the quadrant is saved one higher, and incQuad
			// is cleared on the live game manager as well, not just in the saved copy.
			if (attackers == 0 && incQuad) 
			{
				attackQuad++;
				gameManagerVO.incQuad = false;
			}
			int levelMap = gameManagerVO.getLevelMap();
			double difficulty = gameManagerVO.getDifficulty();			

			String fileName = "fld_progress.xml";
			// MODE_PRIVATE replaces an existing file of the same name. If writing fails, the
			// exception propagates, and onPause catches it.
			FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			StringBuffer sb = new StringBuffer();
			sb.append("<saved>");
			sb.append("<health>");
			sb.append(health);
			sb.append("</health>");
			sb.append("<gold>");
			sb.append(gold);
			sb.append("</gold>");
			sb.append("<wave>");
			sb.append(wave);
			sb.append("</wave>");
			sb.append("<waveCounter>");
			sb.append(waveCounter);
			sb.append("</waveCounter>");
			sb.append("<altWave>");
			sb.append(altWave);
			sb.append("</altWave>");
			sb.append("<attackQuad>");
			sb.append(attackQuad);
			sb.append("</attackQuad>");
			sb.append("<levelMap>");
			sb.append(levelMap);
			sb.append("</levelMap>");
			sb.append("<difficulty>");
			sb.append(difficulty);
			sb.append("</difficulty>");
			sb.append("<defenders>");
			// Each object in the list becomes a <defender> element holding its name, health and
			// x/y/z location.
			for (TowerDefenseObject towerDefenseObject : defenderManager) 
			{
				sb.append("<defender>");
				sb.append("<name>");
				sb.append(towerDefenseObject.getName());
				sb.append("</name>");
				sb.append("<defenderHealth>");
				sb.append(towerDefenseObject.getHealth());
				sb.append("</defenderHealth>");
				sb.append("<locationX>");
				sb.append(towerDefenseObject.getLocation().getX());
				sb.append("</locationX>");
				sb.append("<locationY>");
				sb.append(towerDefenseObject.getLocation().getY());
				sb.append("</locationY>");
				sb.append("<locationZ>");
				sb.append(towerDefenseObject.getLocation().getZ());
				sb.append("</locationZ>");
				// Entries whose name starts with "tower" also record the attached tower object's
				// name and location, plus the upgrade level. getCoTowerDefenseObject() is assumed
				// to be non-null for them.
				if (towerDefenseObject.getName().startsWith("tower")) 
				{					
					sb.append("<coTowerName>");
					sb.append(towerDefenseObject.getCoTowerDefenseObject().getName());
					sb.append("</coTowerName>");
					sb.append("<coTowerLocationX>");
					sb.append(towerDefenseObject.getCoTowerDefenseObject()
							.getLocation().getX());
					sb.append("</coTowerLocationX>");
					sb.append("<coTowerLocationY>");
					sb.append(towerDefenseObject.getCoTowerDefenseObject()
							.getLocation().getY());
					sb.append("</coTowerLocationY>");
					sb.append("<coTowerLocationZ>");
					sb.append(towerDefenseObject.getCoTowerDefenseObject()
							.getLocation().getZ());
					sb.append("</coTowerLocationZ>");
					sb.append("<upgrade>");
					sb.append(towerDefenseObject.getUpgradeLevel());
					sb.append("</upgrade>");					
				}
				sb.append("</defender>");
			}
			sb.append("</defenders>");
			sb.append("</saved>");
			// The whole document is built in memory and written in one call, using the platform
			// default charset for getBytes.
			fos.write(sb.toString().getBytes());
			fos.close();
		}
		return filePath;
	}

	/**
	 * Parses every file in the app's private directory, not just the progress file. Each file gets
	 * its own DataHandler, and all of them write into the same game manager, so a file parsed
	 * later overwrites the values of one parsed earlier.
	 */
	public void parseResults(GameManagerVO gameManagerPTE) 
	{
		for (int i = 0; i < fileList().length; i++) 
		{
			try 
			{
				// fileList() is re-read on every iteration and for every index. A failure on one
				// file is printed and the loop moves on to the next.
				FileInputStream fis = openFileInput(fileList()[i]);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				try
				{
					// External general and parameter entities are turned off where the parser
					// supports it. A parser that rejects these features still parses, just without
					// the restriction.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (Exception ignored)
				{
					// Parser does not support these features
				}
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// DataHandler receives the target game manager before parsing, so SAX events can
				// write parsed values straight into it.
				DataHandler dataHandler = new DataHandler();
				dataHandler.setData(gameManagerPTE);
				xr.setContentHandler(dataHandler);
				// The stream is closed whether or not the parse succeeds.
				try
				{
					xr.parse(new InputSource(fis));
				}
				finally
				{
					fis.close();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Recursively detaches each view's background drawable from its view. Once all children of a
     * ViewGroup are handled, the group is emptied with removeAllViews; children must be visited
     * first, because they are no longer reachable afterwards.
     */
    private void unbindDrawables(View view) 
    {
        if (view.getBackground() != null) 
        {
            // Clearing the drawable callback breaks the link from the drawable back to its view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) 
        {
            // The loop reads getChildCount() on every pass. This is safe because children are only
            // removed after the loop ends.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

	
	/**
	 * A Runnable that keeps a reference to a frame animation and starts it when run. This lets the
	 * start be posted to run later instead of happening inline.
	 */
	class Starter implements Runnable {
	    AnimationDrawable frameAnimation;

	    public Starter(AnimationDrawable frameAnimation) {
	        this.frameAnimation = frameAnimation;
	    }

	    /**
	     * Starts the stored AnimationDrawable, which begins cycling through its frames.
	     */
	    public void run() {
	        // start the animation
	        frameAnimation.start();
	    }
	}
	
}
