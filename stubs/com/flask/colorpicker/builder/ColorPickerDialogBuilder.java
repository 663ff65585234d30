// Stand-in for the com.flask.colorpicker library, which no package registry here serves. Builds
// an AlertDialog whose content is a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

public class ColorPickerDialogBuilder {
	private final AlertDialog.Builder builder;
	private final Context context;
	private int initialColor, density = 10;
	private OnColorChangedListener changeListener;
	private String positiveText;
	private ColorPickerClickListener positiveListener;

	private ColorPickerDialogBuilder(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
	}

	public static ColorPickerDialogBuilder with(Context context) {
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public ColorPickerDialogBuilder initialColor(int color) {
		initialColor = color;
		return this;
	}

	public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
		// The type is ignored here; the library chooses its wheel renderer from it.
		return this;
	}

	public ColorPickerDialogBuilder density(int density) {
		this.density = density;
		return this;
	}

	public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener l) {
		changeListener = l;
		return this;
	}

	public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener l) {
		positiveText = text;
		positiveListener = l;
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener l) {
		builder.setNegativeButton(text, l);
		return this;
	}

	public AlertDialog build() {
		final ColorPickerView view = new ColorPickerView(context, density, initialColor,
				changeListener);
		builder.setView(view);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (positiveListener != null) {
						int c = view.getSelectedColor();
						// The library passes the colors of all its color slots here; this stub
						// passes only the selected color.
						positiveListener.onClick(d, c, new Integer[] { c });
					}
				}
			});
		}
		return builder.create();
	}
}
