/*
 * Reads the "name", "sub" and "dater" extras once in onCreate and keeps them in fields for the OK
 * button's click handler, which builds the Summary intent and closes this screen.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirmation screen that passes its "name", "sub" and "dater" extras on to Summary, under the
 * names Summary reads, when OK is pressed.
 */
public class FinishedDialog extends Activity {
  TextView tv;
  Button button;
  String name, sub, dater;
  Intent intent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.finsiheddialog);
    tv = (TextView) findViewById(R.id.finishedtv);
    button = (Button) findViewById(R.id.finishedBtn);
    intent = getIntent();
    // A launch without extras leaves bundle null.
    Bundle bundle = intent.getExtras();
    name = bundle.getString("name");
    sub = bundle.getString("sub");
    dater = bundle.getString("dater");
    button.setText("OK");
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent i = new Intent(getApplicationContext(), Summary.class)
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("procdureName", name);
        i.putExtra("PrepareName", sub);
        // dater must be the decimal text of a long; for example, "12345" becomes 12345L, while
        // null or any other text throws NumberFormatException when OK is pressed.
        i.putExtra("time", Long.parseLong(dater));
        startActivity(i);

        finish();
      }
    });

  }

}
