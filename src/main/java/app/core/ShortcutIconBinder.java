/*
 * Binds a row view: it looks up the icon image view and content text view by id, then shows the
 * item's icon field as the text and the stored drawable as the image.
 */
package app.core;

import kotlin.Unit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlinx.coroutines.CoroutineScope;

import dralalio.launcher.R;

public final class ShortcutIconBinder extends FactoryFunctionBase implements Invokable {

	public final CoroutineContext item;
	public final Drawable icon;

	@Override
	public final Object bindView(final Object receiver, final Object view) {
		CoroutineScope scope = (CoroutineScope) receiver;
		View v = (View) view;
		// The view must contain both ids, otherwise findViewById yields null and the calls below
		// fail.
		AppCompatImageView iconView = v.findViewById(R.id.icon_image_view);
		TextView primary = v.findViewById(R.id.content_text_view);
		primary.setText(item.icon);
		iconView.setImageDrawable(icon);
		return Unit.INSTANCE;
	}

	public ShortcutIconBinder(final CoroutineContext item, final Drawable icon) {
		super(2);
		this.item = item;
		this.icon = icon;
	}

}
