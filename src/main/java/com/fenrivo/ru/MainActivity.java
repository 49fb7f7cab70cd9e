package com.fenrivo.ru;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenrivo.en.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen that installs the "en" dictionaries bundled under the "dic" assets folder into the
 * keyboard's vocab folder.
 */
public class MainActivity extends Activity {

	public static final String LANG = "en";

	private AdView mAdView1;

	/**
	 * Загрузка
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// пишем версию программы в шапке окна аБаут
		try {
			// Any failure here leaves the version label with its layout text.
			String vers = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			String app = this.getString(R.string.about_version) + " " + vers;
			((TextView) findViewById(R.id.Version)).setText(app);
		} catch (Throwable e) {
		}

		// Реклама на экране.
		mAdView1 = findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("591798f9")
			.build();
		// Start loading the ad in the background.
		mAdView1.loadAd(adRequest);
	}

	/**
	 * Называется при спрятывании или закрытии окна
	 */
	@Override
	public void onPause() {
		if (mAdView1 != null) mAdView1.pause();
		super.onPause();
	}

	/**
	 * называется при запуске программы или после OnPause
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView1 != null) mAdView1.resume();
	}

	/**
	 * Вызывается при уничтожении программы
	 */
	@Override
	public void onDestroy() {
		if (mAdView1 != null) mAdView1.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Removes old "en_" files, then copies every ".dic" asset; if the vocab folder is
	 * missing, nothing is deleted or copied.
	 */
	public void onClick1(View view) {
		AssetManager myAssetManager = getApplicationContext().getAssets();

		String[] assetFiles = {"bbbbb"};

		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jbak2Keyboard/vocab";

		try {
			// If listing fails, the placeholder name has no ".dic", so nothing is copied.
			assetFiles =  myAssetManager.list("dic");
		} catch (IOException e) {
		    e.printStackTrace();
		}

	  File myFolder = new File(path);

	  if(myFolder.isDirectory()){
	    String[] folderFiles = myFolder.list();
	    for(int i = 0; i < folderFiles.length; i++){
				// Only files with the "en_" prefix are removed; other languages stay.
				if(folderFiles[i].startsWith("en_")){
	    		String filename = path + "/" + folderFiles[i];
	    		delete(filename);
				}
	    }
		} else {
			Toast.makeText(getApplicationContext(),	"Error.\nNot found folder\n" + path , Toast.LENGTH_LONG).show();
			return;
		}

		for (int i = 0; i < assetFiles.length; ++i) {
			if (assetFiles[i].contains(".dic")) {
				try {
					File folder = new File(path);
					if (folder.exists() && folder.isDirectory()) {
						// The copy keeps the asset's own file name.
						File destinationFile = new File(path.trim() + "/" + assetFiles[i]);
						try (FileOutputStream outputStream = new FileOutputStream(destinationFile);
								InputStream inputStream = getAssets().open("dic/" + assetFiles[i])) {
							byte[] buffer = new byte[10 * 1024];
							int bytesRead = 0;
							while ((bytesRead = inputStream.read(buffer)) > 0) {
								outputStream.write(buffer, 0, bytesRead);
							}
						}

						Toast.makeText(getApplicationContext(),	"Copying:\n" + path + "\\" + assetFiles[i], Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),	"Error. Not installed.\nNot found folder\n" + path , Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					new File(path, assetFiles[i]).delete();
					Toast.makeText(getApplicationContext(),	"Error. Not installed.\n" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Runs rm in a separate process and waits for it; a missing path does nothing and exec
	 * errors are ignored.
	 */
	public static void delete(String path) {
		File targetFile = new File(path);
		if(targetFile.exists()) {
			// pass the path as a single argument so names with spaces stay intact
			String[] cmd = {"rm", "-r", path};

			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(cmd).waitFor();
			}
			catch (IOException | InterruptedException e1) {
			}
		}
	}
}
