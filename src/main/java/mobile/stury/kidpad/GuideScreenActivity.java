/*
 * Displays the guide_screen layout and wires its imageView1 so that a tap finishes the activity,
 * which lets the previous activity on the back stack resume.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class GuideScreenActivity extends Activity 
{
	ImageView guidescreen;
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.guide_screen );
		guidescreen = (ImageView)findViewById(R.id.imageView1);
		// Tapping the guide image closes the screen.
		guidescreen.setOnClickListener( new View.OnClickListener(){
			public void onClick( View v )
			{
				
					finish();
			
			}
		});

	}
}
