/*
 * Warns that the last synchronisation is more than two weeks old, in a title-less dialog that
 * reuses the start_dialog layout with its title and content replaced, and closes on the close
 * button.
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

public class SyncReminderDialog extends Dialog implements OnClickListener {

	Button closeButton;
	
	public SyncReminderDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This layout supplies the dialogTitle and dialogContent views whose text is overwritten
		// below.
		setContentView(R.layout.start_dialog);
		((TextView)findViewById(R.id.dialogTitle)).setText("eSanHilfe - Hinweis");
		((TextView)findViewById(R.id.dialogContent)).setText("Die letzte Syncronisation ist länger als zwei Wochen her.\n\nBitte Synchronisation bei Bedarf durchführen.\n");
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
