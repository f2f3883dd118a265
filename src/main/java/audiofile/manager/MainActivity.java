/*
 * Gates entry on storage access. When both read and write external storage permissions are held,
 * onCreate opens Folders and finishes at once; otherwise it asks for both with request code 1.
 * onRequestPermissionsResult handles that code: it opens Folders on success or shows a toast on
 * refusal. start lets the user ask again while this screen stays open.
 */
package audiofile.manager;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    ADRTLogCatReader.onContext(this, "com.aide.ui");
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		if (!checkPermission()) {
			requestPermission();
			
		}
		else{
			Intent intent = new Intent(this, Folders.class);
			startActivity(intent);
			// Finishing here means Back from Folders does not return to this screen.
			finish();
			
		}
	}
	
	/**
	 * The single View parameter fits the signature Android uses for a layout onClick handler.
	 */
	public void start(View v){
		requestPermission();
	}
	
	
	/**
	 * True only when both permissions are granted. If either is missing, onCreate takes the
	 * request path.
	 */
	public boolean checkPermission() {
	    int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
	    return result1 == PackageManager.PERMISSION_GRANTED
	    		&& result2 == PackageManager.PERMISSION_GRANTED
	    		;
	}
	
	
	
	private void requestPermission() {
	    // The write permission is listed first, so grantResults[0] in the callback refers to it.
	    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
	}
	
	@Override
	    public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 1:
	            // An empty result array, as when the request is interrupted, counts as denied.
	            // Only the first entry is checked.
	            boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

				if (permissionGranted) {
					Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, Folders.class);
					startActivity(intent);
					finish();
					
				} else {
					Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
				}
	            break;
	    }
	}

	
	
}
