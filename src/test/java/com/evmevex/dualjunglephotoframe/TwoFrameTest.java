/*
 * Drives TwoFrame under Robolectric: it starts the activity from the launcher intent, taps and
 * drags views with made-up MotionEvents, delivers picker and camera results by calling
 * onActivityResult directly, and compares drawn pixels. Private fields are read by reflection
 * through field. click presses a button field and then idles the main looper, so posted work has
 * run before any assert. The static TwoFrame.selectedPosition, TwoFrame.selectedSticker and
 * SharedPaths.path are read as the results of touches and saves.
 */
package com.evmevex.dualjunglephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sticker.StickerView;

/**
 * Native graphics mode makes Canvas and Bitmap really draw, so the pixel and sameAs comparisons
 * below reflect what the views paint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwoFrameTest {

	/** FileProvider keeps its roots across tests, and each test has its own storage folders. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		((java.util.Map<?, ?>) field(null, FileProvider.class, "sCache")).clear();
	}

	/** Starts the activity that the manifest's launcher intent names, as the host does. */
	private TwoFrame start(int frameNumber) throws Exception {
		// Starting through the package manager checks that the manifest's launcher is the class
		// cast to TwoFrame below. visible() attaches the window, so views are laid out and have
		// sizes for drawing and touches.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evmevex.dualjunglephotoframe");
		intent.putExtra("number_frame", frameNumber);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return (TwoFrame) Robolectric.buildActivity(launcher, intent).setup().visible().get();
	}

	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so this form cannot find a
		// field declared in a superclass.
		return field(owner, owner.getClass(), name);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	private static void click(TwoFrame activity, String button) throws Exception {
		View view = field(activity, button);
		view.performClick();
		// Idling runs whatever the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y) {
		// Coordinates are relative to the view. Dispatching through the view lets a ViewGroup hand
		// the event to its children, as the square does for its stickers and slots.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	private static void drag(View view, float x, float y, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// On the horizontal list, this halfway step is the one that first passes the touch slop
		// and starts scrolling.
		touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void tapItem(View list, int position) {
		View item = ((ViewGroup) list).getChildAt(position);
		// An item's left and right edges already include the list's scroll offset, so the tap
		// lands on the item even after scrolling.
		tap(list, (item.getLeft() + item.getRight()) / 2f, list.getHeight() / 2f);
	}

	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		// The view must be laid out, because a zero width or height makes createBitmap throw.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A picture whose left half is left and right half is right, as a file URI. */
	private static Uri picture(String name, int left, int right) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(left);
		// After clipping to x 50..100 only the right half is repainted, so the colours split at x
		// = 50. PNG keeps both colours exact.
		canvas.clipRect(50, 0, 100, 100);
		canvas.drawColor(right);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	private static Uri notAnImage(Activity activity) throws Exception {
		File file = new File(activity.getCacheDir(), "notes.txt");
		// An empty file, which no bitmap decoder can read.
		new FileOutputStream(file).close();
		return Uri.fromFile(file);
	}

	private static int centre(View view) {
		return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	/** Touches a slot, picks a picture in the gallery and returns it as the app's result. */
	private static void pickIntoSlot(TwoFrame activity, View slot, Uri picture) throws Exception {
		// The down at 10,10 is what makes this slot the selected one.
		tap(slot, 10, 10);
		click(activity, "galleryButton");
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		// Request code 1 is the gallery. The result is handed in directly instead of through a
		// real picker.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void launcherOpensRequestedFrame() throws Exception {
		TwoFrame activity = start(5);
		ImageView frame = activity.findViewById(R.id.bg_frame);
		Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
		// sameAs compares pixels, so a fresh decode of the same asset matches.
		assertTrue(shown.sameAs(TwoFrame.loadAssetBitmap(activity, "Frame/junglefrm4.png")));
	}

	@Test
	public void frameListTapSetsOverlayAndDragOnlyScrolls() throws Exception {
		TwoFrame activity = start(0);
		View list = activity.findViewById(R.id.listview);
		click(activity, "frameButton");
		assertEquals(View.VISIBLE, list.getVisibility());
		ImageView frame = activity.findViewById(R.id.bg_frame);

		tapItem(list, 2);
		Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
		assertTrue(shown.sameAs(TwoFrame.loadAssetBitmap(activity, "Frame/junglefrm2.png")));

		int firstLeft = ((ViewGroup) list).getChildAt(0).getLeft();
		// Dragging from 300 to 100 passes the slop at 200 and scrolls by 100 twice, clamped to
		// maxOffset, so item 0 moves left when the items are wider than the list. The up after a
		// drag clicks nothing, so the frame keeps the same bitmap object.
		drag(list, 300, 30, 100, 30);
		assertTrue(((ViewGroup) list).getChildAt(0).getLeft() < firstLeft);
		assertSame(shown, ((BitmapDrawable) frame.getDrawable()).getBitmap());
	}

	@Test
	public void galleryPhotoGoesIntoTouchedSlotOnly() throws Exception {
		TwoFrame activity = start(1);
		View first = activity.findViewById(R.id.bk1), second = activity.findViewById(R.id.bk2);
		// Whatever an empty slot shows at its centre, taken before any pick.
		int empty = centre(second);

		tap(second, 10, 10);
		click(activity, "galleryButton");
		shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled pick with no data leaves the slot as it was.
		activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals(empty, centre(second));
		// A file that is no image, and a content URI whose provider has no DATA column.
		pickIntoSlot(activity, second, notAnImage(activity));
		pickIntoSlot(activity, second, FileProvider.getUriForFile(activity,
				"com.evmevex.dualjunglephotoframe.provider", activity.getPictureFile("a.jpg")));
		assertEquals(empty, centre(second));

		pickIntoSlot(activity, second, picture("red.png", Color.RED, Color.RED));
		assertEquals(Color.RED, centre(second));
		assertEquals(empty, centre(first));
	}

	@Test
	public void cameraPhotoGoesIntoTouchedSlot() throws Exception {
		TwoFrame activity = start(1);
		// Robolectric's package manager resolves nothing by default, so a fake camera activity is
		// registered for ACTION_IMAGE_CAPTURE.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		View second = activity.findViewById(R.id.bk2);
		tap(second, 10, 10);

		click(activity, "cameraButton");
		IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is given a content URI from the app's FileProvider, not a file URI.
		assertEquals("content", output.getScheme());
		assertEquals("com.evmevex.dualjunglephotoframe.provider", output.getAuthority());

		// The camera app writes the photo where the URI points: getPictureFile("photo.jpg").
		File photo = new File(picture("green.png", Color.GREEN, Color.GREEN).getPath());
		// The picture is a PNG despite the .jpg name; decoding goes by the content, not the name.
		assertTrue(photo.renameTo(activity.getPictureFile("photo.jpg")));
		// No data comes back, so with request code 2 the app has to read the file it named.
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(Color.GREEN, centre(second));
	}

	@Test
	public void rotateAndMoveChangeOnlySelectedSlot() throws Exception {
		TwoFrame activity = start(1);
		View first = activity.findViewById(R.id.bk1), second = activity.findViewById(R.id.bk2);
		pickIntoSlot(activity, second, picture("halves.png", Color.RED, Color.BLUE));
		// Filling the second slot first and the first slot last leaves the first one selected. Red
		// and blue halves make a turn or shift visible, which a one-colour photo would hide.
		pickIntoSlot(activity, first, picture("halves.png", Color.RED, Color.BLUE));
		click(activity, "editButton");
		assertEquals(View.VISIBLE, ((View) field(activity, "rotateRightButton")).getVisibility());

		Bitmap secondBefore = draw(second);
		for (String button : new String[] { "rotateLeftButton", "rotateRightButton",
				"moveLeftButton", "moveRightButton" }) {
			Bitmap before = draw(first);
			click(activity, button);
			// Each button is compared with the drawing just before it, so a right turn after a
			// left turn still counts as a change.
			assertFalse(button, draw(first).sameAs(before));
		}
		assertTrue(draw(second).sameAs(secondBefore));
	}

	@Test
	public void stickerListTapAddsStickerInEditAndDeselectsPrevious() throws Exception {
		TwoFrame activity = start(1);
		View list = activity.findViewById(R.id.stickerview);
		FrameLayout container = field(activity, "stickerContainer");
		click(activity, "stickerButton");
		assertEquals(View.VISIBLE, list.getVisibility());

		tapItem(list, 0);
		// Kept to check that it leaves edit mode when the second sticker is added.
		StickerView first = TwoFrame.selectedSticker;
		tapItem(list, 1);
		assertEquals(2, container.getChildCount());
		assertSame(container.getChildAt(1), TwoFrame.selectedSticker);
		assertTrue((Boolean) field(TwoFrame.selectedSticker, "inEdit"));
		assertFalse((Boolean) field(first, "inEdit"));
	}

	@Test
	public void pickedPhotoBecomesSticker() throws Exception {
		TwoFrame activity = start(1);
		FrameLayout container = field(activity, "stickerContainer");
		click(activity, "photoButton");
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, pick.requestCode);
		activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(notAnImage(activity)));
		// An unreadable file adds no sticker.
		assertEquals(0, container.getChildCount());
		activity.onActivityResult(3, Activity.RESULT_OK,
				new Intent().setData(picture("sticker.png", Color.RED, Color.BLUE)));
		assertEquals(1, container.getChildCount());
		assertSame(container.getChildAt(0), TwoFrame.selectedSticker);
	}

	@Test
	public void stickerMovesDuplicatesScalesSelectsAndDeletes() throws Exception {
		TwoFrame activity = start(1);
		View square = activity.findViewById(R.id.layout_view);
		FrameLayout container = field(activity, "stickerContainer");
		click(activity, "stickerButton");
		tapItem(activity.findViewById(R.id.stickerview), 0);
		StickerView original = TwoFrame.selectedSticker;
		// A 192 px sticker starts centred in the 320 px square: 64..256. Moved by 30: 94..286.
		drag(square, 160, 160, 190, 190);

		// A touch beside every sticker and the text layer reaches the slot beneath.
		tap(square, 250, 40);
		// 250,40 lies above the moved sticker's 94..286 and there is no text, so both layers
		// refuse the down. The right slot gives 1 and the left slot gives 0.
		assertEquals(1, TwoFrame.selectedPosition);
		tap(square, 40, 40);
		assertEquals(0, TwoFrame.selectedPosition);

		// 286,94 is the moved sticker's top-right corner, its duplicate handle. The copy becomes
		// the selected sticker and the original leaves edit mode.
		tap(square, 286, 94);
		assertEquals(2, container.getChildCount());
		assertNotSame(original, TwoFrame.selectedSticker);
		assertFalse((Boolean) field(original, "inEdit"));

		// Dragging the copy's corner handle outward scales it by 1.25 about its centre: 40..280,
		// so its delete handle moves to 40,40.
		drag(square, 256, 256, 280, 280);
		tap(square, 40, 40);
		assertEquals(1, container.getChildCount());
		assertSame(original, container.getChildAt(0));

		// 270,270 is on the original's body and away from its handles, and the original is out of
		// edit mode, so it becomes selected. That gives it handles again, so a tap on its top-left
		// corner at 94,94 deletes it.
		tap(square, 270, 270);
		assertSame(original, TwoFrame.selectedSticker);
		tap(square, 94, 94);
		assertEquals(0, container.getChildCount());
	}
	private static boolean shows(Bitmap bitmap, int color) {
		// At least one pixel must match the colour exactly, so anti-aliased edges alone would not
		// count.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void textIsAddedInChosenFontAndColour() throws Exception {
		TwoFrame activity = start(1);
		View panel = activity.findViewById(R.id.linText);
		android.widget.EditText input = activity.findViewById(R.id.t_edtText);
		// The stale text shows that opening the panel clears the input.
		input.setText("old");
		click(activity, "textButton");
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("", input.getText().toString());

		tapItem(activity.findViewById(R.id.t_font), 1);
		// The input previews the chosen font using the very same Typeface object as
		// activity.fonts.
		assertSame(activity.fonts.get(1), input.getTypeface());

		click(activity, "colorButton");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The picker's custom view holds the colour wheel as its first child.
		View wheel = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
		assertTrue(wheel instanceof ColorPickerView);
		// Column 8 of 12 at full saturation, the bottom row, is blue.
		tap(wheel, wheel.getWidth() * 8.5f / 12, wheel.getHeight() - 1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLUE, input.getCurrentTextColor());

		input.setText("Hello");
		click(activity, "okButton");
		assertEquals(View.GONE, panel.getVisibility());
		// The added text is drawn in blue somewhere on the text layer.
		assertTrue(shows(draw((View) field(activity, "textView")), Color.BLUE));
	}

	@Test
	public void emptyTextAddsNothingAndHidesPanels() throws Exception {
		TwoFrame activity = start(1);
		click(activity, "stickerButton");
		click(activity, "textButton");
		// Opening the text panel hides the sticker list.
		assertEquals(View.GONE, activity.findViewById(R.id.stickerview).getVisibility());
		click(activity, "okButton");
		assertEquals(View.GONE, activity.findViewById(R.id.linText).getVisibility());
		// With nothing typed the text layer draws nothing, so it matches a never-painted bitmap of
		// the same 320 px size.
		assertTrue(draw((View) field(activity, "textView")).sameAs(Bitmap.createBitmap(320, 320,
				Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void saveWritesSquareJpegAndOpensShareScreen() throws Exception {
		TwoFrame activity = start(1);
		// AsyncTask work runs at once on the calling thread, so a save finishes inside click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Dialog dialog = field(activity, "saveDialog");
		// A file where the app's folder should be makes the write fail.
		File folder = new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name));
		folder.getParentFile().mkdirs();
		// A plain file at the folder's path stops the app from making its folder, so the save
		// fails with a toast and no share screen.
		assertTrue(folder.createNewFile());
		click(activity, "saveButton");
		assertFalse(dialog.isShowing());
		assertEquals("Image wasn't saved!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// With the file gone, the second save can create the folder.
		assertTrue(folder.delete());
		click(activity, "saveButton");

		BitmapFactory.Options size = new BitmapFactory.Options();
		// Only the header is read: the mime type and size, without the pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(SharedPaths.path, size);
		assertEquals("image/jpeg", size.outMimeType);
		assertEquals(320, size.outWidth);
		assertEquals(320, size.outHeight);
		assertTrue(SharedPaths.path.startsWith(Environment.getExternalStorageDirectory() + "/"
				+ activity.getString(R.string.app_name) + "/"));
		// The first broadcast asks the media scanner to index the new file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication())
				.getBroadcastIntents().get(0).getAction());

		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin2).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.lin1).getVisibility());
		// After a save the dialog shows lin2 and hides lin1, and the btnSave button there opens
		// Share_Activity.
		dialog.findViewById(R.id.btnSave).performClick();
		assertEquals(Share_Activity.class.getName(), shadowOf(activity).getNextStartedActivity()
				.getComponent().getClassName());
	}

	@Test
	public void shareScreenShowsAndSendsSavedJpeg() throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(), "saved.jpeg");
		saved.getParentFile().mkdirs();
		// Share_Activity decodes by content, so a PNG under a .jpeg name still shows.
		assertTrue(new File(picture("saved.png", Color.RED, Color.RED).getPath()).renameTo(saved));
		SharedPaths.path = saved.getAbsolutePath();
		Share_Activity activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
		// The content view's first child is Share_Activity's layout, which holds the image and
		// then the button, in the order they were added.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());

		layout.getChildAt(1).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.evmevex.dualjunglephotoframe.provider", stream.getAuthority());
	}
}
