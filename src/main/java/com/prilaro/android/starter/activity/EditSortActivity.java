/*
 * Edits one category's display name and icon, starting from the name and icon bytes passed in the
 * launching intent. onActivityResult is the hub for icon changes. A picked image, or the PNG at a
 * fixed path on external storage, is sent to the system crop activity, and its result comes back
 * with request code 4 to replace the shown icon. Request codes 1 and 2 instead deliver ready-made
 * icon bytes. Button handling lives in separate listener objects that are given this activity, and
 * a logout receiver is registered for the activity's lifetime.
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

import com.analytics.tracking.ActivityLifecycleTracker;
import com.prilaro.android.starter.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class EditSortActivity extends Activity
{
	EditText nameEdit;
	ImageView iconView;
	
	String appListName;
	String localName;
	
	/**
	 * Set to true whenever a result puts a new bitmap into iconView.
	 */
	boolean iconChanged = false;
	boolean iconSet = false;
	
	private BroadcastReceiver logoutReceiver = new EditSortFinishReceiver(this);
	
	/**
	 * Asks for a square 96 by 96 crop, returned inline as a Bitmap in the result extras under
	 * data; the result arrives in onActivityResult with request code 4.
	 */
	private void startCrop(Uri source)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cases branch on requestCode alone, and each acts only when the file or intent data it
		// reads is present.
		switch (requestCode)
		{
		case 5:
			File image1 = new File(Environment.getExternalStorageDirectory() + "/prilaro.png");
			if (image1.exists()) 
			{
				Uri source = Uri.fromFile(image1);
				startCrop(source);
			}
			break;
		case 1:
		case 2:
			if ((data != null) && (data.getExtras() != null))
			{
				this.iconChanged = true;
				
				Bundle extras = data.getExtras();
				byte[] iconByte = extras.getByteArray("icon_result_key");
				// The result must carry icon_result_key; a missing key gives a null array, and
				// reading iconByte.length then throws.
				Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
				this.iconView.setImageBitmap(iconBitmap);
				onResume();
			}
			break;
		case 3:
			if ((data != null) && (data.getData() != null))
			{
				Uri source = data.getData();
				startCrop(source);
			}
			
			break;
		case 4:
			if ((data != null) && (data.getExtras() != null))
			{
				Bundle extras = data.getExtras();
				if (extras.getParcelable("data") != null) 
				{
					this.iconChanged = true;
					
					Bitmap iconBitmap = (Bitmap)extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					
					this.iconView.setImageBitmap(iconBitmap);
				}
			}
			// The temporary PNG is removed after every crop result, whether or not the crop
			// returned a bitmap.
			File image = new File(Environment.getExternalStorageDirectory() + "/prilaro.png");
			if (image.exists())
			{
				image.delete();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        registerReceiver(this.logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));
    	
        // A custom title must be requested before setContentView and its layout set only after it,
        // which is why the title text view is looked up after both steps.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        setContentView(R.layout.edit_sort);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        
        TextView title = (TextView)findViewById(R.id.custom_title_text);
        title.setText(R.string.edit_sort_text);
        
        // The launching intent must carry extras that include app_list_sort_icon; null extras or a
        // missing icon key make the lines below throw.
        Bundle extras = getIntent().getExtras();
        this.appListName = extras.getString("app_list_name");
        this.localName = extras.getString("app_list_local_name");

        byte[] iconByte = extras.getByteArray("app_list_sort_icon");
        Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
        
        this.nameEdit = ((EditText)findViewById(R.id.name_edit));
        this.iconView = ((ImageView)findViewById(R.id.icon));
        
        this.nameEdit.setText(this.localName);
        this.iconView.setImageBitmap(iconBitmap);
        
        Button iconButton = (Button)findViewById(R.id.icon_button);
        Button saveButton = (Button)findViewById(R.id.save_button);
        
        iconButton.setOnClickListener(new EditSortIconDialogOpener(this));
	    saveButton.setOnClickListener(new EditSortSaveListener(this));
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
