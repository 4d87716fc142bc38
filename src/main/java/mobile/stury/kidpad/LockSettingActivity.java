/*
 * Guards the settings menu behind a multiplication question. onCreate shows a random product
 * question, and the Go button compares the typed number with the answer stored by
 * Generate_question. A match opens SettingmenuActivity for result while this gate stays open
 * underneath. Any other input ends the gate with RESULT_CANCELED.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

public class LockSettingActivity extends Activity {
	 
	/**
	 * Only Generate_question sets this, so it must run before the button is pressed; onCreate
	 * makes that call.
	 */
	int n_correct_answer = 0;
	 
	TextView f_Equation;
	TextView MenuTitle;
	EditText  w_answer;
	Button b_go_button;
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

	    	setContentView(R.layout.lock_setting);
	    	f_Equation=(TextView)findViewById(R.id.textView1);
	    	MenuTitle=(TextView)findViewById(R.id.textView2);
	    	w_answer=(EditText)findViewById(R.id.editText1);
	    	b_go_button=(Button)findViewById(R.id.button1);
	    	
	    	// Generating the question also stores its answer, so this call must come before the
	    	// button listener can fire.
	    	f_Equation.setText(Generate_question());
	    	MenuTitle.setText(R.string.SettingEntryMenuTitle);
	    	
	    	b_go_button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// An answer that is not a number is a wrong one: no product is negative.
					int anw=-1;
					try {
						anw=Integer.parseInt(w_answer.getText().toString());
					} catch (NumberFormatException e) {
					}
					if(n_correct_answer==anw)
					{
						Intent i = new Intent(LockSettingActivity.this, SettingmenuActivity.class);
						startActivityForResult(i,2);
					}
					else
					{
						// A wrong answer closes the gate with RESULT_CANCELED instead of opening
						// settings.
						LockSettingActivity.this.setResult(RESULT_CANCELED);
						LockSettingActivity.this.finish();
					}
				}
	    	  });
	 }
	 

	 /**
	  * Builds the question text and stores its answer as a side effect. The factors run 0..99 and
	  * 0..9, so answers range 0..891. For example, 37 and 4 give "37 X 4 =" with 148 stored.
	  */
	 public String Generate_question()
	 {
		 String random_math_equation;
		 Random myRandom = new Random();

		 int Random_index=myRandom.nextInt(100);
		 int Random_index2=myRandom.nextInt(10);
		 
		 random_math_equation=String.format("%d X %d =", Random_index,Random_index2);
		 
		 n_correct_answer=Random_index*Random_index2;
		 return random_math_equation;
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
		 * Ends the activity with result code 2, which is a custom code rather than RESULT_OK or
		 * RESULT_CANCELED.
		 */
		void TerminateActivity(){
			setResult(2);
			finish();
		}
}
