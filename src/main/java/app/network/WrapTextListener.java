package app.network;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import net.selvatro.android.constants.PrepConstant;

/**
 * Inserts line breaks into one TextView after it has been laid out.
 */
public final class WrapTextListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final byte[] key = new byte[] { 0 };

	final TextStyler owner;

	final TextView textView;

	public WrapTextListener(TextStyler owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}

	@Override
	public final void onGlobalLayout() {
		String str;
		{
			// Builds a two-character string from key and compares it with the language. Wrapping
			// runs only when they differ.
			final byte[] key = WrapTextListener.key;
			final byte[] chars = new byte[2];
			int start = 0, i = 0, temp = 0 + 101;
			if (key == null) {
				start++;
				temp = 2 + 0 + 9;
			}
			for(;;){
				chars[i] = (byte) temp;
				if(++i >= 2)
					break;
				byte b = key[start];
				start++;
				temp = temp + b + 9;
			}
			str = new String(chars, 0);
		}
		// A view not yet laid out (zero width) keeps the listener, so the wrap runs on a later pass.
		if (!PrepConstant.LANGUAGE.equals(str) && textView.getWidth() > 0) {
			// Removing the listener first stops the setText below from starting the wrap again.
			// When the language matches, the listener stays registered.
			textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			String text = textView.getText().toString();
			// Only 90% of the view width is used. breakText gives the number of characters that
			// fit, measured with newlines read as spaces so that it is an offset into text.
			float workingWidth = textView.getWidth() * 0.9f;
			int startIndex = textView.getPaint().breakText(text.replaceAll("\n", " "), true, workingWidth, null);
			// A tail shorter than a fifth of one line is never split: 50 characters per line gives
			// 10.
			int minTailLength = (int) (startIndex * 0.2f);
			int index = -1;
			int multiplier = 1;

			// Insert a line break at the next space after each line's width is used up
			while(true){
				// Stops when the line is near the end, within 10 characters of it, zero (narrower
				// than one character) or not past the last break.
				if(startIndex < text.length() - minTailLength)
					if(startIndex < text.length()-10)
						if(startIndex > 0)
							if(startIndex - 1 > index){
								index = text.indexOf(' ', startIndex);
								if (index != -1) {
									if (index <= text.length() - minTailLength) {
										// The break takes the space's place.
										text = text.substring(0, index) + '\n'
												+ text.substring(index + 1);
										multiplier++;
										// Each added line widens the allowance by one more working
										// width.
										float allowedWidth = workingWidth*multiplier;
										startIndex = textView.getPaint().breakText(text.replaceAll("\n", " "),
													true, allowedWidth, null);
										continue;
									}
								}
							}else
								break;
						else
							break;
					else
						break;
				else
					break;
				break;
			}
			textView.setText(text);
		}
	}

}
