/*
 * Shows a fixed German error message in a title-less dialog that reuses the start_dialog layout,
 * replacing its title and content text, and dismisses itself when the close button is tapped.
 */
package at.fh.firstaid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import at.fh.firstaid.R;

public class ErrorDialog extends Dialog implements OnClickListener {

	Button closeButton;
	
	public ErrorDialog(Context context) {
		super(context);
		// The no-title feature has to be requested before setContentView; Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_dialog);
		((TextView)findViewById(R.id.dialogTitle)).setText("eSanHilfe - Fehler");
		((TextView)findViewById(R.id.dialogContent)).setText("Leider ist bei der Darstellung ein Fehler aufgetreten.\nBitte haben Sie ein wenig Geduld, der Fehler wir mit dem nächsten Update behoben.\n");
		closeButton = (Button) findViewById(R.id.closeButton);
	    closeButton.setOnClickListener(this);		
	}	
	
	@Override
	public void onClick(View v) {
		if (v == closeButton){
			dismiss();
		}
	}

}
