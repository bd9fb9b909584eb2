/*
 * Runs the pet's main screen: one fixed background, seventeen frame-by-frame pet animations with
 * attached sound effects, and nine button sprites, all registered with one SurfaceRenderer that
 * the constructor starts. A touch on a body region or an action button stops every animation and
 * sound through stopAnimation, starts one animation and stores its code in mStatus. mHash maps
 * that code back to the animation's frame-path pattern when the photo button builds the file name
 * of the frame on screen. runIdleAction picks a random idle animation and, after any click, posts
 * to adHandler so an interstitial may be shown. surfaceCreated makes a new GameBackGroundThread
 * each time, and the touch handlers and surfaceDestroyed use it, so they expect a surface to exist
 * first.
 */
package org.torvovio.cutecat.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import java.util.Random;

import org.torvovio.cutecat.ApplicationBitmap;
import org.torvovio.cutecat.CandroidSurfaceView;
import org.torvovio.cutecat.Constants;
import org.torvovio.cutecat.background.Background;
import org.torvovio.cutecat.background.FixedBackground;
import org.torvovio.cutecat.background.MultibleBackground;
import org.torvovio.cutecat.game.GameActivity;
import org.torvovio.cutecat.renderable.FileAnimation;
import org.torvovio.cutecat.renderable.Sprite;
import org.torvovio.cutecat.renderer.SurfaceRenderer;
import org.torvovio.cutecat.sound.SFXManager;
import org.torvovio.cutecat.texture.Texture;
import org.torvovio.cutecat.texture.TextureAtlas;
import org.torvovio.cutecat.texture.TextureManager;

/**
 * Extends CandroidSurfaceView and overrides its touch and surface callbacks; each override calls
 * through to the base class.
 */
public class MySurfaceView extends CandroidSurfaceView {
	/**
	 * Maps each mStatus code from 0 to 15 to the String.format pattern of that animation's frame
	 * files; initMap gives every code in that range an entry.
	 */
	public SparseArray<String> mHash = new SparseArray<String>();
	/**
	 * Starts true, so the constructor plays the prologue once and then clears it. onTouchDown runs
	 * its full set of hit tests only while this is true; otherwise it answers only the photo
	 * button.
	 */
	public boolean isFirstComing = true;
	private Sprite btnPhoto_spt;
	private Texture btnPhoto;
	private Sprite btnMore_spt;
	private Texture btnMore;
	private Sprite btnGame_spt;
	private Texture btnGame;
	private Sprite btnActionTip_spt;
	private Texture btnActiontip;
	private Sprite btnAction5_spt;
	private Texture btnAction5;
	private Sprite btnAction4_spt;
	private Texture btnAction4;
	private Sprite btnAction3_spt;
	private Texture btnAction3;
	private Sprite btnAction2_spt;
	private Texture btnAction2;
	private Sprite btnAction1_spt;
	private Texture btnAction1;

	/**
	 * Each count sizes its texture array and bounds the loop that loads frames, so it must match
	 * the number of frame files. For example, 99 loads action1_000.png through action1_098.png. It
	 * must be declared before the array it sizes.
	 */
	int IMG_ACTION1 = 99;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	FileAnimation petAni_action1;

	int IMG_ACTION2 = 83;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	FileAnimation petAni_action2;

	int IMG_ACTION3 = 91;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	FileAnimation petAni_action3;

	int IMG_ACTION4 = 203;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	FileAnimation petAni_action4;

	int IMG_ACTION5 = 191;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	FileAnimation petAni_action5;

	int IMG_IDLE1 = 53;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	FileAnimation petAni_idle1;

	int IMG_IDLE2 = 56;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	FileAnimation petAni_idle2;

	int IMG_IDLE3 = 20;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	FileAnimation petAni_idle3;

	int IMG_PROLOGUE = 51;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	FileAnimation petAni_prologue;

	int IMG_LEFT = 28;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	FileAnimation petAni_left;

	int IMG_RIGHT = 28;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	FileAnimation petAni_right;

	int IMG_LAUGH = 27;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	FileAnimation petAni_laugh;

	int IMG_HEAD = 31;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	FileAnimation petAni_head;

	int IMG_TURNL = 31;
	Texture[] petTexture_turnl = new Texture[IMG_TURNL];
	FileAnimation petAni_turnl;

	int IMG_TURNR = 31;
	Texture[] petTexture_turnr = new Texture[IMG_TURNR];
	FileAnimation petAni_turnr;

	/**
	 * A single frame, loaded from one unnumbered file rather than from a pattern.
	 */
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	public FileAnimation petAni_listen;

	int IMG_SPEAK = 11;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	public FileAnimation petAni_speak;

	/**
	 * Set by clickOneButton and cleared by runIdleAction, so several clicks between two idle
	 * starts post only one ad check.
	 */
	boolean isclicked = false;
	private Random generator = new Random();

	/**
	 * The hosting activity; the constructor casts the given Context to MainActivity, so any other
	 * Context fails with ClassCastException.
	 */
	MainActivity mcontext;
	public DisplayMetrics dismetric;
	private SurfaceRenderer spriteRenderer;

	private Texture blueBackground;

	/**
	 * Application object cast from getApplicationContext; it holds the touch-button count that
	 * clickOneButton updates and adHandler reads.
	 */
	ApplicationBitmap applicationBitmap;

	FixedBackground bluescreen;
	MultibleBackground allinone;
	/**
	 * Maps a touch point to a body-region code from 1 to 4, which onTouchDown tests.
	 */
	private PointingStick ps;

	private SFXManager sfx;

	public MySurfaceView(Context context, DisplayMetrics dm) {
		super(context, dm);
		mcontext = (MainActivity) context;
		dismetric = dm;
		spriteRenderer = new SurfaceRenderer();

		// Only the background and button textures go through this atlas and TextureManager.load;
		// the animation frames are created as separate Texture objects in loadAnimation.
		TextureAtlas atlas = new TextureAtlas();

		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(blueBackground);

		
		btnAction1= new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);
		
		btnAction2= new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);
		

		btnAction3= new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);
		

		btnAction4= new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);
		

		btnAction5= new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);
		

		btnActiontip= new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);
		

		btnGame= new Texture("drawable/game.png");
		atlas.addTexture(btnGame);	
		
	
		btnPhoto= new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);	
		

		btnMore= new Texture("drawable/more.png");
		atlas.addTexture(btnMore);	

		TextureManager.load(context, atlas);

		// loadSound must run before loadAnimation, because each animation copies the sfx reference
		// when it is built; in the reverse order they would all hold null.
		loadSound();
		loadAnimation();
		
		// Fails with ClassCastException unless the application class is ApplicationBitmap.
		applicationBitmap = (ApplicationBitmap) mcontext.getApplicationContext();

		bluescreen = new FixedBackground(blueBackground, dismetric);

		ps = new PointingStick(dismetric);
		// MultibleBackground takes an array of layers; here it holds only the fixed background.
		Background[] myBGs = { bluescreen };
		allinone = new MultibleBackground(myBGs);
		rDialog = new RateDialog(mcontext);
		
		// Registers all seventeen animations with the renderer. Each one was stopped in
		// loadAnimation, so none plays until its start() is called.
		spriteRenderer.addRenderable(petAni_action1);		
		spriteRenderer.addRenderable(petAni_action2);		
		spriteRenderer.addRenderable(petAni_action3);		
		spriteRenderer.addRenderable(petAni_action4);		
		spriteRenderer.addRenderable(petAni_action5);		

		spriteRenderer.addRenderable(petAni_idle1);		
		spriteRenderer.addRenderable(petAni_idle2);		
		spriteRenderer.addRenderable(petAni_idle3);		

		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);				
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_turnr);
		spriteRenderer.addRenderable(petAni_turnl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		
		
		// addButton needs dismetric and spriteRenderer from above, and initMap fills the mHash
		// that the photo button reads.
		addButton();
		initMap();
		
		spriteRenderer.setBackground(allinone);
		// Hands the fully populated renderer to the base class and starts it, so the renderables
		// and the background must be in place before this call.
		setRendererAndStart(spriteRenderer);
		
		
		// The field initializer makes isFirstComing true here every time, so every new view plays
		// the prologue and sets mStatus to 12, the prologue entry in mHash.
		if(isFirstComing)
		{
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = 12;
		}			
		
		// 0: show an interstitial after enough button touches, 1: show the banner again
		adHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The Handler is bound to the Looper of the thread that runs the constructor, and
				// messages are handled there. Message 0 returns true, marking it handled, and
				// shows an interstitial only when the touch count is at least 2 and the activity
				// allows it; a count of 1 does nothing.
				if (msg.what == 0) {
					if(applicationBitmap.getTouchButtonCount() >=2&& mcontext.isCanShow())
					{
						Log.e("AAA", "mcontext.showInterstitialAds():"+applicationBitmap.getTouchButtonCount());
						mcontext.showInterstitialAds();						
					}
					
					return true;
				}
				else if(msg.what ==1 )
				{
					// Message 1 shows the banner again, then falls through to return false, so the
					// Handler's own handleMessage is also called.
					setAds(true);			
				}
				return false;
			}

		});
	}
	
	/**
	 * Marks that a button was pressed, so the next runIdleAction posts an ad check. The log shows
	 * the count as read before setTouchButtonCount is called. Every handled touch calls this
	 * except the game button.
	 */
	public void clickOneButton()
	{
		isclicked = true;
		Log.e("AAA", "applicationBitmap.getTouchButtonCount():"+applicationBitmap.getTouchButtonCount());
		applicationBitmap.setTouchButtonCount();
		
	}
	
	// frame file patterns keyed by mStatus
	private void initMap()
	{
		// The paths repeat the ones loadAnimation uses, so moving a frame folder means changing
		// both places. For example, code 3 is set together with petAni_head and maps to the
		// touchhead pattern.
		mHash.put(13, "animation/speak/speak_%03d.png");
		mHash.put(12, "animation/prologue/prologue_%03d.png");
		mHash.put(1, "animation/turnr/turnright_%03d.png");
		mHash.put(2, "animation/turnl/turnleft_%03d.png");
		mHash.put(3, "animation/head/touchhead_%03d.png");
		mHash.put(4, "animation/belly/touchbelly_%03d.png");
		mHash.put(5, "animation/feet/touchfeet1_%03d.png");
		mHash.put(6, "animation/feet2/touchfeet2_%03d.png");
		mHash.put(7, "animation/action1/action1_%03d.png");
		mHash.put(8, "animation/action2/action2_%03d.png");
		mHash.put(9, "animation/action3/action3_%03d.png");
		mHash.put(10, "animation/action4/action4_%03d.png");
		mHash.put(11, "animation/action5/action5_%03d.png");
		mHash.put(0, "animation/idle1/idle1_%03d.png");
		mHash.put(14, "animation/idle2/idle2_%03d.png");
		mHash.put(15, "animation/idle3/idle3_%03d.png");
	}


	/**
	 * Registers each sound under a name. The soundlist values in loadAnimation and the calls in
	 * stopAnimation refer to these names, so a renamed key must change in all three places.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);

		sfx.addSound("PROLOGUE", "sounds/prologue.mp3") ;
		sfx.addSound("LEFT", "sounds/leftfoot.mp3") ;
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3") ;
		sfx.addSound("HEAD", "sounds/head.mp3") ;
		sfx.addSound("LAUGH", "sounds/laugh.mp3") ;
		sfx.addSound("TURN", "sounds/turn.mp3") ;

		sfx.addSound("ACTION1", "sounds/action1.mp3") ;
		sfx.addSound("ACTION2", "sounds/action2.mp3") ;
		sfx.addSound("ACTION3", "sounds/action3.mp3") ;

		// Action4 and action5 each carry several named sounds whose numeric suffixes are
		// zero-padded.
		sfx.addSound("ACTION4_5", "sounds/action4_5.mp3") ;
		sfx.addSound("ACTION4_077", "sounds/action4_077.mp3") ;
		sfx.addSound("ACTION4_129", "sounds/action4_129.mp3") ;
		sfx.addSound("ACTION4_167", "sounds/action4_167.mp3") ;
		sfx.addSound("ACTION4_201", "sounds/action4_201.mp3") ;

		sfx.addSound("ACTION5_06", "sounds/action5_06.mp3") ;
		sfx.addSound("ACTION5_075", "sounds/action5_075.mp3") ;
		sfx.addSound("ACTION5_154", "sounds/action5_154.mp3") ;

	}
			
	/**
	 * For each animation, builds one Texture per frame from a %03d pattern and wraps the frames in
	 * a FileAnimation sized to the full screen, with this view passed last. The animation is
	 * stopped at once, and the touch, action and prologue animations also get the shared
	 * SFXManager and their soundlist entries.
	 */
	private void loadAnimation() {
		//petAni_action1
		for(int i=0; i<IMG_ACTION1; i++){
			petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.png", i));
		}
		// The fifth argument is 70 here and for every animation except listen and speak, which use
		// 80.
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		petAni_action1.soundlist.put("1", "ACTION1");	
		
		//petAni_action2		
		for(int i=0; i<IMG_ACTION2; i++){
			petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.png", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("1", "ACTION2");	

		//petAni_action3		
		for(int i=0; i<IMG_ACTION3; i++){
			petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.png", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		//petAni_action4
		for(int i=0; i<IMG_ACTION4; i++){
			petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.png", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		// The soundlist keys are unpadded decimal strings, while the sound names keep their
		// padding; key "77" pairs with ACTION4_077.
		petAni_action4.soundlist.put("5", "ACTION4_5");	
		petAni_action4.soundlist.put("77", "ACTION4_077");	
		petAni_action4.soundlist.put("129", "ACTION4_129");	
		petAni_action4.soundlist.put("167", "ACTION4_167");	
		petAni_action4.soundlist.put("201", "ACTION4_201");		

		//petAni_action5
		for(int i=0; i<IMG_ACTION5; i++){
			petTexture_action5[i] = new Texture(String.format("animation/action5/action5_%03d.png", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("6", "ACTION5_06");	
		petAni_action5.soundlist.put("75", "ACTION5_075");	
		petAni_action5.soundlist.put("154", "ACTION5_154");
		
		//petAni_idle1
		for(int i=0; i<IMG_IDLE1; i++){
			petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.png", i));
		}
		// The three idle animations get no sfx and no soundlist entries.
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle1.stop();

		//petAni_idle2
		for(int i=0; i<IMG_IDLE2; i++){
			petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.png", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle2.stop();

		//petAni_idle3
		for(int i=0; i<IMG_IDLE3; i++){
			petTexture_idle3[i] = new Texture(String.format("animation/idle3/idle3_%03d.png", i));
		}
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_idle3.stop();

		//petAni_prologue
		for(int i=0; i<IMG_PROLOGUE; i++){
			petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.png", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");

		//petAni_left
		for(int i=0; i<IMG_LEFT; i++){
			// The left-foot animation reads the feet folder and the right-foot one reads feet2,
			// matching mHash codes 5 and 6.
			petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.png", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("2", "LEFT");

		//petAni_right
		for(int i=0; i<IMG_RIGHT; i++){
			petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.png", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("2", "RIGHT");

		//petAni_head
		for(int i=0; i<IMG_HEAD; i++){
			petTexture_head[i] = new Texture(String.format("animation/head/touchhead_%03d.png", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("2", "HEAD");

		//petAni_laugh
		for(int i=0; i<IMG_LAUGH; i++){
			// petAni_laugh reads the belly frames, which matches mStatus 4 in mHash.
			petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.png", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");

		//petAni_turnl
		for(int i=0; i<IMG_TURNL; i++){
			petTexture_turnl[i] = new Texture(String.format("animation/turnl/turnleft_%03d.png", i));
		}
		petAni_turnl = new FileAnimation(mcontext, petTexture_turnl, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_turnl.stop();
		petAni_turnl.sfx = sfx;
		// Both turn animations share the TURN sound, so stopping it silences either one.
		petAni_turnl.soundlist.put("2", "TURN");

		//petAni_turnr
		for(int i=0; i<IMG_TURNR; i++){
			petTexture_turnr[i] = new Texture(String.format("animation/turnr/turnright_%03d.png", i));
		}
		petAni_turnr = new FileAnimation(mcontext, petTexture_turnr, dismetric.widthPixels, dismetric.heightPixels, 70, this);
		petAni_turnr.stop();
		petAni_turnr.sfx = sfx;
		petAni_turnr.soundlist.put("2", "TURN");

		//petAni_listen
		petTexture_listen[0] = new Texture("animation/listen/listen.png");
		// Listen has one frame. Together with speak it is the only animation set to repeat, and
		// both are public, unlike the others.
		petAni_listen = new FileAnimation(mcontext, petTexture_listen, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		petAni_listen.setRepeat();

		//petAni_speak
		for(int i=0; i<IMG_SPEAK; i++){
			petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.png", i));
		}
		petAni_speak = new FileAnimation(mcontext, petTexture_speak, dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
		
	}
	
	/**
	 * Stops all seventeen animations and all seventeen sound names registered in loadSound, so the
	 * next start begins with nothing else playing. Any sound added in loadSound needs a matching
	 * stop here.
	 */
	public void stopAnimation(){
		//action1
		petAni_action1.stop();
		sfx.stop("ACTION1");
		
		petAni_action2.stop();
		sfx.stop("ACTION2");

		petAni_action3.stop();
		sfx.stop("ACTION3");	

		petAni_action4.stop();
		sfx.stop("ACTION4_5");
		sfx.stop("ACTION4_077");
		sfx.stop("ACTION4_129");
		sfx.stop("ACTION4_167");
		sfx.stop("ACTION4_201");

		petAni_action5.stop();
		sfx.stop("ACTION5_06");
		sfx.stop("ACTION5_075");
		sfx.stop("ACTION5_154");

		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");

		petAni_left.stop();
		sfx.stop("LEFT");

		petAni_right.stop();
		sfx.stop("RIGHT");

		petAni_head.stop();
		sfx.stop("HEAD");

		petAni_laugh.stop();
		sfx.stop("LAUGH");

		petAni_listen.stop();
		petAni_speak.stop();

		petAni_turnl.stop();
		petAni_turnr.stop();
		sfx.stop("TURN");
		
	}
	
	
	
	
	 /**
	  * Places the nine button sprites in a left column and a right column, using one of three
	  * layouts chosen by GameUtil.bitmpScaleY: below 1, exactly 1, or above 1.
	  */
	 private void addButton()
	    {
	    	// Offsets are design values multiplied by the GameUtil scale factors, and the action
	    	// rows count up from the bottom. For example, with heightPixels 800 and bitmpScaleY
	    	// 0.75, action1 sits at y = 800 - 225 = 575.
	    	if((GameUtil.bitmpScaleY-1)<0)
	    	{
	    		btnAction1_spt = new Sprite(btnAction1, (int)(5*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		// Both axes scale by bitmpScaleX times scale_float, so every button keeps its
	    		// aspect ratio whatever bitmpScaleY is.
	    		btnAction1_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction1_spt);
	            
	    		btnAction2_spt = new Sprite(btnAction2, (int)(5*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-215*(GameUtil.bitmpScaleY)));	             
	    		btnAction2_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction2_spt);
	            
	    		btnAction3_spt = new Sprite(btnAction3, (int)(5*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-130*(GameUtil.bitmpScaleY)));	             
	    		btnAction3_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction3_spt);
	            
	    		// The right column is measured back from widthPixels. For example, width 480 and
	    		// bitmpScaleX 0.75 give x = 480 - 67.5 = 412.5, which the int cast cuts to 412.
	    		btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels-90*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		btnAction4_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction4_spt);
	            
	    		btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels-90*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-215*(GameUtil.bitmpScaleY)));	             
	    		btnAction5_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction5_spt);
	            
	    		btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels-90*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-130*(GameUtil.bitmpScaleY)));	             
	    		btnActionTip_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnActionTip_spt);	            

	    		// Game and more sit at the top right and photo at the top left, measured down from
	    		// y = 0.
	    		btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels-90*(GameUtil.bitmpScaleX)), (int)(5*GameUtil.bitmpScaleY));	             
	    		btnGame_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnGame_spt);
	            
	    		btnPhoto_spt = new Sprite(btnPhoto, (int)(5*GameUtil.bitmpScaleX), (int)(5*GameUtil.bitmpScaleY));	             
	    		btnPhoto_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnPhoto_spt);	   
	            
	    		btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels-90*(GameUtil.bitmpScaleX)), (int)(90*GameUtil.bitmpScaleY));	             
	    		btnMore_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnMore_spt);

	    	}
	    	else if(((GameUtil.bitmpScaleY-1)<=0))
	    	{	    		

	    		// Reached only when bitmpScaleY is exactly 1, because values below 1 took the
	    		// first branch. The offsets here therefore act unscaled; action2 lands at
	    		// heightPixels - 230.
	    		btnAction1_spt = new Sprite(btnAction1, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		btnAction1_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction1_spt);
	            
	    		btnAction2_spt = new Sprite(btnAction2, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-230*(GameUtil.bitmpScaleY)));	             
	    		btnAction2_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction2_spt);
	            
	    		btnAction3_spt = new Sprite(btnAction3, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-160*(GameUtil.bitmpScaleY)));	             
	    		btnAction3_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction3_spt);
	            
	    		btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels-85*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		btnAction4_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction4_spt);
	            
	    		btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels-85*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-230*(GameUtil.bitmpScaleY)));	             
	    		btnAction5_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction5_spt);
	            
	    		btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels-85*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-160*(GameUtil.bitmpScaleY)));	             
	    		btnActionTip_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnActionTip_spt);	            

	    		btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels-85*(GameUtil.bitmpScaleX)), (int)(10*GameUtil.bitmpScaleY));	             
	    		btnGame_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnGame_spt);
	            
	    		btnPhoto_spt = new Sprite(btnPhoto, (int)(10*GameUtil.bitmpScaleX), (int)(15*GameUtil.bitmpScaleY));	             
	    		btnPhoto_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnPhoto_spt);	  
	            
	    		btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels-85*(GameUtil.bitmpScaleX)), (int)(100*GameUtil.bitmpScaleY));	             
	    		btnMore_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnMore_spt);

	    	}
	    	else
	    	{
	    		// For bitmpScaleY above 1, the right column uses 70 instead of 85 or 90. For
	    		// example, width 1080 and bitmpScaleX 1.5 give x = 1080 - 105 = 975.
	    		btnAction1_spt = new Sprite(btnAction1, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		btnAction1_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction1_spt);
	            
	    		btnAction2_spt = new Sprite(btnAction2, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-230*(GameUtil.bitmpScaleY)));	             
	    		btnAction2_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction2_spt);
	            
	    		btnAction3_spt = new Sprite(btnAction3, (int)(10*GameUtil.bitmpScaleX), (int)(dismetric.heightPixels-160*(GameUtil.bitmpScaleY)));	             
	    		btnAction3_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction3_spt);
	            
	    		btnAction4_spt = new Sprite(btnAction4, (int)(dismetric.widthPixels-70*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-300*(GameUtil.bitmpScaleY)));	             
	    		btnAction4_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction4_spt);
	            
	    		btnAction5_spt = new Sprite(btnAction5, (int)(dismetric.widthPixels-70*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-230*(GameUtil.bitmpScaleY)));	             
	    		btnAction5_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnAction5_spt);
	            
	    		btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels-70*(GameUtil.bitmpScaleX)), (int)(dismetric.heightPixels-160*(GameUtil.bitmpScaleY)));	             
	    		btnActionTip_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnActionTip_spt);	            

	    		btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels-70*(GameUtil.bitmpScaleX)), (int)(15*GameUtil.bitmpScaleY));	             
	    		btnGame_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnGame_spt);
	            
	    		btnPhoto_spt = new Sprite(btnPhoto, (int)(10*GameUtil.bitmpScaleX), (int)(15*GameUtil.bitmpScaleY));	             
	    		btnPhoto_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnPhoto_spt);	  
	            
	    		btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels-70*(GameUtil.bitmpScaleX)), (int)(95*GameUtil.bitmpScaleY));	             
	    		btnMore_spt.scale(GameUtil.bitmpScaleX*GameUtil.scale_float, GameUtil.bitmpScaleX*GameUtil.scale_float);
	            spriteRenderer.addRenderable(btnMore_spt);
	    	}
	    }
	/**
	 * Hit-tests one touch in a fixed order, acts on the first match only, and always passes the
	 * touch on to the base class. When isFirstComing is true, the photo button is tested first,
	 * then PointingStick regions 1 to 4, then the action, game, tip and more buttons. A point
	 * inside both a body region and a button therefore triggers the region.
	 */
	@Override
	public void onTouchDown(int x, int y, int pressure) {
		
		if(!isFirstComing)
		{

			// Photo: counts the click, flags the background thread and stops recording, then opens
			// PopActivity with the path of the frame now shown; no animation is stopped.
			if (btnPhoto_spt.pointOnSprite(x, y)) {				
				
				clickOneButton();
				gThread.setStopFlag();
				
				mcontext.stopRecord();
				
				// Finds the mHash pattern for mStatus and formats it with the static
				// FileAnimation.mCurrent; mStatus 3 with mCurrent 7 gives
				// animation/head/touchhead_007.png. If mStatus is outside 0 to 15, nothing matches
				// and fileName keeps its last value, which is null on first use.
				for(int i=0;i<16;i++)
				{
					if(i == mStatus)
					{
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				
				Intent pIntent = new Intent(mcontext,PopActivity.class);
				pIntent.putExtra("bmpValue",fileName);
				mcontext.startActivity(pIntent);
			}
		}
		else
		{
			if (btnPhoto_spt.pointOnSprite(x, y)) {				
				
				clickOneButton();
				gThread.setStopFlag();
				
				mcontext.stopRecord();
				
				for(int i=0;i<16;i++)
				{
					if(i == mStatus)
					{
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				
				Intent pIntent = new Intent(mcontext,PopActivity.class);
				pIntent.putExtra("bmpValue",fileName);
				mcontext.startActivity(pIntent);
			}
			else if (ps.touchLocale(x, y) == 1) {
				// Each region or action branch runs the same order of steps: count the click, stop
				// everything, start one animation, store its mStatus code for the photo path, then
				// flag gThread and stop recording. touchLocale is computed again for each else-if,
				// so one touch can call it up to four times.
				clickOneButton();
				stopAnimation();
				petAni_head.start();
				mStatus = 3;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (ps.touchLocale(x, y) == 2) {
				clickOneButton();
				stopAnimation();
				petAni_laugh.start();
				mStatus = 4;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (ps.touchLocale(x, y) == 3) {
				clickOneButton();
				stopAnimation();
				petAni_left.start();
				mStatus = 5;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (ps.touchLocale(x, y) == 4) {
				clickOneButton();
				stopAnimation();
				petAni_right.start();
				mStatus = 6;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnAction1_spt.pointOnSprite(x, y)) {
				clickOneButton();						
				stopAnimation();												
				petAni_action1.start();	
				mStatus = 7;
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				
			} else if (btnAction2_spt.pointOnSprite(x, y)) {
				clickOneButton();						
				stopAnimation();												
				petAni_action2.start();		
				mStatus = 8;
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				
			} else if (btnAction3_spt.pointOnSprite(x, y)) {
				clickOneButton();						
				stopAnimation();
				// hide the banner and bring it back after 10 seconds
				setAds(false);
				// Each tap queues its own delayed message, so several taps within 10 seconds each
				// bring the banner back 10 seconds after that tap.
				adHandler.sendEmptyMessageDelayed(1, 10000);				
				petAni_action3.start();
				mStatus = 9;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnAction4_spt.pointOnSprite(x, y)) {
				clickOneButton();						
				stopAnimation();												
				petAni_action4.start();	
				mStatus = 10;
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnAction5_spt.pointOnSprite(x, y)) {
				clickOneButton();						
				stopAnimation();												
				petAni_action5.start();
				mStatus = 11;	
				
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnGame_spt.pointOnSprite(x, y)) {

				// Game: the only branch without clickOneButton, so it does not add to the touch
				// count. It requests ads, opens GameActivity and sets mStatus to 12 without
				// starting the prologue.
				isFirstComing = false;
				
				gThread.setStopFlag();
				mcontext.stopRecord();
				
				mcontext.RequestAds();
				mcontext.setIsGameGetAds(true);
				mcontext.showMoreApps();				
				
				Intent gIntent = new Intent(mcontext, GameActivity.class);

				mcontext.startActivity(gIntent);				
				
				mStatus = 12;

			} else if (btnActionTip_spt.pointOnSprite(x, y)) {
				// Tip: shows the rate dialog and, unlike the other branches, does not call
				// gThread.setStopFlag.
				clickOneButton();		
				mcontext.stopRecord();

				rDialog.show();
			} else if (btnMore_spt.pointOnSprite(x, y)) {
				// More: opens DialogActivity without stopping the current animation.
				clickOneButton();						
				gThread.setStopFlag();
				mcontext.stopRecord();

				Intent mIntent = new Intent(mcontext,DialogActivity.class);
				mcontext.startActivity(mIntent);
			}
		}
		
		// Reached on every path, including touches that hit nothing.
		super.onTouchDown(x, y, pressure);
	}
	
	/**
	 * Created in the constructor; codes 0 and 1 are posted by runIdleAction and the action3
	 * button.
	 */
	private Handler adHandler ;
	
	/**
	 * Broadcasts Constants.ACTION_AD_CONTROL with the extra isShow set to the String "1" to show
	 * the banner or "0" to hide it, so a receiver must read it as a String.
	 */
	public void setAds(boolean bln)
	{
		Intent mIntent = new Intent(Constants.ACTION_AD_CONTROL);
		if(bln)
		{
			mIntent.putExtra("isShow", "1");	
		}
		else
		{
			mIntent.putExtra("isShow", "0");	
		}		
		mcontext.sendBroadcast(mIntent);		
	}
	
	/**
	 * Returns true with a chance of about 1/chance. nextInt may be negative, but a remainder of
	 * zero is zero either way. A chance of 1 is always true, and a chance of 0 throws
	 * ArithmeticException.
	 */
	public boolean run(int chance) {
		int randomValue = generator.nextInt();
		return (randomValue % chance) == 0;
	}
	
	/**
	 * After a click, posts message 0 with no delay for the ad check and clears the flag. It then
	 * starts idle3 with chance 1/4, otherwise idle2 with chance 1/3, otherwise idle1, which run(1)
	 * makes certain. Every call therefore starts one idle, about 1/4, 1/4 and 1/2 of the time. It
	 * does not call stopAnimation first.
	 */
	public void runIdleAction() {

		if (isclicked) {
			adHandler.sendEmptyMessageDelayed(0, 0);
			
			isclicked = false;
		}

		if (run(4)) {
			petAni_idle3.start();
			mStatus = 15;
		} else if (run(3)) {
			petAni_idle2.start();
			mStatus = 14;
		} else if (run(1)) {
			petAni_idle1.start();
			mStatus = 0;
		}
	}

	public void setReRender() {
		spriteRenderer.setReRender();
	}
	/**
	 * Last frame path built by the photo button and sent as the bmpValue extra.
	 */
	private String fileName;
	/**
	 * Replaced on every surfaceCreated; it is null until the first one.
	 */
	public GameBackGroundThread gThread;
	/**
	 * Code of the animation last started and the key into mHash; it is 12 after construction.
	 */
	public int mStatus;
	/**
	 * Tears down in this order: the base class, every animation and sound, the inherited
	 * onDestroy, the background thread's flag and interrupt, and last the recording.
	 */
	public void surfaceDestroyed (SurfaceHolder holder){
		super.surfaceDestroyed(holder);
		stopAnimation();
		onDestroy();
		gThread.setStopFlag();
		gThread.interrupt();
		mcontext.stopRecord();
	}
	
	/**
	 * Each new surface gets a fresh GameBackGroundThread built with this view, and setStopFlag is
	 * called on it before start.
	 */
	public void surfaceCreated (SurfaceHolder holder){
		
		super.surfaceCreated(holder);
		gThread= new GameBackGroundThread(this);
		gThread.setStopFlag();
		gThread.start();
	}
	
	/**
	 * Only delegates; addButton is not run again, so the buttons keep the places set in the
	 * constructor.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}
	
	/**
	 * Created in the constructor and shown by the tip button.
	 */
	private RateDialog rDialog;
}
