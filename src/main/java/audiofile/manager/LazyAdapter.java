/*
 * Adapts a list of folder paths to rows that show each folder's name and how many audio files it
 * holds. The constructor keeps the caller's list and a LayoutInflater. getView reuses a recycled
 * row when one is given, and it rescans the folder on every bind to count matching files.
 */
package audiofile.manager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

class LazyAdapter extends BaseAdapter {

	/**
	 * Unlike the filters in Folders and Mp3List, this one does not exclude hidden files, and it
	 * accepts .aac.
	 */
	class AudioFilter implements FileFilter {
	   	 @Override
		    public boolean accept(File file) {
			    return file.toString().endsWith(".mp3")
			    		||file.toString().endsWith(".wav")
			    		||file.toString().endsWith(".mid")
			    		||file.toString().endsWith(".midi")
			    		||file.toString().endsWith(".amr")
			    		||file.toString().endsWith(".aac");
			    
		    }
	   }
	
	
     private Activity activity;
     ArrayList<String> paths = new ArrayList<String>();
     /**
      * Static, so all instances share one inflater, replaced by the Activity passed to the latest
      * constructor.
      */
     private static LayoutInflater inflater=null;
     public LazyAdapter(Activity a, ArrayList<String> d) {
         activity = a;
         // The list object itself is held, so Folders' datas and this adapter index the same
         // entries.
         paths = d;
         inflater = (LayoutInflater)activity.
                 getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     public int getCount() {
         return paths.size();
     }

     public Object getItem(int position) {
         // Returns the position rather than a path, so callers read the path from their own list.
         return position;
     }

     public long getItemId(int position) {
         return position;
     }

     public View getView(int position, View convertView, ViewGroup parent) {
         View vi = convertView;
         if(convertView == null)
             vi = inflater.inflate(R.layout.folders_item, null);

         TextView title = (TextView)vi.findViewById(R.id.songTitle); // title
         TextView artist = (TextView)vi.findViewById(R.id.artist);
         TextView filesCount = (TextView)vi.findViewById(R.id.filesCount);
         // Counted each time the row is bound, so changes in the folder show on the next bind.
         File[] mp3Ex = new File(paths.get(position)).listFiles(new AudioFilter());
         filesCount.setText(String.valueOf(mp3Ex.length));
         
         // getName gives the last path component, so /sdcard/Music shows Music.
         title.setText(new File(paths.get(position)).getName());

         return vi;
     }
 }
