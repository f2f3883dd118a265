/*
 * Builds a list of the folders that hold audio known to the media store and opens the chosen
 * folder in Mp3List. onCreate queries external audio sorted by album and keeps only rows whose
 * file still exists. It records a folder each time a row's parent directory differs from the
 * previous kept row's. Those folder paths go into datas, which is deduplicated and handed to
 * LazyAdapter. SongClickListener later reads the same datas by list position, so the row shown and
 * the path opened come from one list.
 */
package audiofile.manager;

import adrt.ADRTLogCatReader;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Folders extends ListActivity {
	
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	List<Object> list;
	/**
	 * Directory of the last row that started a folder entry. It starts null, so the first existing
	 * file always starts one, because String.equals(null) is false.
	 */
	String parent;
	
	/**
	 * Folder paths, one per run of same-directory rows. LazyAdapter holds this same list, and
	 * SongClickListener indexes it.
	 */
	ArrayList<String> datas=new ArrayList<String>();
	
	static Context context;
	
	static final String KEY_SONG = "song";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_ID = "id";
	static final String KEY_THUMB_URL = "thumb_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    ADRTLogCatReader.onContext(this, "com.aide.ui");
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.folders);
		
		list=new ArrayList<Object>();
		
		ContentResolver cr = getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Audio.Media._ID + "!= 0";
		// The folder check below compares each row only with the previous one, so this order
		// decides how many repeated folder entries are made before the HashSet pass.
		String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
		Cursor songCursor = cr.query(uri, null, selection, null, sortOrder);
		if(songCursor != null && songCursor.getCount()>0) {
			while(songCursor.moveToNext()) {
				String data = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				String album = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				String artist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String duration = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String title = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				
				File file=new File(data.toString());
			     // Rows whose file no longer exists are skipped and leave parent unchanged.
			     if(file.exists()){
			    	 
			    	// A new entry is added only when the directory changes from the previous kept
			    	// row. For example, rows in /a, /a, /b, /a add /a, /b, /a, and the second /a
			    	// is removed later.
			    	if(new File(data).getParent().equals(parent)){
			    	}else{
			    	 		
			    	 		parent = new File(data).getParent();
						     HashMap<String, String> map = new HashMap<String, String>();
						     
							 // Takes the text after the last slash, so /sdcard/Music gives Music.
							 String lastPathComponent = parent.substring(parent.lastIndexOf("/") + 1);
			     		 
							 File[] mp3Ex = new File(parent).listFiles(new AudioFilter());
							
				    // adding each child node to HashMap key => value
				     map.put(KEY_ID, data + "");
				     map.put(KEY_TITLE, lastPathComponent + "");
				     map.put(KEY_ARTIST, artist + "");
					 // Stores the number of matching audio files in the folder under the duration
					 // key, not a play time.
					 map.put(KEY_DURATION, mp3Ex.length + "");
				     map.put("songPath", data.toString());
				     
				     list.add(new File(data).getParent());
				     map.put("parent", new File(data).getParent());
				     datas.add(new File(data).getParent());
				
				    // adding HashList to ArrayList
				    songsList.add(map);
				     
			     }
			     
			    }
			     
			    }
			}
		
		if(songCursor != null) {
			songCursor.close();
		}
		// Copying through a HashSet drops repeated folders. The resulting order of datas is the
		// set's iteration order, not album order.
		Set<String> str=new HashSet<String>();
		str.addAll(datas);
		datas.clear();
		datas.addAll(str);
		setListAdapter(new LazyAdapter(Folders.this, datas));
		SharedPreferences ppp = getApplicationContext().getSharedPreferences("mixmynameplus", MODE_PRIVATE);
        SharedPreferences.Editor edit = ppp.edit();
        
        // Reads a saved int, default 0, from the private preferences file and uses it directly as
        // a row index to scroll this folder list.
        int selectedPosition = ppp.getInt("playsongid", 0);
        ListView v = getListView();
        v.setSelection(selectedPosition);
        
        ListView lv = getListView();
        
        lv.setOnItemClickListener(new SongClickListener());
        
	  }
	   
	   class SongClickListener implements AdapterView.OnItemClickListener {
	    	
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		
	            // position is the row index in datas, the same list LazyAdapter displays.
	            String path = datas.get(position);
	            String name=new File(path).getParent();
	            Intent videoIntent = new Intent(Folders.this, Mp3List.class);
	            videoIntent.putExtra("path", path);
	            startActivity(videoIntent);
	    		
	    	}
	    }
	   
	    
		/**
		 * Matches by case-sensitive suffix, so .MP3 is rejected, and hidden files are excluded.
		 * .aac is not among the accepted endings here.
		 */
		class AudioFilter implements FileFilter {
		   	 @Override
		   	 public boolean accept(File file) {

		      	       return (file.toString().endsWith(".mp3")||file.toString().endsWith(".wav")||file.toString().endsWith(".mid")||file.toString().endsWith(".midi")||file.toString().endsWith(".amr"))
		      	    	&& !file.isHidden();
		       }
		   }
	
	
		 /**
		  * Formats a time as [h:]m:ss, with minutes not zero-padded. For 3725000 ms, hours is 1,
		  * the remainder 125000 gives 2 minutes and 5 seconds, so the result is 1:2:05. 65000 ms
		  * gives 1:05.
		  */
		 public static String formateMilliSeccond(long milliseconds) {
			    String finalTimerString = "";
			    String secondsString = "";

			    // Convert total duration into time
			       int hours = (int)( milliseconds / (1000*60*60));
			       int minutes = (int)(milliseconds % (1000*60*60) ) / (1000*60);
			       int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
			       // Add hours if there
			       if(hours > 0){
			           finalTimerString = hours + ":";
			       }

			       // Prepending 0 to seconds if it is one digit
			       if(seconds < 10){ 
			           secondsString = "0" + seconds;
			       }else{
			           secondsString = "" + seconds;}

			       finalTimerString = finalTimerString + minutes + ":" + secondsString;

			       // return timer string
			       return finalTimerString;
			   }
		

}
