/*
 * Shows the audio files of one directory and starts Player for the one tapped. onCreate takes the
 * directory from the path extra, falling back to the external storage root, and lists the matching
 * files. It sorts their names and absolute paths into two parallel arrays and binds them through
 * MyAdapter. Mp3ClickListener reads audioPaths by the tapped position, so both arrays must keep
 * the same order as the rows.
 */
package audiofile.manager;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mp3List extends Activity {
	
	/**
	 * Displays titleArray, which also sets the row count through the ArrayAdapter superclass.
	 * descArray is read in parallel by the same position.
	 */
	class MyAdapter extends ArrayAdapter {
		String[] titleArray;
		String[] descArray;
		
		
		public MyAdapter(Context context, String[] titleArray, String[] descArray) {
			super(context, R.layout.mp3list_item, R.id.idTitle, titleArray);
			this.titleArray = titleArray;
			this.descArray = descArray;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater myInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, ignoring convertView.
			View row = myInflater.inflate(R.layout.mp3list_item, parent, false);
			// Writes the activity's myImage field, which ends up holding the image view of the
			// last row bound.
			myImage = (ImageView) row.findViewById(R.id.idPic);
			TextView title = (TextView) row.findViewById(R.id.idTitle);
			TextView desc = (TextView) row.findViewById(R.id.idDescription);
			TextView count = (TextView) row.findViewById(R.id.idCount);
			title.setText(titleArray[position]);
			String text = title.getText().toString();
			
			String PngPath = getExternalFilesDir("thumbs") + "/" + text.replace(".mp4", "") + ".jpg";
			
			// descArray entries are already absolute paths built in onCreate.
			File f = new File(descArray[position]);
			String fpath = f.getAbsolutePath();
			// mp3Path is overwritten by each row as it is bound; the click handler sets it again
			// from audioPaths before using it.
			mp3Path = fpath;

			return row;
			
		}
	}
	
	TextView textPath;
	String mp3Path;
	
	ListView lv;
	
	File dir;
	File[] filelist;
	String theNamesOfFiles[], audioPaths[];
	
	ImageView myImage;
	
	File mp3List[];
	String namesMp3[], mp3Paths[];
	TextView textTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    ADRTLogCatReader.onContext(this, "com.aide.ui");
	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mp3list);
		
		textTitle = (TextView) findViewById(R.id.mp3listTextTitle);
		lv = (ListView) findViewById(R.id.mainListView);
		
		// Without the extra, dir stays null and the fallback below applies.
		if(getIntent().hasExtra("path"))
	    {
	        Bundle extras = getIntent().getExtras();
	         String myvalue = extras.getString("path");
	         dir = new File(myvalue);
	    
	    }
		
		if(dir == null ){
			String pathhh = Environment.getExternalStorageDirectory() + "/";
			 dir = new File (pathhh);
			}

		// getName of a directory path gives its last component, which becomes the heading.
		textTitle.setText(dir.getName());
		

		// listFiles returns null when dir is not a readable directory, which leads to the No Files
		// toast. An empty directory gives a zero-length array and an empty list without the toast.
		filelist = dir.listFiles(new Mp3Filter());
		
		if(filelist != null) { 
			theNamesOfFiles = new String[filelist.length];
			audioPaths = new String[filelist.length];
			int FC = theNamesOfFiles.length;
			// Fills both arrays from the end of filelist, but the sorts that follow decide the
			// final order.
			for (int i = 0; i < theNamesOfFiles.length; i++) {
				theNamesOfFiles[i] = filelist[FC-i-1].getName();
				audioPaths[i] = filelist[FC-i-1].getAbsolutePath();
			}
			
			// Sorting names and full paths separately keeps them aligned because every path shares
			// the same directory prefix. For example, b.mp3 and a.wav in /x give [a.wav, b.mp3]
			// and [/x/a.wav, /x/b.mp3].
			Arrays.sort(theNamesOfFiles);
		    Arrays.sort(audioPaths);
		    MyAdapter adapter = new MyAdapter(this, theNamesOfFiles, audioPaths);
			lv.setAdapter(adapter);
			
		}
		else {
			Toast t = Toast.makeText(Mp3List.this,"No Files", Toast.LENGTH_LONG);
			t.show();
		}
		// Set even when no files were found; without an adapter there are no rows to click.
		lv.setOnItemClickListener(new Mp3ClickListener());
		
	}
	
	
	
	/**
	 * The single View parameter fits the signature Android uses for a layout onClick handler.
	 */
	public void clickBack(View v) {
		finish();
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Case-sensitive suffix check on the whole path string, and hidden files are skipped.
	 */
	class Mp3Filter implements FileFilter {
   	 @Override
   	 public boolean accept(File file) {

      	       return (file.toString().endsWith(".mp3")||file.toString().endsWith(".wav")||file.toString().endsWith(".mid")||file.toString().endsWith(".midi")||file.toString().endsWith(".amr")||file.toString().endsWith(".aac"))
      	    	&& !file.isHidden();
       }
   }
	
	class Mp3ClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position lines up with audioPaths because the adapter shows titles in the same
			// sorted order.
			mp3Path = audioPaths[position];
			Intent videoIntent = new Intent(Mp3List.this, Player.class);
			videoIntent.putExtra("path", mp3Path);
			// id is the index into this directory's sorted list and parent is the directory path,
			// both passed alongside the file path.
			videoIntent.putExtra("id", position);
			videoIntent.putExtra("parent", dir.toString());
			startActivity(videoIntent);
		}
	}
	
	/**
	 * Returns false when no installer is recorded (null) or when the installer is not one of the
	 * two listed package names.
	 */
	public static boolean verifyInstallerId(Context context) {
	    // A list with valid installers package name
	    List<String> validInstallers = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

	    // The package name of the app that has installed your app
	    final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

	    // true if your app has been downloaded from Play Store
	    return installer != null && validInstallers.contains(installer);
	}
}
