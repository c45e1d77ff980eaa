/*
 * Settings screen that builds a list of entries and acts on taps by matching the tapped label. On
 * create it reads the user's stored tone and vibrate values from local storage, then hides Sign
 * Out when the own info has a non-empty desa. Taps open the ringtone picker, open other screens,
 * or sign out through the bound PotachatService. A picked ringtone comes back in onActivityResult
 * and is saved to storage. The service is bound in onResume and unbound in onPause, so imService
 * may be null when an item is tapped.
 */
package com.raldarel.potachat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.messeging.OneComment;
import com.raldarel.messeging.SettingAdapter;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class Setting extends Activity {

    /**
     * Filled by mConnection after bindService in onResume and cleared on disconnect; Sign Out
     * checks it for null before calling exit().
     */
    private IAppManager imService;
    private String[] menuSetting;
    private ImageView bbackpb;
    private TextView labelpb;
    private LocalStorageHandler localstorage;
    private SettingAdapter adapter;
    private String username;
    private String ppown;
    private MyInfo[] myinfo;
    /**
     * Defaults to empty so Sign Out is listed when MyInfoController returns no info.
     */
    private String owndesa="";
    /**
     * vibrate defaults to "1" and tone to "" when no setting row exists for the user; both are
     * passed to every list entry.
     */
    private String vibrate, tone;

    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            imService = ((PotachatService.IMBinder) service).getService();

        }

        public void onServiceDisconnected(ComponentName className) {
            imService = null;
            Toast.makeText(Setting.this, R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These labels are both the text shown and the keys that onItemClick compares against, so
        // renaming one requires changing the matching equals() check. Sign Out must stay last,
        // because it is the only entry that may be left out.
        menuSetting = new String[] { "Tone", "Vibrate","Wallpaper", "Profile", "Blocking", "Change Password","Feed Back", "Sign Out" };
        setContentView(R.layout.setting);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = LayoutInflater.from(this).inflate(
                R.layout.header_raldarel, null);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        labelpb = (TextView) mCustomView.findViewById(R.id.tvlabelpb);
        bbackpb = (ImageView) mCustomView.findViewById(R.id.bbackpb);

        labelpb.setText("Setting");
        bbackpb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        localstorage = new LocalStorageHandler(this);
        final ListView lv = (ListView) findViewById(R.id.listView1);
        adapter = new SettingAdapter(getApplicationContext(),
                R.layout.list_item_setting);

        // The starting intent must carry extras with "username" and "ppown"; with no extras at
        // all, getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        ppown = extras.getString("ppown");

        // In the setting row, column 1 holds the tone URI string and column 2 the vibrate flag;
        // only the first row is read.
        Cursor dbsetting = localstorage.getSetting(username);
        tone = "";
        vibrate = "1";
        if(dbsetting.getCount() > 0){
            dbsetting.moveToFirst();
            tone = dbsetting.getString(1);
            vibrate = dbsetting.getString(2);
        }
        dbsetting.close();

        int i=0;
        //info about "Me"
        myinfo = MyInfoController.getInfo();
        if(myinfo != null){
            // Only the first MyInfo element is used for the user's own desa.
            owndesa = myinfo[0].desa;
        }

        // Adds one entry per label. The exception is Sign Out, which is skipped when owndesa is
        // non-empty; for example, desa "x" gives seven entries instead of eight.
        for (i = 0; i < menuSetting.length; i++) {
            if(menuSetting[i].equals("Sign Out")){
                if(owndesa.length() > 0){
                    //not shown
                }
                else{
                    adapter.add(new OneComment(username,menuSetting[i],vibrate,tone));
                }
            }
            else{
                adapter.add(new OneComment(username,menuSetting[i],vibrate,tone));
            }
        }

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int posisi,
                                    long arg3) {

                // The click position indexes menuSetting directly. This stays correct even when
                // Sign Out is hidden, because it is the last label, so the earlier positions match
                // the adapter.
                String s = menuSetting[posisi];
                if (s.equals("Tone")) {
                    // Reads the tone again at click time instead of using the field, so the picker
                    // reflects what is in storage now.
                    Cursor cset = localstorage.getSetting(PotachatService.USERNAME);
                    String tone="", vibrate="";
                    if(cset.getCount() >0 ){
                        cset.moveToFirst();
                        tone = cset.getString(1);
                        vibrate = cset.getString(2);

                    }
                    // Close the cursor before we quit
                    cset.close();

                    Intent ringtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    // The same stored tone is passed as the default, the picked and the existing
                    // URI, so the picker opens with it selected.
                    ringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Uri.parse(tone));

                    ringtone.putExtra( RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(tone));
                    ringtone.putExtra( RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(tone));


                    // Request code 0 is the only code onActivityResult handles, which is where the
                    // chosen ringtone is saved.
                    startActivityForResult(ringtone, 0);
                }else if (s.equals("Sign Out")) {
                    // Sign-out needs the service to call exit(), so without a connection the tap
                    // only shows a toast and the screen stays open.
                    if (imService == null) {
                        Toast.makeText(Setting.this, R.string.local_service_stopped,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent in3 = new Intent(Setting.this, Login.class);
                    Bundle bdl = new Bundle();
                    // The stored login is cleared and config.txt is emptied before the service
                    // exits. Login receives "exit"="yes" in its extras.
                    localstorage.updateLogin("","");
                    writeToFile("");
                    bdl.putString("exit", "yes");
                    in3.putExtras(bdl);
                    imService.exit();
                    //clear preference
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Setting.this);
                    // commit() writes synchronously, so the default preferences are already empty
                    // when Login starts below.
                    prefs.edit().clear().commit();
                    //pass the result to the caller
                    setResult(RESULT_OK);
                    startActivity(in3);
                    //finish the current activity
                    finish();


                }else if(s.equals("Wallpaper")){

                    Intent i = new Intent(Setting.this, Wallpapper.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", username);
                    i.putExtras(bundle);
                    startActivity(i);

                }

                else if(s.equals("Profile")){
                    Intent intent = new Intent(Setting.this, ViewProfil.class);
                    Bundle extras = new Bundle();
                    extras.putString("ppown", ppown);
                    intent.putExtras(extras);
                    // Request code 1 has no case in onActivityResult, so results from this screen
                    // and the ones below are ignored.
                    startActivityForResult(intent, 1);
                }

                else if(s.equals("Change Password")){

                    Intent intent = new Intent(Setting.this, ChangePass.class);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
                else if(s.equals("Blocking")){

                    Intent intent = new Intent(Setting.this, BlockedList.class);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
                else if(s.equals("Feed Back")){
                    Intent intent = new Intent(Setting.this, FeedBack.class);
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }

            }
        });

    }

    @Override
    public void onPause(){
        // Unbinds before super.onPause and balances the bindService in onResume; a second unbind
        // without a bind in between would throw.
        unbindService(mConnection);
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        Intent intent = new Intent(this, PotachatService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * MODE_PRIVATE replaces any existing config.txt, so writing "" leaves it empty. An IOException
     * is only logged, and the caller goes on as if the write worked.
     */
    private void writeToFile(String data) {
        try {

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("config.txt", MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (0) : {
                // The setting is updated only on RESULT_OK with a non-null picked URI. Choosing
                // Silent in the picker returns a null URI, which leaves the stored tone as it was.
                if (resultCode == Activity.RESULT_OK) {
                    // Get the Uri of the selected ringtone
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        localstorage.updateSetting(username,"tone",uri.toString());
                    }
                }
                break;
            }
        } // switch


    }
}
