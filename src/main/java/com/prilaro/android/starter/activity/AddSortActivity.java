/*
 * Collects a name and an icon for a new category. The icon button and the save button delegate to
 * listener classes that receive this activity, and chosen images come back through
 * onActivityResult. Images that arrive as a URI, or as a temporary PNG in external storage, are
 * routed through the system crop action with request code 4. That 96 by 96 result is shown in
 * iconView, and the temporary file is removed afterwards.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tracking.lifecycle.ActivityLifecycleTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AddSortActivity extends Activity
{

	/**
	 * Package-private, so classes in this package such as the listeners can reach the name field
	 * and the icon view.
	 */
	EditText		   nameInput;
	ImageView		   iconView;

	private BroadcastReceiver
					   logoutReceiver = new AddSortFinishReceiver(this);

	/**
	 * Opens the system crop activity for the given image.
	 */
	private void startCrop(Uri uri)
	{
		// Requests a square crop scaled to 96 by 96 pixels and, with return-data set, expects the
		// bitmap back in the result extras under data. Request code 4 sends that result to the
		// matching case in onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not examined; each branch acts only when the input it needs is
		// present.
		switch (requestCode)
		{
			case 1:
			case 2:
			{
				if (data != null && data.getExtras() != null)
				{
					// Cases 1 and 2 get the icon already encoded as bytes under icon_result_key
					// and decode it directly, with no crop step.
					byte[] byteArray = data.getExtras().getByteArray("icon_result_key");
					Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					iconView.setImageBitmap(bitmap);
					this.onResume();
				}
				break;
			}
			case 3:
			{
				// Case 3 takes the picked image's URI and sends it on to the crop step, whose
				// result returns as case 4.
				if (data != null && data.getData() != null)
					startCrop(data.getData());
				break;
			}
			case 5:
			{
				// Case 5 ignores the returned intent; it looks for the temporary PNG at the root
				// of external storage and crops it only if the file exists.
				File file = new File(Environment.getExternalStorageDirectory() + "/prilaro.png");
				if (file.exists())
					startCrop(Uri.fromFile(file));
				break;
			}
			case 4:
			{
				if (data != null && data.getExtras() != null)
				{
					Bundle extras = data.getExtras();
					// Only a bitmap returned under the data extra replaces the icon; a crop with
					// no bitmap leaves iconView unchanged.
					if (extras.getParcelable("data") != null)
					{
						Bitmap bitmap = (Bitmap)extras.getParcelable("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						iconView.setImageBitmap(bitmap);
					}
				}

				// Delete the temporary icon file
				File file = new File(Environment.getExternalStorageDirectory() + "/prilaro.png");
				// The temporary file is deleted after every crop result, whether or not a bitmap
				// came back, so a later case 5 never finds an old image.
				if (file.exists())
					file.delete();
				break;
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		registerReceiver(this.logoutReceiver,
		                 new IntentFilter("com.prilaro.android.starter.logout"));

		// Requesting no title must precede setContentView; the title layout is set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_sort);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.add_sort_title);

		TextView titleTextView = (TextView)findViewById(R.id.add_sort_title);
		titleTextView.setText(R.string.add_sort_title);

		Button addIconButton = (Button)findViewById(R.id.add_icon);
		nameInput = (EditText)findViewById(R.id.input_name);
		iconView = (ImageView)findViewById(R.id.add_icon_content);
		Button saveButton = (Button)findViewById(R.id.save);

		addIconButton.setOnClickListener(new IconChoiceClickListener(this));

		saveButton.setOnClickListener(new SaveSortClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(this.logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}
}
