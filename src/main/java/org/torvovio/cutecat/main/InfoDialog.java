/*
 * Alert dialog whose whole content is the info layout, closed by its single button.
 */
package org.torvovio.cutecat.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.torvovio.cutecat.R;

public class InfoDialog extends AlertDialog{
	View infoView;
	Button mButton;
	
	protected InfoDialog(Context context) {
		super(context);
	}
	
	/**
	 * The button is looked up only after setContentView, since before that the dialog has no view
	 * holding infoBtn.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		infoView=getLayoutInflater().inflate(R.layout.info, null);
		setContentView(infoView);
		mButton=(Button) findViewById(R.id.infoBtn);
		mButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				InfoDialog.this.dismiss();
			}
			
		});
	}

}
