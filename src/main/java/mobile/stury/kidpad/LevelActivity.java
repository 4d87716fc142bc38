/*
 * Offers the level choices. Each click vibrates briefly, then either opens a store page for one
 * level, shows a toast for another, or opens a store page for a separate app.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

public class LevelActivity extends Activity
{
    private Vibrator tvib;

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
        // This is fetched once in onCreate so that myClickHandler can reuse it, so it must be set
        // before any click arrives.
        tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		setContentView( R.layout.level );
	}
	
	/**
	 * Dispatches on the clicked view's id. The 50 ms vibration runs first for every view routed
	 * here, even for an id that matches no case.
	 */
	public void myClickHandler( View v ) throws IllegalStateException
	{
        tvib.vibrate(50);

		switch( v.getId() )
		{
			case R.id.level1:
			{
				// The market: scheme needs an installed app that handles it. Without one,
				// startActivity throws ActivityNotFoundException and the click does nothing more.
				Intent intent2 = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=mobile.stury0.kidpad" ) );
				try {
					startActivity( intent2 );
				} catch( ActivityNotFoundException e ) {
				}
				break;
			}
			case R.id.level2:
			{

                    // The level2 button opens nothing; it only shows the Seeyousoon string as a
                    // short toast.
                    Toast.makeText(getApplicationContext(), getString(R.string.Seeyousoon), Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.levelanimal:
			{
			        // This follows the same pattern as level1: a store-page intent whose failure
			        // to resolve is caught and ignored.
			        Intent intent3 = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.jdstar.animal_study" ) );			
			        try {
			        	startActivity( intent3 );
			        } catch( ActivityNotFoundException e ) {
			        }
			        break;
			}
			}
	}
}
