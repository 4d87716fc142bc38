/*
 * Runs a screen saver over a dimmed window. A randomly chosen background slides in, and an SOS
 * vibration plus a sound clip play at start and again every three minutes through a CountDownTimer
 * that restarts itself. Any key press or touch finishes the activity, and onDestroy stops the
 * timer and frees the sound player.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.util.Random;

public class ScreenSaverActivity extends Activity
{

	/**
	 * This is flipped on every tick of _timer, so its value alternates once per minute.
	 */
	boolean timerflag=true;
	
	private CountDownTimer _timer;
	/**
	 * Holds the current clip player, or null when nothing is loaded. playForegroundMp3 and
	 * onDestroy both stop and release it before dropping the reference.
	 */
	MediaPlayer Fore_mediaPlayer=null;

	/**
	 * The index is drawn with nextInt(bg_array.length), so adding or removing entries needs no
	 * other change.
	 */
	int[] bg_array={R.drawable.bg_saver,R.drawable.bg_saver2,R.drawable.bg_saver3,R.drawable.bg_saver4
			,R.drawable.bg_saver5,R.drawable.bg_saver6,R.drawable.bg_saver7};
	
	
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// Dim whatever lies behind the screen saver window.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// 0.55 darkens the content behind the window by a little over half. FLAG_DIM_BEHIND must
		// be set for dimAmount to take effect.
		lpWindow.dimAmount = 0.55f;
		getWindow().setAttributes(lpWindow);

		setContentView( R.layout.screen_saver );
		
		// X starts one parent width to the left and Y one own height below, and both end at 0, so
		// the image moves up and to the right into place.
		TranslateAnimation slideIn = new TranslateAnimation(
		   		 TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
		   		 TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
		   		 );
		   		slideIn.setDuration(500);
		   		// Keeps the view at its final position after the 500 ms animation ends.
		   		slideIn.setFillAfter(true);

		   		Random myRandom = new Random();
				int Random_index=myRandom.nextInt(bg_array.length);
				
		   		this.findViewById(R.id.customimage).setBackgroundResource(bg_array[Random_index]);
		   		this.findViewById(R.id.customimage).setAnimation(slideIn);
		   		slideIn.start();

		
		Do_screensaver_action();
		
		// 180 s total with 60 s ticks gives ticks near 60 s and 120 s and onFinish at 180 s.
		// onFinish replays the action and restarts this same timer, so the action repeats every
		// three minutes until the timer is cancelled.
		_timer = new CountDownTimer(180000, 60000) {
		    public void onTick(long millisUntilFinished) {
		    	if(timerflag)
		    	timerflag=false;
		    	else
		    	timerflag=true;
		    	
		    }
		    public void onFinish() {
		    	
		    	Do_screensaver_action();
		    	_timer.start();
		    }
		};
		_timer.start();

	}
	
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{   
		
		
		// Any key ends the screen saver, and the key is still passed on to the default handler.
		ScreenSaverActivity.this.finish();			
		return super.onKeyDown(keyCode, event);   
	}

	@Override   

	public boolean onTouchEvent(MotionEvent event)
	{

	// A touch anywhere ends it the same way.
	ScreenSaverActivity.this.finish();
	
	return super.onTouchEvent(event);
	}
	
	
	
	@Override   
	public void onDestroy()
	{
		super.onDestroy();

		// Cancelling stops onFinish from replaying the action or restarting the timer after the
		// activity is gone.
		_timer.cancel();
		
		if( Fore_mediaPlayer != null )
		{
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
		}
	}
	
	/**
	 * Plays the asset KAKOONG.mp3 once through a new MediaPlayer. Any earlier player is stopped
	 * and released first, so a repeat from the timer never leaves two clips playing.
	 */
	public void playForegroundMp3()
	{
		if( Fore_mediaPlayer != null )
		{
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
		}
		
		Fore_mediaPlayer = new MediaPlayer();

		try
		{
			//Sound play action
			AssetFileDescriptor afd = getAssets().openFd("KAKOONG.mp3");
			// The offset and length select the clip within the packaged asset file that openFd
			// exposes. The descriptor can be closed once setDataSource holds it.
			Fore_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} 
	
		catch ( IOException e )
		{
			e.printStackTrace();
		}

		try
		{
			Fore_mediaPlayer.prepare();
		}
		catch ( Exception e )
		{

		}

		Fore_mediaPlayer.setVolume( 100, 100 );
		Fore_mediaPlayer.setLooping( false );
		Fore_mediaPlayer.start();
		
	}
	
	
	/**
	 * Fires the vibration and the sound together. It is called once from onCreate and then from
	 * each onFinish of _timer.
	 */
	public void Do_screensaver_action()
	{
		/*
		 * This below is the vibrate code.
		 */
		int dot = 200;      // length of a Morse Code "dot" in milliseconds
	    int dash = 500;     // length of a Morse Code "dash" in milliseconds
	    int short_gap = 200;    // length of Gap Between dots/dashes
	    int medium_gap = 500;   // length of Gap Between Letters
	    int long_gap = 1000;    // length of Gap Between Words

	    // SOS pattern
	     long[] pattern = {  
	                 0,  // Start immediately
	                 dot, short_gap, dot, short_gap, dot, // dot dot dot
	                 medium_gap,   // Medium gap
	                 dash, short_gap, dash, short_gap, dash,   // dash dash dash
	                 medium_gap,   // Medium gap
	                 dot, short_gap, dot, short_gap, dot, // dot dot dot
	                 long_gap      // Long gap
	                };
	  
		Vibrator tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Repeat index -1 plays the pattern only once; the timer, not the vibrator, provides the
		// repetition.
		tvib.vibrate(pattern, -1);
		playForegroundMp3();
		
	}
	
}
