/*
 * Builds its screen in code: a vertical layout with the image decoded from SharedPaths.path taking
 * all spare height, then a Share button below it. The button wraps the same file in a FileProvider
 * content URI and offers it through a chooser of ACTION_SEND targets. SharedPaths.path must
 * therefore be set before this activity starts.
 */
package com.evmevex.dualjunglephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens after a save: shows the image at SharedPaths.path and shares it. */
public class Share_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#dfdfdf"));

		ImageView savedImage = new ImageView(this);
		savedImage.setImageBitmap(BitmapFactory.decodeFile(SharedPaths.path));
		layout.addView(savedImage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button shareButton = new Button(this);
		shareButton.setText("Share");
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getUriForFile throws unless this authority is the one the provider is registered
				// under and the file lies under one of that provider's roots.
				Uri uri = FileProvider.getUriForFile(Share_Activity.this,
						"com.evmevex.dualjunglephotoframe.provider", new File(
								SharedPaths.path));
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				// Without the read grant, the receiving app could not open the content URI.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, "Share image"));
			}
		});
		layout.addView(shareButton);
		setContentView(layout);
	}
}
