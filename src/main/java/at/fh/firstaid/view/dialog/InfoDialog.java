/*
 * Shows an imprint-style text with organisation details, project roles, photo credits and a
 * contact address in a title-less dialog built from the info_dialog layout; tapping the close
 * button dismisses it.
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

public class InfoDialog extends Dialog implements OnClickListener {

	Button closeButton;
	
	public InfoDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_dialog);
		((TextView)findViewById(R.id.dialogContent)).setText("Beispielverein" +
				"\nLandesverband Musterland" +
				"\nMusterstraße 1" +
				"\n0000 Musterstadt" +
				"\nGeschäftsführung: Dir. Anna Beispiel, Mag. Bernd Muster" +
				"\nATU: 00000000" +
				"\nZVR-Zahl: 000000000" +
				"\n\nProjektleitung: Dr. Clara Probe" +
				"\nKonzept und technische Umsetzung: David Exempel, BSc" +
				"\nInhaltliche Gestaltung: DI (FH) Emil Platzhalter" +
				"\n\nFotos: Beispielverein - Fritz Vorlage, Greta Schablone, Hans Entwurf" +
				"\n\nKontakt:" +
				"\nkontakt@verein.example" +
				"\n");
		// onClick compares the clicked view with this field by identity, so the field is assigned
		// before the listener is registered and any click sees it set.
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
