/*
 * Plays one audio file chosen by the caller and lets the user step through the other audio files
 * in the same folder. onCreate reads path, id and parent from the intent extras, builds a
 * MediaPlayer, starts playback and wires inner listener classes that all share the activity's
 * fields: mp, the seekbar, the file arrays and the index id. A Handler loop refreshes the position
 * display every 500 ms while refresh is true, and onBackPressed, onDestroy and cannotPlay clear
 * that flag to end the loop. The next and previous handlers release the current player and build a
 * new one for the neighbouring entry. A native ad is requested only when verifyplay accepts the
 * installer.
 */
package audiofile.manager;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Player extends Activity { 
	
	/**
	 * Replaced by a new instance on every track change; the inner listeners read this field at
	 * call time, so they act on whichever player is current.
	 */
	MediaPlayer mp;
    Button forward,backword,play;
    TextView dur, current,title;
    SeekBar seekbar;
    Switch autoNext;
    File dir;  
    /**
     * Rate parsed from the chosen spinner string, or 1 when the spinner reports no selection.
     */
    float speed;
    String fileName, path, parent;
    /**
     * Gate for the progress loop: set true once in onCreate, and once it is false ProgressUpdater
     * stops rescheduling itself.
     */
    boolean refresh;
    final private String CHANNEL_ID = "simple_notification"; 
	final private int NOTIFICATION_ID = 0;
    long duration;
    String [] mp3Paths,namesMp3;
    File[] mp3List;
  /**
   * Splits milliseconds into hours, minutes and seconds and pads only the seconds; for example
   * 65,000 gives "1:05" and 3,725,000 gives hours 1, minutes 2, seconds 5, so "1:2:05", with
   * minutes left unpadded even when hours are shown.
   */
  public static String formateMilliSeccond(long duration) {
      int dSeconds =  (int) (duration / 1000) % 60 ;
      int dMinutes = (int) ((duration / (1000*60)) % 60);
      int dHours   = (int) (duration / (1000*60*60));
      
      String curDur="";
      if(dHours>0)
          curDur=dHours+":";
      if(dSeconds<10)
          curDur=curDur+dMinutes+":"+"0"+dSeconds;
      else
          curDur=curDur+dMinutes+":"+dSeconds;
      
      return curDur;
  }
    /**
     * Index of the current track in theNamesOfFiles and audioPaths, starting from the "id" extra
     * (0 if the extra is absent) and moved by the next and previous handlers.
     */
    int id;
    File[] filelist;
    /**
     * Filled from filelist, after which each array is sorted on its own; both are read at the same
     * index id.
     */
    String[] theNamesOfFiles,audioPaths;
    @Override
    protected void onCreate(Bundle b) {
    	ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(b);
        mp=new MediaPlayer();
        refresh=true;
        setContentView(R.layout.player);
        PendingIntent.getActivity(this, 0 , new Intent(this,
Player.class) , 0);
		
		
      AudienceNetworkAds.initialize(this);
		
		// Ads are only loaded when the app was installed from the Play Store.
boolean admobfree=verifyplay(this); 
		
		if(admobfree){
			loadNativeAd();
		}
     
       
        
       
        title=(TextView)findViewById(R.id.playerTextViewTitle);
        
        
        current=(TextView)findViewById(R.id.playerTextViewCurDur);
        dur=(TextView)findViewById(R.id.playerTextViewDur);
        
        seekbar=(SeekBar)findViewById(R.id.playerSeekBar1);
        
         
        play=(Button)findViewById(R.id.playerButtonPlay);
        forward=(Button)findViewById(R.id.playerButtonForward);
        backword=(Button)findViewById(R.id.playerButtonBackward);
        
       
       
		
        // getExtras() must not be null; path and parent are expected to be set, while getInt falls
        // back to 0 when "id" is missing.
        path= getIntent().getExtras().getString("path");
		id=getIntent().getExtras().getInt("id");
		parent= getIntent().getExtras().getString("parent");
		fileName=new File(path).getName();
		title.setText(fileName);
		
		
        // The placeholder player is released before create replaces it; create returns null when
        // the file cannot be prepared, and the early return then skips all listener wiring.
        mp.release();
        mp = MediaPlayer.create(this, Uri.parse(path));
        if(mp==null){ cannotPlay(path); return; }
        // "1" comes first so the spinner's initial selection, position 0, keeps normal speed when
        // the listener fires on layout.
        String[]speeds={
        "1","0.25","0.5","0.75","1.25","1.5","1.75","2.0",};
        ArrayAdapter adapter= new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, speeds);
        Spinner s=(Spinner)findViewById(R.id.playerSpinnerSpeed);
        s.setAdapter(adapter);
        
        mp.start(); 
        
        // The duration is in milliseconds and becomes the seekbar maximum, so a seekbar progress
        // value can be passed straight to seekTo.
        duration = mp.getDuration(); 
        dur.setText(formateMilliSeccond(duration));
        seekbar.setMax((int)duration);
        
       s.setOnItemSelectedListener(new SpeedSelectListener(speeds));
        
        
        
        
            // Updating progress bar
            Handler seekHandler=new Handler();
            // The same Handler is given to the runnable so it can repost itself; the first tick
            // runs 500 ms after creation.
            seekHandler.postDelayed(new ProgressUpdater(seekHandler),500);
 seekbar.setOnSeekBarChangeListener(new SeekListener());
           play.setOnClickListener(new PlayPauseListener());
           
           
           dir = new File(parent);
          
          // listFiles returns null if parent is not a readable directory, in which case the next
          // and previous buttons are never given listeners.
          filelist =dir.listFiles(new MediaFileFilter());
          
  
        //Collecting the names and paths of the media files in the directory
        if(filelist!=null){
        theNamesOfFiles = new String[filelist.length];
        audioPaths=new String[filelist.length];
        int len=theNamesOfFiles.length;
        // Entries are copied in reverse listing order (with 3 files, i=0 takes filelist[2]), and
        // both arrays are then sorted alphabetically.
        for(int i=0;i<theNamesOfFiles.length;i++)
        {	
            //Getting the names of each of the files...
            theNamesOfFiles[i] = filelist[len-i-1].getName(); 
            //Getting the paths of the files
            audioPaths[i]=filelist[len-i-1].getAbsolutePath();
        } 
        Arrays.sort(theNamesOfFiles);
        Arrays.sort(audioPaths);
     
     // Last valid index; with 3 files max is 2, which caps how far NextClickListener moves id.
     final int max=filelist.length-1;
          forward.setOnClickListener(new NextClickListener(max));
          backword.setOnClickListener(new PreviousClickListener());
     }
          mp.setOnCompletionListener(new CompletionListener());
          
          
         
    } 
    
    
    /**
     * Registers a channel under CHANNEL_ID on API 26 and above; on older versions channels do not
     * exist, so nothing happens.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Simple Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Include all the simple notification");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
	
	/**
	 * getInstallerPackageName returns null for apps with no recorded installer, such as sideloaded
	 * ones, and null yields false; otherwise the installer must equal one of the two listed
	 * package names.
	 */
	boolean verifyplay(Context context) {
String installsource = "com.android.vending";
String installsource1 = "com.google.android.feedback";
List<String> installsources = Arrays.asList(installsource, installsource1);
List<String> allowedSources = new ArrayList<String>(installsources);
final String  packageName = context.getPackageName();
   String packageInstaller = context.getPackageManager().getInstallerPackageName(packageName);
   boolean isFromPlayStore = packageInstaller != null && allowedSources.contains(packageInstaller);
    return isFromPlayStore; }
	
	
	 /**
	  * Matches on the end of the full path string, so the check is case-sensitive (".MP3" is
	  * rejected); hidden files are excluded even when the suffix matches.
	  */
	 class  MediaFileFilter implements FileFilter {

        
        @Override
        
        public boolean accept(File p1) { 
            return
                (p1.toString().endsWith(".mp3")||
                p1.toString().endsWith(".wav")||
                p1.toString().endsWith(".mid")||
                p1.toString().endsWith(".midi")||
                p1.toString().endsWith(".amr")||
                p1.toString().endsWith(".aac"))&&p1.isHidden()==false;
        }
    } 
	
	
	
	
	class SpeedSelectListener implements AdapterView.OnItemSelectedListener {
		String[]speeds;
		@Override
		public void onItemSelected(AdapterView<?> p1, View p2, int p3,
				long p4) {
			// p3 is the position in speeds, so position 5 gives 1.5f; the new rate is applied to
			// the current mp at once.
			speed=Float.valueOf(speeds[p3]);
			mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
		}

		@Override
		public void onNothingSelected(AdapterView<?> p1) {
			speed=1;
			mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
		}

		
		SpeedSelectListener(String[]speeds) {
			this.speeds = speeds;
		}}
		
		
	
	
	class ProgressUpdater implements Runnable {
		Handler handler;
		@Override
		public void run() {
			// The early return also drops a tick that was queued before refresh was cleared,
			// ending the chain.
			if(refresh==false) return;
			// Reads mp afresh on each tick, so after a track change the display follows the new
			// player.
			int currentDuration=mp.getCurrentPosition();
			seekbar.setProgress(currentDuration);
			// Displaying time completed playing
			current.setText(formateMilliSeccond(currentDuration));
			// Running this again after 500 milliseconds
			if(refresh==true)
			handler.postDelayed(this, 500);
		}

		
		ProgressUpdater(Handler handler) {
			this.handler = handler;
		}
		}
	
	
	class SeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
			//This method gets executed automatic when we seek forward or backward
		} 

		@Override
		public void onStartTrackingTouch(SeekBar p1) {
			//Method called when we perform Touch Down operation on the seekbar
		}

		/**
		 * Seeking only happens when the thumb is released, so dragging does not trigger repeated
		 * seeks; progress is in milliseconds because the maximum is the track duration.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar p1) {
			//This method called when we release our hand from the seekbar
			mp.seekTo(seekbar.getProgress());
			//Get the progress of seekbar and covert to Integer using getProgress() method
			//Pass this integer value to seekTo method of media player
		}  
		
		}
	
	
	class PlayPauseListener implements View.OnClickListener { 

		@Override
		public void onClick(View p1) {
			// The icon shows the action the next tap will perform: play while paused, pause while
			// playing.
			if(mp.isPlaying())
			{ 
				mp.pause();

				play.setBackgroundResource(R.drawable.ic_play);
			}
			else
			{ 
				mp.start();

				play.setBackgroundResource(R.drawable.ic_pause);
			}
		}
		
		}
		
		
	
	
	class NextClickListener implements View.OnClickListener {
		int max;

		@Override
		public void onClick(View p1) {
			// At the last index id stays put, so with max 2 and id 2 the same track is recreated
			// and restarted from the beginning.
			if(id<max){
				id=id+1;
			}
			String curPath=audioPaths[id];
			String curName=theNamesOfFiles[id];
			try {
					// The old player is stopped and released before the field is replaced; any
					// exception in this sequence is only logged and the UI keeps its previous
					// text.
					mp.stop();
					mp.release();
					mp = MediaPlayer.create(Player.this, Uri.parse(curPath));
					if(mp==null){ cannotPlay(curPath); return; }
					// Each new player needs its own completion listener, since listeners do not
					// carry over from the released instance.
					mp.setOnCompletionListener(new CompletionListener());

					int duration = mp.getDuration();
					dur.setText(formateMilliSeccond(duration));
					title.setText(curName);
					seekbar.setMax(mp.getDuration());
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			
			
		}

		
		NextClickListener(int max) {
			this.max = max;
		}
	}
	
	
	
	
	
	class PreviousClickListener implements View.OnClickListener { 

		@Override
		public void onClick(View p1) { 
			// id is only decremented while it is above 0, so this handler never moves it below 0.
			if(id>0){
				// Mirrors NextClickListener: at index 0 the first track is restarted.
				id=id-1;
			}
			String curPath=audioPaths[id];
			String curName=theNamesOfFiles[id];
			
			try {
				mp.stop();
				mp.release();
				mp = MediaPlayer.create(Player.this, Uri.parse(curPath)); 
				if(mp==null){ cannotPlay(curPath); return; }
				mp.setOnCompletionListener(new CompletionListener());

				int duration = mp.getDuration();
				dur.setText(formateMilliSeccond(duration));
				title.setText(curName);
				seekbar.setMax(mp.getDuration());
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after an exception as well; only the cannotPlay path returns early and skips
			// the toast.
			Toast.makeText(Player.this, curPath, Toast.LENGTH_SHORT).show();
			
		} 
		
		} 
		
		
		
	
	
	
	class CompletionListener implements MediaPlayer.OnCompletionListener { 
		@Override
		public void onCompletion(MediaPlayer p1) {
			// Resets only the UI; the player is left completed, and a later start from
			// PlayPauseListener replays it from the beginning.
			seekbar.setProgress(0);
			play.setBackgroundResource(R.drawable.ic_play);
		}
		
		} 
		
		
		
		 
		
	
	@Override
	public void onBackPressed() {
	// Stops the loop first so no tick queries the player after it is stopped; onDestroy releases
	// it afterwards.
	refresh=false;
	mp.stop();
	super.onBackPressed();
	}
	
	// Leaving by any way, rotation included, ends the progress loop and frees the player.
	@Override
	protected void onDestroy() {
	refresh=false;
	if(mp!=null) mp.release();
	super.onDestroy();
	}
	
	// Tells the user the file cannot be opened and closes the player.
	void cannotPlay(String path) {
	refresh=false;
	Toast.makeText(this, "Cannot play "+path, Toast.LENGTH_LONG).show();
	finish();
	}
	
	
	
	private NativeAd nativeAd;
    // Layout object for native ad.
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
	private void loadNativeAd() { 
        // The listener's onAdLoaded compares the loaded ad against this field by identity before
        // showing anything.
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        // Wire up our listener to get notification of the loaded ad
        nativeAd.setAdListener(new AdListener());
        // Request an ad
        nativeAd.loadAd();
       
    }
	/**
	 * Adds native_ad_layout to the container, clears the AdChoices holder and inserts an options
	 * view at index 0, fills the text from the ad, then registers only the call-to-action button
	 * as clickable.
	 */
	private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between ads.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
    /**
     * Only onAdLoaded acts; errors, clicks and impressions are ignored, so a failed load simply
     * leaves the container empty.
     */
    class AdListener implements NativeAdListener{
		

		@Override
		public void onMediaDownloaded(Ad ad) {
		}

		@Override
		public void onError(Ad ad, AdError error) {
		}

		@Override
		public void onAdLoaded(Ad ad) {
			// Ignore ads other than the one currently requested
			if (nativeAd == null || nativeAd != ad) {
				return;
			}

			// Inflate Native Ad into Container
			nativeAd.downloadMedia();
			
			inflateAd(nativeAd);
		}

		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {
		}
		

		
	}

}
