/*
 * Builds the settings screen: three image buttons sized from the display, a language choice saved
 * in the private "pref" preferences, and handlers that open the voice recorder, clear stored
 * recordings or open the level screen. Each button click vibrates for 50 ms first. The USE_ENGLISH
 * flag is read in onCreate to set the English box and is written from onCheckedChanged whenever
 * that box changes. The back and clear keys go to StudyPadActivity.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Settings menu: voice recording, reset to default, level selection and language choice.
 */
public class SettingmenuActivity extends Activity implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * This is the column in table LEVEL1 that ResetDefault sets to null.
	 */
	static final String	Target_MY_VOICE 		= "MYVOICE";
	
	ImageButton My_Voice;
	ImageButton ResetDefault;
	ImageButton levelSelect;

    CheckBox English_check;
    CheckBox Korean_check;
    /**
     * Holds the stored USE_ENGLISH value read at creation. Later changes go straight to
     * preferences, not into this field.
     */
    boolean b_english_check = false;

	TextView Language_Sel;
    private Display display;
	private Vibrator tvib;
	
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

        tvib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		setContentView( R.layout.setting_menu );
        SharedPreferences pref =  getSharedPreferences("pref", Activity.MODE_PRIVATE);

		My_Voice = (ImageButton) findViewById( R.id.button1 );
		ResetDefault = (ImageButton) findViewById( R.id.button2 );

        levelSelect = (ImageButton) findViewById( R.id.button3 );
        Language_Sel = (TextView) findViewById(R.id.textView1);

        English_check = (CheckBox) findViewById(R.id.checkBox2);
        Korean_check = (CheckBox) findViewById(R.id.checkBox1);

        // The listener is registered before setChecked below, so restoring a stored true changes
        // the box state and fires onCheckedChanged, which writes the same value back. The Korean
        // box has no listener, so USE_ENGLISH follows the English box alone.
        English_check.setOnCheckedChangeListener(this);

        // Get display size.
        display = getWindowManager().getDefaultDisplay();

        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
			
		// Integer arithmetic gives about three quarters of the width: 800 px becomes 800/2=400,
		// then 400*3=1200, then 1200/2=600. The height is a seventh, for example 1280/7=182. All
		// three buttons get these same sizes.
		My_Voice.getLayoutParams().width = screenWidth / 2 * 3 /2;
		My_Voice.getLayoutParams().height = screenHeight / 7;

        ResetDefault.getLayoutParams().width = screenWidth / 2 * 3 /2;
        ResetDefault.getLayoutParams().height = screenHeight / 7;

        levelSelect.getLayoutParams().width = screenWidth / 2 * 3 /2;
        levelSelect.getLayoutParams().height = screenHeight / 7;

        Language_Sel.setTextColor(Color.BLACK);
        b_english_check = pref.getBoolean("USE_ENGLISH", false);

        English_check.setChecked(b_english_check);
        Korean_check.setTextColor(Color.BLACK);
        English_check.setTextColor(Color.BLACK);

		My_Voice.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
                tvib.vibrate(50);

				// Recording needs mounted external storage. Otherwise only a toast tells the user
				// why nothing opens.
				if( isSDCardPresent() )
				{
					Intent i = new Intent(SettingmenuActivity.this, MyrecordActivity.class);
					startActivity(i);
				}
				else
				{
					DisplaySDCardErrorMessage();
				}
			}

		});
		
		ResetDefault.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
                tvib.vibrate(50);
				ResetDefault();
			}
		});

		
        levelSelect.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                tvib.vibrate(50);

                Intent intent = new Intent(SettingmenuActivity.this, LevelActivity.class);
                startActivity(intent);

            }
        });
	}
	
	
    public void DisplaySoonMessage(){  
            Toast.makeText(getApplicationContext(), getString(R.string.Seeyousoon), Toast.LENGTH_SHORT).show();  
    }
    
    public void DisplaySDCardErrorMessage(){  
        Toast.makeText(getApplicationContext(), getString(R.string.checksdcard), Toast.LENGTH_SHORT).show();  
}
    
    /**
     * Exceptions from creating or opening the database are swallowed, so the update still runs on
     * whatever getWritableDatabase returns.
     */
    public void ResetDefault(){
	
		byte[] byte_array = null;

		DataBaseHelper db_helper = new DataBaseHelper(SettingmenuActivity.this);
		try {
			db_helper.createDataBase();
		} catch (IOException e) {
		}
		// Open Database.
		try {
			db_helper.openDataBase();
		} catch (SQLException sqle) {

		}
		SQLiteDatabase db = db_helper.getWritableDatabase();

		// Clear the recorded voice of every row.
		ContentValues args = new ContentValues();
		// A null byte array is written as SQL NULL, and the null where clause and arguments apply
		// the update to all rows of LEVEL1.
		args.put(Target_MY_VOICE, byte_array);
		db.update("LEVEL1", args, null, null);
        // Close Database.
		db_helper.close();        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Both branches write the same key with isChecked as the value. commit writes
        // synchronously, so the flag is saved before the method returns.
        SharedPreferences pref =  getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if(isChecked)
        {
            // Write setting English data.
            edit.putBoolean("USE_ENGLISH", true);
        }
        else
        {
            // Write setting Korean data.
            edit.putBoolean("USE_ENGLISH", false);
        }
        edit.commit();
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Ends with result code 2, the same code that LockSettingActivity.TerminateActivity uses.
	 */
	void TerminateActivity(){
		setResult(2);
		finish();
	}
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode ==KeyEvent.KEYCODE_CLEAR))
        {

            Intent i = new Intent(this, StudyPadActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing StudyPadActivity
            // in the task, this one included; if there is none, a new StudyPadActivity starts.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(i, 0);

            return false;

        }

        // Every key returns false and super is never called, so this method consumes no key and
        // performs no default action itself.
        return false;   
    }
    
    public static boolean isSDCardPresent()
    {
    	
    	// Only the exact MEDIA_MOUNTED state returns true, so MEDIA_MOUNTED_READ_ONLY and every
    	// other state count as absent.
    	String state = Environment.getExternalStorageState();

        // We can read and write the media only when it is mounted.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
