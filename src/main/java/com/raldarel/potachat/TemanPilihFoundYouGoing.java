package com.raldarel.potachat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * "I Found You": invites chosen friends to go to a place. The twin of TemanPilihFoundYouTrace,
 * whose friend list, choice and service binding it shares; after the choice, a dialog asks the
 * event's title, date, time, place and message, which go to the service as a going-location group
 * (createIFoundYouTrace with tipe "1"). Each invitee gets it in the poll as a "going" invite.
 */
public class TemanPilihFoundYouGoing extends TemanPilihFoundYouTrace {

	private Dialog eventDialog;
	private Dialog loadingDialog;

	@Override
	protected int contentLayout() {
		return R.layout.ifoundyou_goinglocation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) getActionBar().getCustomView().findViewById(R.id.tvlabelpb)).setText(R.string.ifoundyou_going);

		findViewById(R.id.bnextfound).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imService == null) return;
				if (selectedBox.size() > 0) {
					String friendkeys = "";
					for (int i = 0; i < selectedBox.size(); i++) {
						friendkeys = friendkeys.concat(selectedBox.get(i)).concat(",");
					}
					showEvent(friendkeys);
				} else {
					Toast.makeText(TemanPilihFoundYouGoing.this, "Please chooice your friend", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** The event dialog for the friends of the given keys ("k1,k2,"). */
	private void showEvent(final String friendkeys) {
		eventDialog = new Dialog(this);
		eventDialog.setTitle(R.string.ifoundyou_going);
		eventDialog.setContentView(R.layout.dialog_going_location);

		final EditText etitle = (EditText) eventDialog.findViewById(R.id.eTitleGoing);
		final EditText edate = (EditText) eventDialog.findViewById(R.id.eDateGoing);
		final EditText ejam = (EditText) eventDialog.findViewById(R.id.eJamGoing);
		final EditText elocation = (EditText) eventDialog.findViewById(R.id.eLocationGoing);
		final EditText emsg = (EditText) eventDialog.findViewById(R.id.eMsgGoing);

		eventDialog.findViewById(R.id.bCancelGoing).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eventDialog.dismiss();
			}
		});

		eventDialog.findViewById(R.id.bInviteGoing).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String title = etitle.getText().toString().trim();
				final String date = edate.getText().toString().trim();
				final String jam = ejam.getText().toString().trim();
				final String place = elocation.getText().toString().trim();
				final String message = emsg.getText().toString().trim();

				if (title.equals("") || date.equals("") || jam.equals("") || place.equals("")) {
					Toast.makeText(TemanPilihFoundYouGoing.this, R.string.ifoundyou_fill_event, Toast.LENGTH_SHORT).show();
					return;
				}

				loadingDialog = new Dialog(TemanPilihFoundYouGoing.this);
				loadingDialog.setContentView(R.layout.loading_going);
				loadingDialog.setCancelable(false);
				loadingDialog.show();

				new Thread(new Runnable() {
					// created on the UI thread so results are posted back to it
					Handler handler = new Handler();

					public void run() {
						String response = null;
						try {
							// the time is sent as the app's "yyyy-MM-dd HH:mm:ss"
							response = imService.createIFoundYouTrace(friendkeys, title, message, "1", place, "", "",
									date + " " + jam + ":00");
						} catch (IOException e) {
						}
						final String responseString = response;

						handler.post(new Runnable() {

							public void run() {
								loadingDialog.dismiss();
								if ("1".equals(responseString)) {
									eventDialog.dismiss();
									selectedBox.clear();
									Toast.makeText(TemanPilihFoundYouGoing.this, R.string.ifoundyou_invite_sent, Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(TemanPilihFoundYouGoing.this, R.string.ifoundyou_invite_failed, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			}
		});

		eventDialog.show();
	}
}
