/*
 * Runs a two-photo framing editor: onCreate builds a square editing area from a decorative frame
 * asset, two photo slots, a sticker layer and a text layer, then a bottom toolbar whose buttons
 * toggle the frame, sticker, edit and text panels or start gallery, camera and save actions.
 * Picked or captured images come back through onActivityResult, keyed by request code, and go
 * either to the slot whose index equals the static selectedPosition or onto the sticker layer as a
 * new sticker. Saving snapshots the editing area on the UI thread, writes a JPEG in SaveTask's
 * background step, and records the path in SharedPaths.path, which the task checks afterwards. The
 * result dialog then shows an interstitial ad if one has loaded, and either way ends by starting
 * Share_Activity.
 */
package com.evmevex.dualjunglephotoframe;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import sticker.StickerView;

/**
 * onCreate must run before any listener fires, because it creates the stickers list, the toolbar
 * buttons and the panels that the listeners, addSticker and hideToolbars use.
 */
public class TwoFrame extends Activity {

	private RelativeLayout rootLayout;

	private Button photoButton, textButton, stickerButton, editButton,
			frameButton, saveButton, galleryButton, cameraButton;

	private Button rotateLeftButton, rotateRightButton, moveLeftButton,
			moveRightButton;

	private LinearLayout topLayout, backgroundLayout;
	private FrameLayout frameContainer, stickerContainer, textContainer;
	/**
	 * Set from the default display in onCreate and shared statically; the editing square is
	 * screenWidth on each side, and the toolbars and pickers are placed as fractions of
	 * screenHeight.
	 */
	static int screenWidth, screenHeight;
	HorizontalListView frameList, stickerList;
	/**
	 * Feeds the frame picker: positions 0 to 34 map to the assets Frame/junglefrm0.png to
	 * junglefrm34.png, and the picker's click handler builds the same name, so the count must
	 * match the number of frame assets.
	 */
	private BaseAdapter frameAdapter = new BaseAdapter() {
		public int getCount() {
			return 35;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.viewitem_square,
					null);

			ImageView itemImage = itemView.findViewById(R.id.imageFrame);

			itemImage.setImageBitmap(loadAssetBitmap(TwoFrame.this,
					"Frame/junglefrm" + position + ".png"));
			itemImage.setId(position);
			return itemView;

		}
	};
	/**
	 * Positions 0 to 49 map to Sticker/junglesticker0.png to junglesticker49.png; stickerList's
	 * click handler rebuilds the same name to add the chosen sticker.
	 */
	private BaseAdapter stickerAdapter = new BaseAdapter() {
		public int getCount() {
			return 50;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.viewitem_square,
					null);

			ImageView itemImage = itemView.findViewById(R.id.imageFrame);

			itemImage.setImageBitmap(loadAssetBitmap(TwoFrame.this,
					"Sticker/junglesticker" + position + ".png"));
			itemImage.setId(position);
			return itemView;

		}
	};
	HorizontalScrollView toolbarScroll;

	String text;

	/**
	 * textPanel holds the text tools; resultLayout and progressLayout are the two states of the
	 * save dialog, switched by SaveTask.
	 */
	LinearLayout textPanel, resultLayout, progressLayout;
	EditText textInput;
	ImageView colorButton, okButton, frameImage, saveFrameView;
	HorizontalListView fontList;
	ArrayList<Typeface> fonts;
	FontAdapter fontAdapter;
	Dialog saveDialog;
	Button dialogSaveButton;

	/**
	 * Holds the two photo slots from the dualframe layout, index 0 for bk1 and 1 for bk2; gallery,
	 * camera, rotate and move act on the entry whose index equals selectedPosition.
	 */
	private ArrayList<ViewCustom> frameViews = new ArrayList<ViewCustom>();

	Animation leftAnim, rightAnim;

	/**
	 * Color passed to addText for the next text; only the color picker's ok button changes it.
	 */
	int textColor = Color.WHITE;

	/**
	 * Read here to choose the slot that gallery, camera, rotate and move act on. Nothing in this
	 * file assigns it, so it stays 0 unless other code sets it, and a value outside 0 to 1 makes
	 * those loops act on no slot.
	 */
	public static int selectedPosition;
	/**
	 * Created at the end of onCreate; addSticker and the delete callback rely on it being
	 * non-null.
	 */
	private ArrayList<View> stickers;

	private TextStickerView textView;
	/**
	 * Static, so it outlives this activity instance; through it at most one sticker is kept in
	 * edit mode at a time.
	 */
	public static StickerView selectedSticker;
	private InterstitialAd interstitialAd;

	/**
	 * Opens the asset, decodes it and closes the stream. A missing asset is caught and gives null,
	 * and decodeStream also gives null for data it can't decode, so callers may receive a null
	 * bitmap.
	 */
	public static Bitmap loadAssetBitmap(Context context, String name) {
		Bitmap bitmap = null;
		try {
			InputStream stream = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			// a missing asset yields null
		}
		return bitmap;
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap of the view's current size, painting its
	 * background first, or plain white when it has none. It must run after layout, since a zero
	 * width or height makes Bitmap.createBitmap throw.
	 */
	public static Bitmap captureView(View view) {
		int w = view.getWidth();
		int h = view.getHeight();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Drawable bg = view.getBackground();
		if (bg != null) {
			bg.draw(c);
		} else {
			c.drawColor(Color.WHITE);
		}
		view.draw(c);
		return b;
	}

	/**
	 * Clears edit mode on the previously selected sticker before marking the new one, so only one
	 * sticker shows as editable.
	 */
	private void selectSticker(StickerView stickerView) {
		if (selectedSticker != null) {
			selectedSticker.setInEdit(false);
		}
		selectedSticker = stickerView;
		selectedSticker.setInEdit(true);
	}

	/**
	 * Wires the text panel: a font tap sets typeface and previews it in the input, the color
	 * button opens a picker whose ok stores textColor, and the ok button passes text, typeface and
	 * color to textView. textView is assigned later in onCreate, which works because it is only
	 * read on click.
	 */
	private void initTextViews() {
		// Fonts must be loaded before the adapter is built, since the font click handler indexes
		// fonts by list position.
		loadFonts();
		typeface = Typeface.DEFAULT;
		textPanel = findViewById(R.id.linText);
		textInput = findViewById(R.id.t_edtText);
		colorButton = findViewById(R.id.t_color);
		okButton = findViewById(R.id.t_ok);
		fontList = findViewById(R.id.t_font);

		fontAdapter = new FontAdapter(this, fonts, "AABBCC");
		fontList.setAdapter(fontAdapter);
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeface = fonts.get(position);
				textInput.setTypeface(fonts.get(position));
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text = textInput.getText().toString();
				// Empty input adds no text but still closes the panels below.
				if (!TextUtils.isEmpty(text)) {
					textView.addText(text, typeface, textColor);
				}

				hideToolbars();
			}
		});
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ColorPickerDialogBuilder
						.with(TwoFrame.this)
						.setTitle("Choose color")
						.initialColor(pickerColor)
						.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
						.density(12)
						.setOnColorChangedListener(
								new OnColorChangedListener() {
									@Override
									public void onColorChanged(int selectedColor) {

									}
								})
						.setPositiveButton("ok",
								new ColorPickerClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int selectedColor,
											Integer[] allColors) {
										// Kept for the next addText call and shown on the input as
										// a preview.
										textColor = selectedColor;
										textInput.setTextColor(selectedColor);
									}
								})
						.setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).build().show();
			}
		});
	}

	int pickerColor = Color.WHITE;

	/**
	 * Wraps a bitmap in a new StickerView on the sticker layer, records it in stickers and makes
	 * it the selected sticker. Duplicate builds another sticker from the same bitmap, and delete
	 * removes the view from both the list and the layer.
	 */
	private void addSticker(final Bitmap stickerBitmap) {

		final StickerView stickerView = new StickerView(this);
		stickerView.setBitmap(stickerBitmap);
		stickerView
				.setOperationListener(new StickerView.StickerOperationListener() {
					@Override
					public void onDelete() {
						stickers.remove(stickerView);
						stickerContainer.removeView(stickerView);
					}

					@Override
					public void onSelect(StickerView view) {
						selectedSticker.setInEdit(false);
						selectedSticker = view;
						selectedSticker.setInEdit(true);
					}

					@Override
					public void onDuplicate(StickerView view) {
						addSticker(stickerBitmap);
					}
				});

		stickerContainer.addView(stickerView,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

		// Adding to the list before selecting keeps stickers and the layer in step; the new
		// sticker then takes edit mode from the previous one.
		stickers.add(stickerView);
		selectSticker(stickerView);
	}

	Typeface typeface;

	/**
	 * Hides both pickers, the four edit buttons and the text panel; the toolbar itself stays
	 * visible.
	 */
	private void hideToolbars() {
		stickerList.setVisibility(View.GONE);
		frameList.setVisibility(View.GONE);
		rotateLeftButton.setVisibility(View.GONE);
		moveLeftButton.setVisibility(View.GONE);
		moveRightButton.setVisibility(View.GONE);
		rotateRightButton.setVisibility(View.GONE);
		textPanel.setVisibility(View.GONE);
	}

	/**
	 * The order here is the order shown in fontList, and the tapped position indexes this list, so
	 * the two must stay aligned; 23 fonts give positions 0 to 22.
	 */
	private void loadFonts() {
		fonts = new ArrayList<Typeface>();

		fonts.add(FontLibrary.getFont1(getApplicationContext()));
		fonts.add(FontLibrary.getFont2(getApplicationContext()));
		fonts.add(FontLibrary.getFont3(getApplicationContext()));
		fonts.add(FontLibrary.getFont4(getApplicationContext()));
		fonts.add(FontLibrary.getFont5(getApplicationContext()));
		fonts.add(FontLibrary.getFont6(getApplicationContext()));
		fonts.add(FontLibrary.getFont7(getApplicationContext()));
		fonts.add(FontLibrary.getFont8(getApplicationContext()));
		fonts.add(FontLibrary.getFont9(getApplicationContext()));
		fonts.add(FontLibrary.getFont10(getApplicationContext()));
		fonts.add(FontLibrary.getFont11(getApplicationContext()));
		fonts.add(FontLibrary.getFont12(getApplicationContext()));
		fonts.add(FontLibrary.getFont13(getApplicationContext()));
		fonts.add(FontLibrary.getFont14(getApplicationContext()));
		fonts.add(FontLibrary.getFont15(getApplicationContext()));
		fonts.add(FontLibrary.getFont16(getApplicationContext()));
		fonts.add(FontLibrary.getFont17(getApplicationContext()));
		fonts.add(FontLibrary.getFont18(getApplicationContext()));
		fonts.add(FontLibrary.getFont19(getApplicationContext()));
		fonts.add(FontLibrary.getFont20(getApplicationContext()));
		fonts.add(FontLibrary.getFont21(getApplicationContext()));
		fonts.add(FontLibrary.getFont22(getApplicationContext()));
		fonts.add(FontLibrary.getFont23(getApplicationContext()));

	}

	/**
	 * Builds the non-cancelable save dialog once. SaveTask switches between its progress layout
	 * lin1 and result layout lin2, so this must run before any save.
	 */
	private void initSaveDialog() {
		saveDialog = new Dialog(TwoFrame.this, R.style.Theme_Dialog);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setCancelable(false);
		saveDialog.setContentView(R.layout.save_process_dialog);
		progressLayout = saveDialog.findViewById(R.id.lin1);
		resultLayout = saveDialog.findViewById(R.id.lin2);
		dialogSaveButton = saveDialog.findViewById(R.id.btnSave);
		dialogSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches lead to Share_Activity: directly here, or through the
				// interstitial's dismissed callback set in onCreate.
				saveDialog.dismiss();
				if (interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					Intent shareIntent = new Intent(TwoFrame.this, Share_Activity.class);
					startActivity(shareIntent);
				}

			}
		});
	}

	/**
	 * The constructor runs on the caller's thread and shows the dialog in its progress state; only
	 * saveBitmap runs in the background. An AsyncTask can be executed once, so each save creates a
	 * new task.
	 */
	public class SaveTask extends AsyncTask<Void, Void, Void> {

		Bitmap bitmap;

		public SaveTask(Bitmap bitmap) {
			this.bitmap = bitmap;

			progressLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			// The dialog is up before execute is called, so it covers the whole time the file is
			// being written.
			saveDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			saveBitmap(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// saveBitmap leaves a null path only when the write failed, so null here closes the
			// dialog and shows a toast instead of the result view.
			if (SharedPaths.path == null) {
				saveDialog.dismiss();
				Toast.makeText(TwoFrame.this, "Image wasn't saved!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			resultLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);

		}

	}

	/**
	 * Returns a file in a MyCustomApp folder under the app's external pictures directory. If the
	 * folder can't be created it only logs, and the returned File may then not be writable.
	 */
	public File getPictureFile(String fileName) {

		File mediaStorageDir = new File(
				getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"MyCustomApp");

		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("MyCustomApp", "failed to create directory");
		}

		// Create the file
		File file = new File(mediaStorageDir.getPath() + File.separator
				+ fileName);

		return file;
	}

	/**
	 * Falls back to the URI's own path when the resolver returns no cursor. An empty cursor, one
	 * without the DATA column, or a null in it gives null, which callers check.
	 */
	public String getPathFromUri(Uri uri) {
		String path;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null,
				null);

		if (cursor == null) {
			path = uri.getPath();
		} else {
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = cursor.moveToFirst() && idx != -1 ? cursor.getString(idx) : null;
		}

		if (cursor != null) {
			cursor.close();
		}

		return path;
	}

	/**
	 * Request code 1 sends the picked image to the selected photo slot in onActivityResult.
	 */
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent chooser = Intent.createChooser(intent, "Select Picture");
		startActivityForResult(chooser, 1);
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into a folder named after the app string under
	 * external storage, with a name built from the current time to the second, then broadcasts a
	 * media scan so gallery apps list it. It runs on SaveTask's background thread, and SaveTask
	 * learns of a failure only through SharedPaths.path.
	 */
	public void saveBitmap(Bitmap bitmap) {

		File rootDirectory = Environment.getExternalStorageDirectory();

		File myDir = new File(rootDirectory.getAbsolutePath() + "/"
				+ getString(R.string.app_name));
		// The result of mkdirs is not checked; a missing folder shows up as an exception from
		// FileOutputStream below.
		myDir.mkdirs();

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String fname = timeStamp + ".jpeg";
		File file = new File(myDir, fname);
		// Same location as file, written as a file URI for the scanner broadcast.
		String scanUri = "file://" + rootDirectory.getAbsolutePath() + "/"
				+ getString(R.string.app_name) + "/" + fname;
		// SharedPaths.path is set before the write, and set to null when writing fails.
		SharedPaths.path = rootDirectory.getAbsolutePath() + "/"
				+ getString(R.string.app_name) + "/" + fname;

		try {
			FileOutputStream outputStream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();

			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(scanUri));

			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			SharedPaths.path = null;
		}
	}

	/**
	 * Set by onLaunchCamera before the capture starts; onActivityResult decodes the photo from it
	 * for request code 2.
	 */
	File cameraFile;

	/**
	 * Dispatches by request code: 1 is a gallery pick for the selected slot, 2 the camera photo
	 * for that slot, and 3 a gallery pick added as a sticker. Request code 2000 with result 2000
	 * or 4000 finishes the activity, and 4000 is also passed back as this activity's result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String picturePath;

		if (resultCode == 2000 && requestCode == 2000) {

			// finish does not return; the method goes on, and since 2000 and 4000 are not
			// RESULT_OK it stops at the check below.
			finish();
		}
		if (resultCode == 4000 && requestCode == 2000) {
			setResult(4000);
			finish();
		}

		// A camera result that is not OK goes on to its failure toast below.
		if (resultCode != RESULT_OK && requestCode != 2) {
			return;
		}

		if (requestCode == 1) {
			picturePath = getPathFromUri(data.getData());
			if (picturePath != null) {

				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				if (bitmap == null) {
					return;
				}
				// Wide images are scaled to screenWidth keeping their aspect ratio: a 4000 by 3000
				// photo on a 1080-wide screen gives ratio 1.333 and becomes 1080 by 810. Images no
				// wider than the screen keep their size.
				float ratio = (float) bitmap.getWidth()
						/ bitmap.getHeight();
				if (bitmap.getWidth() > screenWidth) {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
							(int) (screenWidth / ratio), false);
				}
				// Sets the image only on the slot at selectedPosition.
				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						frameViews.get(i).setImage(bitmap);
					}
				}

			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {

				// The camera wrote the full-size photo to cameraFile through EXTRA_OUTPUT, so it
				// is decoded from there rather than from data, and unlike the gallery paths it is
				// not scaled to the screen width.
				Bitmap bitmap = BitmapFactory.decodeFile(cameraFile
						.getAbsolutePath());
				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						frameViews.get(i).setImage(bitmap);
					}
				}
			} else { // Result was a failure
				Toast.makeText(this, "Picture wasn't taken!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 3) {
			picturePath = getPathFromUri(data.getData());
			if (picturePath != null) {

				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				if (bitmap == null) {
					return;
				}
				float ratio = (float) bitmap.getWidth()
						/ bitmap.getHeight();

				// Same scaling as for slot images, so a sticker from the gallery is never wider
				// than the screen.
				if (bitmap.getWidth() > screenWidth) {
					bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
							(int) (screenWidth / ratio), false);
				}
				addSticker(bitmap);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the no-title request and the
		// fullscreen flags come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_frame);

		rootLayout = findViewById(R.id.root_layout);
		rootLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));

		Intent intent = getIntent();
		// Frame number chosen by the caller; 1 to 35 select frames 0 to 34, and any other value
		// keeps frame 0.
		int id = intent.getIntExtra("number_frame", 0);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		screenHeight = display.getHeight();

		topLayout = new LinearLayout(this);
		ActionBar.LayoutParams compLayoutParams = new ActionBar.LayoutParams(screenWidth,
				screenWidth);

		topLayout.setX(0);
		topLayout.setY((screenHeight / 5));
		topLayout.setLayoutParams(compLayoutParams);
		topLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));

		backgroundLayout = new LinearLayout(this);
		ActionBar.LayoutParams compLayoutParam = new ActionBar.LayoutParams(screenWidth,
				screenWidth);
		backgroundLayout.setX(0);
		backgroundLayout.setY(0);
		backgroundLayout.setLayoutParams(compLayoutParam);
		backgroundLayout.setBackgroundColor(Color.parseColor("#98cfaf"));

		frameContainer = findViewById(R.id.layout_view);
		saveFrameView = findViewById(R.id.saveframe);
		initSaveDialog();
		leftAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left);

		rightAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.right);

		// The editing square starts one eleventh of the screen height down, for example 174 px on
		// a 1920 px screen.
		frameContainer.setY(screenHeight / 11);

		initTextViews();
		// The editing area is a screenWidth-sided square. The sticker and text layers below use the
		// same size so they line up with it.
		frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth, screenWidth));

		stickerContainer = new FrameLayout(this);
		stickerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth, screenWidth));

		textContainer = new FrameLayout(this);

		textContainer
				.setLayoutParams(new RelativeLayout.LayoutParams(
						screenWidth,
						screenWidth));

		textView = new TextStickerView(this);
		textView.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth, screenWidth));

		// The dualframe layout supplies the frame image and the two photo slots bk1 and bk2.
		View view = LayoutInflater.from(TwoFrame.this).inflate(
				R.layout.dualframe, null, false);
		frameImage = view.findViewById(R.id.bg_frame);
		// Frame 0 is the default; the switch replaces it when number_frame is 1 to 35, mapping n
		// to junglefrm(n - 1), so 7 loads junglefrm6.png.
		frameImage.setImageBitmap(loadAssetBitmap(this,
				"Frame/junglefrm" + 0 + ".png"));
		switch (id) {
		case 1:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 0 + ".png"));
			break;
		case 2:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 1 + ".png"));
			break;
		case 3:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 2 + ".png"));
			break;
		case 4:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 3 + ".png"));
			break;
		case 5:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 4 + ".png"));
			break;
		case 6:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 5 + ".png"));
			break;
		case 7:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 6 + ".png"));
			break;
		case 8:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 7 + ".png"));
			break;
		case 9:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 8 + ".png"));
			break;
		case 10:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 9 + ".png"));
			break;
		case 11:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 10 + ".png"));
			break;
		case 12:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 11 + ".png"));
			break;
		case 13:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 12 + ".png"));
			break;
		case 14:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 13 + ".png"));
			break;
		case 15:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 14 + ".png"));
			break;
		case 16:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 15 + ".png"));
			break;
		case 17:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 16 + ".png"));
			break;
		case 18:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 17 + ".png"));
			break;
		case 19:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 18 + ".png"));
			break;
		case 20:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 19 + ".png"));
			break;
		case 21:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 20 + ".png"));
			break;
		case 22:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 21 + ".png"));
			break;
		case 23:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 22 + ".png"));
			break;
		case 24:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 23 + ".png"));
			break;
		case 25:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 24 + ".png"));
			break;
		case 26:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 25 + ".png"));
			break;
		case 27:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 26 + ".png"));
			break;
		case 28:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 27 + ".png"));
			break;
		case 29:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 28 + ".png"));
			break;
		case 30:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 29 + ".png"));
			break;
		case 31:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 30 + ".png"));
			break;
		case 32:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 31 + ".png"));
			break;
		case 33:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 32 + ".png"));
			break;
		case 34:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 33 + ".png"));
			break;
		case 35:
			frameImage.setImageBitmap(loadAssetBitmap(this,
					"Frame/junglefrm" + 34 + ".png"));
			break;

		}
		// The ad loads in the background from here on; the save dialog's button shows it only if
		// isAdLoaded is true by the time it is tapped.
		interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_interestial));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			// Continues to the share screen once the ad is closed, matching the no-ad branch of
			// the save dialog button.
			@Override
			public void onInterstitialDismissed(Ad ad) {

				Intent shareIntent = new Intent(TwoFrame.this, Share_Activity.class);
				startActivity(shareIntent);

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}
		});
		interstitialAd.loadAd();

		// Children of a FrameLayout draw in the order they are added, so the frame and photos are
		// at the bottom, then stickers, then textView on top; the saved capture follows the same
		// order.
		frameContainer.addView(view);
		frameContainer.addView(stickerContainer);
		frameContainer.addView(textContainer);
		frameContainer.addView(textView);

		frameViews.add(view.findViewById(R.id.bk1));
		frameViews.add(view.findViewById(R.id.bk2));

		// Each slot gets this activity and its own index, 0 and 1, matching its place in
		// frameViews.
		frameViews.get(0).init(TwoFrame.this, 0);
		frameViews.get(1).init(TwoFrame.this, 1);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// dpHeight is the screen height in dp, so screenHeight / dpHeight is the density when both
		// heights agree, and multiplying it by 75 turns 75 dp into pixels.
		float dpHeight = metrics.heightPixels / metrics.density;
		frameList = findViewById(R.id.listview);
		frameList.setAdapter(frameAdapter);
		frameList.setBackgroundColor(Color.parseColor("#dfdfdf"));
		// Places the picker just above the toolbar: on a 1920 px screen at density 3 this is 1920
		// - 147 - 225 = 1548, where screenHeight / 13 uses integer division.
		frameList
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);

		frameList.setVisibility(View.GONE);

		frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Positions match frameAdapter, so the tapped thumbnail's asset becomes the frame.
				frameImage.setImageBitmap(loadAssetBitmap(TwoFrame.this,
						"Frame/junglefrm" + position + ".png"));

			}
		});

		stickerList = findViewById(R.id.stickerview);
		stickerList.setAdapter(stickerAdapter);

		stickerList.setBackgroundColor(Color.parseColor("#dfdfdf"));
		stickerList
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);

		stickerList.setVisibility(View.GONE);

		stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Each tap adds a new sticker, so repeated taps stack copies of the same image.
				addSticker(loadAssetBitmap(TwoFrame.this,
						"Sticker/junglesticker" + position + ".png"));

			}
		});

		// The edit buttons keep a 400:218 width-to-height ratio at a height of screenHeight / 13;
		// for 1920 px that is 147 high and 147 * 400 / 218 = 269 wide, with integer division from
		// left to right.
		ActionBar.LayoutParams parms = new ActionBar.LayoutParams(screenHeight / 13 * 400
				/ 218, screenHeight / 13);

		toolbarScroll = new HorizontalScrollView(this);
		toolbarScroll.setBackgroundColor(Color.parseColor("#dfdfdf"));
		// The toolbar sits in the last twelfth of the screen, for example y = 1760 on a 1920 px
		// screen.
		toolbarScroll.setY(screenHeight - (screenHeight / 12));
		toolbarScroll.setHorizontalScrollBarEnabled(false);

		LinearLayout layParent = new LinearLayout(this);
		layParent.setOrientation(LinearLayout.HORIZONTAL);
		layParent.setPadding(0, 5, 0, 5);
		layParent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layParent.setLayoutParams(new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

		photoButton = new Button(this);
		photoButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		photoButton.setBackgroundResource(R.drawable.photo);
		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				Intent chooser = Intent
						.createChooser(intent, "Select Picture");
				// Request code 3 makes the picked image a sticker instead of a slot image.
				startActivityForResult(chooser, 3);

			}
		});

		textButton = new Button(this);
		textButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		textButton.setBackgroundResource(R.drawable.text);
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap clears the input, whether it opens or closes the panel.
				textInput.setText("");
				if (textPanel.getVisibility() == View.VISIBLE) {
					textPanel.setVisibility(View.GONE);
					textPanel.startAnimation(rightAnim);

				} else {
					// Opening one panel hides the others, so only one tool panel shows at a time;
					// the sticker, edit and frame buttons follow the same pattern.
					textPanel.startAnimation(leftAnim);
					textPanel.setVisibility(View.VISIBLE);
					stickerList.setVisibility(View.GONE);
					frameList.setVisibility(View.GONE);
					rotateLeftButton.setVisibility(View.GONE);
					moveLeftButton.setVisibility(View.GONE);
					moveRightButton.setVisibility(View.GONE);
					rotateRightButton.setVisibility(View.GONE);
				}
			}
		});

		stickerButton = new Button(this);
		stickerButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		stickerButton.setBackgroundResource(R.drawable.sticker);
		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (stickerList.getVisibility() == View.VISIBLE) {
					stickerList.setVisibility(View.GONE);

				} else {
					stickerList.setVisibility(View.VISIBLE);
					frameList.setVisibility(View.GONE);
					rotateLeftButton.setVisibility(View.GONE);
					moveLeftButton.setVisibility(View.GONE);
					moveRightButton.setVisibility(View.GONE);
					rotateRightButton.setVisibility(View.GONE);
					textPanel.setVisibility(View.GONE);
				}
			}
		});
		editButton = new Button(this);
		editButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));

		editButton.setBackgroundResource(R.drawable.edit);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four edit buttons always change visibility together, so the first one's
				// state stands for the group.
				if (rotateLeftButton.getVisibility() == View.VISIBLE) {
					rotateLeftButton.setVisibility(View.GONE);
					moveLeftButton.setVisibility(View.GONE);
					moveRightButton.setVisibility(View.GONE);
					rotateRightButton.setVisibility(View.GONE);
				} else {

					frameList.setVisibility(View.GONE);

					stickerList.setVisibility(View.GONE);
					rotateLeftButton.setVisibility(View.VISIBLE);
					moveLeftButton.setVisibility(View.VISIBLE);
					moveRightButton.setVisibility(View.VISIBLE);
					rotateRightButton.setVisibility(View.VISIBLE);
					textPanel.setVisibility(View.GONE);
				}
			}
		});

		frameButton = new Button(this);

		frameButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		frameButton.setBackgroundResource(R.drawable.frame);
		frameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (frameList.getVisibility() == View.VISIBLE) {
					frameList.setVisibility(View.GONE);

				} else {
					frameList.setVisibility(View.VISIBLE);
					stickerList.setVisibility(View.GONE);
					rotateLeftButton.setVisibility(View.GONE);
					moveLeftButton.setVisibility(View.GONE);
					moveRightButton.setVisibility(View.GONE);
					rotateRightButton.setVisibility(View.GONE);
					textPanel.setVisibility(View.GONE);
				}
			}
		});

		galleryButton = new Button(this);
		galleryButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		galleryButton.setBackgroundResource(R.drawable.gallery);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();

			}
		});

		cameraButton = new Button(this);
		cameraButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		cameraButton.setBackgroundResource(R.drawable.camera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLaunchCamera(v);

			}
		});

		// The frame image view and the toolbar save button start the same save.
		saveFrameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the selected sticker out of edit mode before capturing, so the saved image
				// shows it that way. The capture itself happens here on the UI thread; only the
				// file write is deferred to SaveTask.
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				new SaveTask(captureView(frameContainer)).execute();
			}
		});
		saveButton = new Button(this);
		saveButton.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth / 6, screenHeight / 13));
		saveButton.setBackgroundResource(R.drawable.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedSticker != null) {
					selectedSticker.setInEdit(false);
				}
				new SaveTask(captureView(frameContainer)).execute();
			}
		});

		// rotation start

		rotateLeftButton = new Button(this);
		// The four edit buttons split the width into quarters, each centered in its own quarter:
		// for a 1080 px width and a 269 px button, quarter 0 gives x = 0 + (270 - 269) / 2 = 0 and
		// quarter 1 gives x = 270.
		rotateLeftButton
				.setX(screenWidth * 0 / 4
						+ (screenWidth * 1 / 4 - screenHeight / 13 * 400
								/ 218) / 2);
		rotateLeftButton
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);
		rotateLeftButton.setLayoutParams(parms);

		rotateLeftButton.setBackgroundResource(R.drawable.left_90);
		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						// Only the slot at selectedPosition turns; -1 here and 1 in
						// rotateRightButton choose the direction.
						frameViews.get(i).rotate(-1);
					}
				}

			}
		});
		moveLeftButton = new Button(this);
		moveLeftButton
				.setX(screenWidth * 1 / 4
						+ (screenWidth * 1 / 4 - screenHeight / 13 * 400
								/ 218) / 2);
		moveLeftButton
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);
		moveLeftButton.setLayoutParams(parms);

		moveLeftButton.setBackgroundResource(R.drawable.left);
		moveLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						// -1 here and 1 in moveRightButton choose the direction of move on the
						// selected slot.
						frameViews.get(i).move(-1);
					}
				}

			}
		});
		moveRightButton = new Button(this);
		moveRightButton
				.setX(screenWidth * 2 / 4
						+ (screenWidth * 1 / 4 - screenHeight / 13 * 400
								/ 218) / 2);
		moveRightButton
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);
		moveRightButton.setLayoutParams(parms);

		moveRightButton.setBackgroundResource(R.drawable.right);
		moveRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						frameViews.get(i).move(1);
					}
				}
			}
		});

		rotateRightButton = new Button(this);

		rotateRightButton
				.setX(screenWidth * 3 / 4
						+ (screenWidth * 1 / 4 - screenHeight / 13 * 400
								/ 218) / 2);
		rotateRightButton
				.setY(screenHeight - (screenHeight / 13) - (screenHeight / dpHeight)
						* 75);
		rotateRightButton.setLayoutParams(parms);

		rotateRightButton.setBackgroundResource(R.drawable.right_90);
		rotateRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < frameViews.size(); i++) {
					if (selectedPosition == i) {
						frameViews.get(i).rotate(1);
					}
				}
			}
		});
		// The edit row starts hidden, like both pickers; editButton shows it.
		rotateLeftButton.setVisibility(View.GONE);
		moveLeftButton.setVisibility(View.GONE);
		moveRightButton.setVisibility(View.GONE);
		rotateRightButton.setVisibility(View.GONE);

		// addView
		rootLayout.addView(rotateLeftButton);
		rootLayout.addView(moveLeftButton);
		rootLayout.addView(moveRightButton);
		rootLayout.addView(rotateRightButton);
		rootLayout.addView(toolbarScroll);

		toolbarScroll.addView(layParent);
		// The add order sets the left-to-right order of the toolbar buttons.
		layParent.addView(galleryButton);
		layParent.addView(cameraButton);
		layParent.addView(frameButton);
		layParent.addView(editButton);
		layParent.addView(stickerButton);
		layParent.addView(photoButton);
		layParent.addView(textButton);
		layParent.addView(saveButton);

		// Created last; addSticker needs it, and addSticker is only reached from click and result
		// callbacks after onCreate returns.
		stickers = new ArrayList<View>();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Releases the interstitial.
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}

	}

	/**
	 * Points the camera app at a FileProvider URI for photoFileName in getPictureFile's folder and
	 * starts it with request code 2. The authority string must match the provider declared for the
	 * app, or getUriForFile throws. Every capture reuses the same file name, so each new photo
	 * replaces the previous one.
	 */
	public void onLaunchCamera(View view) {
		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Create a File reference for future access
		cameraFile = getPictureFile(photoFileName);

		// wrap File object into a content provider
		Uri fileProvider = FileProvider.getUriForFile(this,
				"com.evmevex.dualjunglephotoframe.provider", cameraFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

		// Only start the capture when some app can handle the intent
		if (intent.resolveActivity(getPackageManager()) != null) {
			// Start the image capture intent to take photo
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Fixed name passed to getPictureFile for each camera capture.
	 */
	public String photoFileName = "photo.jpg";
}
