/*
 * Shows an introductory notice in a title-less dialog built from the start_dialog layout, turns
 * the e-mail address in the text into a tappable link, and closes when the close button is tapped.
 */
package at.fh.firstaid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import at.fh.firstaid.R;

public class StartDialog extends Dialog implements OnClickListener {

	Button closeButton;

	public StartDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_dialog);
		TextView content = (TextView)findViewById(R.id.dialogContent);
		content.setText("eErsteHilfe soll einen Überblick über Erste Hilfe Maßnahmen geben und ist nicht " +
				"für die Anwedung bei einem Notfall gedacht. Besuchen Sie Erste Hilfe Kurse an Ihrer nächsten Beispielverein-Dienststelle um auf Notfälle " +
				"besser vorbereitet zu sein.\n\nViel Vergnügen!\nIhr Beispielverein-Mobile-Team.\n\nteam@verein.example\n\n");
		// Linkify works on the text already in the view, so it must run after setText; with ALL,
		// the e-mail address in the message becomes a clickable link.
		Linkify.addLinks(content, Linkify.ALL);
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
