/*
 * Turns a scheduled broadcast into a sound-and-vibrate notification whose tap opens ShowinDialog
 * with the same description, procedure name, preparation name and time. When the broadcast is
 * marked as the last one, it also resets a stored preference flag to 0.
 */
package com.solrino.umhs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class OneTimeReceiver extends BroadcastReceiver {
	
	Intent i;

	@Override
	public void onReceive(Context context, Intent intent) {
		String description = intent.getStringExtra("description");
		String procname = intent.getStringExtra("procdureName");
		String prparename = intent.getStringExtra("PrepareName");
		long time = intent.getLongExtra("time",0);
		// value defaults to 0 and serves as both the PendingIntent request code and the
		// notification id.
		int in=intent.getIntExtra("value",0);
		int end=intent.getIntExtra("islast",0);
		// Only the broadcast flagged islast=1 clears isprrocedureset; earlier ones leave it as it
		// is.
		if(end==1){
			System.out.println("start the service and put isprocedure set equal to 0. It is for notificartion no.=="+in);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("isprrocedureset", 0);
			editor.commit();
		}
		Intent intent1 = new Intent(context.getApplicationContext(), ShowinDialog.class);
		intent1.putExtra("description", description);
		intent1.putExtra("procdureName", procname);
		intent1.putExtra("PrepareName", prparename);
		intent1.putExtra("time", time);
		// Needed because the activity is started from a non-activity context.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A distinct request code per value keeps each reminder's PendingIntent separate;
		// FLAG_UPDATE_CURRENT refreshes the extras when the same value is reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, in,
				intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Build the notification using NotificationCompat.Builder
		Notification notification = new NotificationCompat.Builder(context)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setWhen(System.currentTimeMillis())
				.setContentText(description)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pendingIntent).setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(description))
				.build();

		// Posted under the alarm's value, so reminders stand side by side and PreparationEdit's
		// cancel finds them.
		notificationManager.notify(in, notification);
	}

}
